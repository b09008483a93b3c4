package io.brimezo.mobile;

public final class R {

    public static final class anim {
        public static final int advertisement = 2130968576;
        public static final int loading_animation = 2130968577;
    }

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771974;
        public static final int circleCrop = 2130771973;
        public static final int colorScheme = 2130771975;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int scopeUris = 2130771976;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131099656;
        public static final int common_google_signin_btn_text_dark_default = 2131099648;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099649;
        public static final int common_google_signin_btn_text_dark_focused = 2131099650;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099651;
        public static final int common_google_signin_btn_text_light = 2131099657;
        public static final int common_google_signin_btn_text_light_default = 2131099652;
        public static final int common_google_signin_btn_text_light_disabled = 2131099653;
        public static final int common_google_signin_btn_text_light_focused = 2131099654;
        public static final int common_google_signin_btn_text_light_pressed = 2131099655;
        public static final int common_google_signin_btn_tint = 2131099658;
    }

    public static final class drawable {
        public static final int browser_background = 2130837504;
        public static final int browser_close = 2130837505;
        public static final int browser_left_arrow = 2130837506;
        public static final int browser_refresh = 2130837507;
        public static final int browser_right_arrow = 2130837508;
        public static final int browser_unleft_arrow = 2130837509;
        public static final int browser_unright_arrow = 2130837510;
        public static final int btn_ad_bg = 2130837511;
        public static final int btnstyle = 2130837512;
        public static final int cmasdk_market_top_gp = 2130837513;
        public static final int common_full_open_on_phone = 2130837514;
        public static final int common_google_signin_btn_icon_dark = 2130837515;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837516;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837517;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837518;
        public static final int common_google_signin_btn_icon_disabled = 2130837519;
        public static final int common_google_signin_btn_icon_light = 2130837520;
        public static final int common_google_signin_btn_icon_light_focused = 2130837521;
        public static final int common_google_signin_btn_icon_light_normal = 2130837522;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837523;
        public static final int common_google_signin_btn_text_dark = 2130837524;
        public static final int common_google_signin_btn_text_dark_focused = 2130837525;
        public static final int common_google_signin_btn_text_dark_normal = 2130837526;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837527;
        public static final int common_google_signin_btn_text_disabled = 2130837528;
        public static final int common_google_signin_btn_text_light = 2130837529;
        public static final int common_google_signin_btn_text_light_focused = 2130837530;
        public static final int common_google_signin_btn_text_light_normal = 2130837531;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837532;
        public static final int googleg_disabled_color_18 = 2130837533;
        public static final int googleg_standard_color_18 = 2130837534;
        public static final int ic_launcher = 2130837535;
        public static final int ico_banner_mid_cm = 2130837536;
        public static final int ico_cm = 2130837537;
        public static final int icon = 2130837538;
        public static final int img_interstitial_ads_cm_icon = 2130837539;
        public static final int img_interstitial_ads_icon = 2130837540;
        public static final int img_interstitial_adsby_bg = 2130837541;
        public static final int img_interstitial_close_icon = 2130837542;
        public static final int interstital_ad_body_bg = 2130837543;
        public static final int progressbar = 2130837544;
        public static final int vast_close = 2130837545;
        public static final int vast_install = 2130837546;
        public static final int vast_progress_style = 2130837547;
        public static final int vast_shrink = 2130837548;
        public static final int vast_stranch = 2130837549;
        public static final int vast_volume_off = 2130837550;
        public static final int vast_volume_on = 2130837551;
        public static final int vast_watchagain = 2130837552;
    }

    public static final class id {
        public static final int adjust_height = 2131165185;
        public static final int adjust_width = 2131165186;
        public static final int auto = 2131165191;
        public static final int browser_back = 2131165196;
        public static final int browser_close = 2131165199;
        public static final int browser_forward = 2131165197;
        public static final int browser_refresh = 2131165198;
        public static final int btn_calltoaction = 2131165217;
        public static final int cm_icon = 2131165240;
        public static final int cover_top = 2131165228;
        public static final int crash_reporting_present = 2131165184;
        public static final int dark = 2131165192;
        public static final int framelayout = 2131165242;
        public static final int full_screen_video = 2131165203;
        public static final int icon_only = 2131165188;
        public static final int img_icon = 2131165237;
        public static final int img_mainbackground = 2131165239;
        public static final int iv_close = 2131165210;
        public static final int iv_coverimage = 2131165215;
        public static final int iv_icon = 2131165213;
        public static final int jump_to_main = 2131165221;
        public static final int light = 2131165193;
        public static final int ll_ad_body = 2131165209;
        public static final int ll_ad_detail = 2131165211;
        public static final int ll_parentGroup = 2131165236;
        public static final int main_rl = 2131165194;
        public static final int none = 2131165187;
        public static final int number = 2131165219;
        public static final int panel_ll = 2131165195;
        public static final int rl_contentview = 2131165222;
        public static final int rl_time_layout = 2131165218;
        public static final int root_view = 2131165208;
        public static final int standard = 2131165189;
        public static final int tv_ad_detail = 2131165212;
        public static final int tv_btn = 2131165241;
        public static final int tv_cancel = 2131165234;
        public static final int tv_des = 2131165216;
        public static final int tv_description = 2131165238;
        public static final int tv_download = 2131165235;
        public static final int tv_title = 2131165214;
        public static final int vast_ad = 2131165224;
        public static final int vast_detail = 2131165231;
        public static final int vast_full_img_stranch = 2131165206;
        public static final int vast_full_img_volume = 2131165207;
        public static final int vast_img_stranch = 2131165225;
        public static final int vast_img_volume = 2131165226;
        public static final int vast_install = 2131165230;
        public static final int vast_progress = 2131165227;
        public static final int vast_rl = 2131165223;
        public static final int vast_small_ad = 2131165232;
        public static final int vast_small_view_close = 2131165233;
        public static final int vast_watch_again = 2131165229;
        public static final int vertical_line = 2131165220;
        public static final int video_full_screen = 2131165205;
        public static final int video_full_screen_progress = 2131165204;
        public static final int wait_progressbar = 2131165202;
        public static final int webview = 2131165201;
        public static final int webview_rl = 2131165200;
        public static final int wide = 2131165190;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131230720;
    }

    public static final class layout {
        public static final int activity_picks_browser = 2130903040;
        public static final int activity_picks_loading = 2130903041;
        public static final int cm_activity_full_screen_video = 2130903042;
        public static final int cm_activity_picks_interstitial = 2130903043;
        public static final int cm_splash_time = 2130903044;
        public static final int cm_vast_ad_layout = 2130903045;
        public static final int cm_vast_small_view = 2130903046;
        public static final int gps_dialog = 2130903047;
        public static final int origin_picks_banner_mid = 2130903048;
        public static final int origin_picks_banner_smail = 2130903049;
    }

    public static final class string {
        public static final int accept = 2131034112;
        public static final int app_name = 2131034144;
        public static final int cancel = 2131034139;
        public static final int common_google_play_services_enable_button = 2131034113;
        public static final int common_google_play_services_enable_text = 2131034114;
        public static final int common_google_play_services_enable_title = 2131034115;
        public static final int common_google_play_services_install_button = 2131034116;
        public static final int common_google_play_services_install_text = 2131034117;
        public static final int common_google_play_services_install_title = 2131034118;
        public static final int common_google_play_services_notification_ticker = 2131034119;
        public static final int common_google_play_services_unknown_issue = 2131034120;
        public static final int common_google_play_services_unsupported_text = 2131034121;
        public static final int common_google_play_services_update_button = 2131034122;
        public static final int common_google_play_services_update_text = 2131034123;
        public static final int common_google_play_services_update_title = 2131034124;
        public static final int common_google_play_services_updating_text = 2131034125;
        public static final int common_google_play_services_wear_update_text = 2131034126;
        public static final int common_open_on_phone = 2131034127;
        public static final int common_signin_button_text = 2131034128;
        public static final int common_signin_button_text_long = 2131034129;
        public static final int create_calendar_message = 2131034130;
        public static final int create_calendar_title = 2131034131;
        public static final int debug_menu_ad_information = 2131034132;
        public static final int debug_menu_creative_preview = 2131034133;
        public static final int debug_menu_title = 2131034134;
        public static final int debug_menu_troubleshooting = 2131034135;
        public static final int decline = 2131034136;
        public static final int default_web_client_id = 2131034145;
        public static final int download = 2131034140;
        public static final int downloading = 2131034141;
        public static final int firebase_database_url = 2131034146;
        public static final int gcm_defaultSenderId = 2131034147;
        public static final int google_api_key = 2131034148;
        public static final int google_app_id = 2131034149;
        public static final int google_crash_reporting_api_key = 2131034150;
        public static final int google_storage_bucket = 2131034151;
        public static final int gps_prompt_context = 2131034142;
        public static final int gps_prompt_title = 2131034143;
        public static final int store_picture_message = 2131034137;
        public static final int store_picture_title = 2131034138;
    }

    public static final class style {
        public static final int GdxTheme = 2131296256;
        public static final int Theme_IAPTheme = 2131296257;
        public static final int cm_interstital = 2131296258;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] AdsAttrs = {2130771968, 2130771969, 2130771970};
        public static final int[] LoadingImageView = {2130771971, 2130771972, 2130771973};
        public static final int[] SignInButton = {2130771974, 2130771975, 2130771976};
    }
}
