/*
 * Android activity that hosts the libGDX game and backs its platform services. onCreate sets up
 * immersive, silent, wake-locked rendering and builds the game with this activity as its ad,
 * analytics and crash-reporting back end. It then swaps in a custom input and starts GdxAppodeal.
 * Game code reaches these services only through the interface methods, which forward to Firebase
 * and GdxAppodeal. Ad load and close events come back through the listener stored by setListener.
 * A lifecycle callback and a delayed handler keep the system bars hidden in the ad activity and
 * whenever this window regains focus.
 */
package io.brimezo.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.view.View;

import com.appodeal.gdx.GdxAppodeal;
import com.appodeal.gdx.callbacks.SkippableVideoCallback;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.google.android.gms.ads.InterstitialAd;

import io.brimezo.mobile.interfaces.AdMob;
import io.brimezo.mobile.interfaces.FirebaseAnalytics;
import io.brimezo.mobile.interfaces.FirebaseCrash;

import java.lang.reflect.Method;
import java.util.Locale;

public class AndroidLauncher extends AndroidApplication implements AdMob, io.brimezo.mobile.interfaces.FirebaseAnalytics, FirebaseCrash {
    private com.google.firebase.analytics.FirebaseAnalytics mFirebaseAnalytics;
    private SuperhexioGame game;
    private AndroidInput input;
    private InterstitialAd mInterstitialAd;
    private boolean isAdReady = false;
    /**
     * Registered on the Application in onCreate, so it receives lifecycle events for every
     * activity in the process, including ad activities this class does not start itself.
     */
    ActivityLifeCycleCallbackImpl activityLifeCycleCallback = new ActivityLifeCycleCallbackImpl();
    /**
     * Stays null until the game calls setListener; the video callbacks check for null, so events
     * that arrive earlier are dropped.
     */
    private AdMobListener adMobListener = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes packed in secondary dex files
        // can be loaded later.
        MultiDex.install(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The JVM is told to prefer IPv4 networking only when Build.PRODUCT is exactly
        // "google_sdk".
        if ("google_sdk".equals(Build.PRODUCT)) {
            System.setProperty("java.net.preferIPv6Addresses", "false");
            System.setProperty("java.net.preferIPv4Stack", "true");
        }

        getApplication().registerActivityLifecycleCallbacks(activityLifeCycleCallback);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;
        config.disableAudio = true;
        config.useWakelock = true;
        // initialize must run first: it creates graphics, whose view the input below needs, and
        // sets Gdx.app, which the preferences call relies on. The activity is passed three times,
        // once for each service interface the game takes.
        initialize(game = new SuperhexioGame(this, this, this), config);
        input = new SuperhexioAndroidInput(this, this, graphics.getView(), config);

        Preferences prefs = Gdx.app.getPreferences("Brimezo.io");
        // Falls back to 0 when no control mode has been saved; the value is sent as a string user
        // property.
        int currentControlMode = prefs.getInteger("control-mode", 0);

        mFirebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setUserProperty("language", Locale.getDefault().getLanguage());
        mFirebaseAnalytics.setUserProperty("country", Locale.getDefault().getCountry());
        mFirebaseAnalytics.setUserProperty("currentControlMode", currentControlMode + "");

        GdxAppodeal.disableLocationPermissionCheck( );
        // Every GdxAppodeal call in this class passes the same code 2, so showing, hiding and load
        // checks all address the ad kind set up here.
        GdxAppodeal.confirm( 2);
        GdxAppodeal.initialize( "YOUR_APPODEAL_APP_KEY", 2);

        // Only the loaded and closed events are forwarded to the listener; failure, shown and
        // finished events are ignored.
        GdxAppodeal.setSkippableVideoCallbacks( new SkippableVideoCallback( ) {
            @Override
            public void onSkippableVideoLoaded( ) {
                if(adMobListener != null) adMobListener.onAdLoaded();
            }

            @Override
            public void onSkippableVideoFailedToLoad( ) {
            }

            @Override
            public void onSkippableVideoShown( ) {
            }

            @Override
            public void onSkippableVideoFinished( ) {

            }

            @Override
            public void onSkippableVideoClosed( ) {

                if(adMobListener != null) adMobListener.onAdClosed();
            }
        });
    }

    @Override
    protected void onPause() {
        // The game is hidden before the superclass pauses the app, and any showing ad is hidden
        // afterwards.
        game.hide();
        super.onPause();
        GdxAppodeal.hide( 2);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void logEvent(String event) {
        mFirebaseAnalytics.logEvent(event, (Bundle) null);
    }

    @Override
    public void showAd() {
        GdxAppodeal.show ( 2);
    }

    @Override
    public void setListener(AdMobListener adMobListener) {
        this.adMobListener = adMobListener;
    }

    @Override
    public boolean isAdReady() {
     // Readiness comes from GdxAppodeal's load state for code 2, not from the isAdReady field.
     return GdxAppodeal.isLoaded( 2);
    }

    @Override
    public AndroidInput getInput() {
        // Returns the SuperhexioAndroidInput built in onCreate.
        return input;
    }

    class ActivityLifeCycleCallbackImpl implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            System.out.println("activity created : "+ activity.getClass().getName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            System.out.println("activity started : "+ activity.getClass().getName());
            // Matches by class name, so only the ad activity is changed, and only on API 19 or
            // newer. setSystemUiVisibility is looked up by reflection, and the sticky immersive
            // flags hide its bars. Any failure is logged and leaves that activity's bars
            // unchanged.
            if("com.google.android.gms.ads.AdActivity".equals( activity.getClass().getName()) && getVersion() >= 19) {
                View decorView = activity.getWindow().getDecorView();

                try {
                    Method setSystemUiVisibility = View.class.getMethod("setSystemUiVisibility", int.class);
                    setSystemUiVisibility.invoke(decorView, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY );
                } catch (Exception e) {
                    log("AndroidApplication", "Can't set immersive mode", e);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }


    private void delayedHide(int delayMillis) {
        // Clearing pending messages first means repeated focus gains restart the timer instead of
        // queuing several reapplies.
        mHideHandler.removeMessages(0);
        mHideHandler.sendEmptyMessageDelayed(0, delayMillis);
    }

    private final Handler mHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each delivered message reapplies immersive mode through AndroidApplication.
            useImmersiveMode(true);
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        System.out.println("window focus changed "+ hasFocus);

        if(hasFocus) {
            // The short delay lets the focus change settle before the bars are hidden again.
            delayedHide(300);
        } else {
            // On focus loss any pending reapply is cancelled, so the bars are not hidden while
            // another window has focus.
            mHideHandler.removeMessages(0);
        }
    }

    @Override
    public void report(Exception e) {
        // Hands the exception to Firebase crash reporting.
        com.google.firebase.crash.FirebaseCrash.report(e);
    }
}
