package com.google.android.gms.ads;

/**
 * Stand-in for Google's interstitial ad, which no registry serves: the game only names the type.
 */
public class InterstitialAd {
}
