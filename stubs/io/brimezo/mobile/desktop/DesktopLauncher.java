/*
 * Forwards the skippable video's load and close callbacks to the last AdMobListener the game set.
 * Ad readiness and showing use ad type 2 only, and failed loads and finished views are dropped.
 */
package io.brimezo.mobile.desktop;

import com.appodeal.gdx.GdxAppodeal;
import com.appodeal.gdx.callbacks.SkippableVideoCallback;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import io.brimezo.mobile.SuperhexioGame;
import io.brimezo.mobile.interfaces.AdMob;
import io.brimezo.mobile.interfaces.FirebaseAnalytics;
import io.brimezo.mobile.interfaces.FirebaseCrash;

/**
 * Stand-in for the phone: opens the real SuperhexioGame in a landscape window with libGDX's LWJGL3
 * backend (x86_64 only). Like AndroidLauncher it is the game's AdMob, through the GdxAppodeal
 * stand-in with the same calls, and its FirebaseAnalytics and FirebaseCrash, which print.
 */
public class DesktopLauncher implements AdMob, FirebaseAnalytics, FirebaseCrash {
    private AdMobListener adMobListener = null;

    public static void main(String[] args) {
        final DesktopLauncher launcher = new DesktopLauncher();
        GdxAppodeal.disableLocationPermissionCheck();
        GdxAppodeal.confirm(2);
        GdxAppodeal.initialize("YOUR_APPODEAL_APP_KEY", 2);
        GdxAppodeal.setSkippableVideoCallbacks(new SkippableVideoCallback() {
            @Override
            public void onSkippableVideoLoaded() {
                if (launcher.adMobListener != null) launcher.adMobListener.onAdLoaded();
            }

            @Override
            public void onSkippableVideoFailedToLoad() {
            }

            @Override
            public void onSkippableVideoShown() {
                System.out.println("ad shown");
            }

            @Override
            public void onSkippableVideoFinished() {
            }

            @Override
            public void onSkippableVideoClosed() {
                System.out.println("ad closed");
                if (launcher.adMobListener != null) launcher.adMobListener.onAdClosed();
            }
        });

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("SuperhexioGame");
        config.setWindowedMode(1334, 750);
        config.disableAudio(true);
        new Lwjgl3Application(new SuperhexioGame(launcher, launcher, launcher), config);
    }

    @Override
    public void logEvent(String event) {
        System.out.println("analytics event: " + event);
    }

    @Override
    public void report(Exception e) {
        System.out.println("crash report: " + e);
    }

    @Override
    public void showAd() {
        GdxAppodeal.show(2);
    }

    @Override
    public boolean isAdReady() {
        return GdxAppodeal.isLoaded(2);
    }

    @Override
    public void setListener(AdMobListener adMobListener) {
        this.adMobListener = adMobListener;
    }
}
