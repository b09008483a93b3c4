package io.brimezo.mobile.interfaces;

/**
 * The platform's interstitial ads, as the game sees them.
 */
public interface AdMob {
    void showAd();

    boolean isAdReady();

    void setListener(AdMobListener listener);

    interface AdMobListener {
        void onAdLoaded();

        void onAdClosed();
    }
}
