package com.appodeal.ads.networks;

import com.jirbo.adcolony.AdColonyAd;

/**
 * Stand-in for an internal part of Appodeal's SDK, which no registry serves: Appodeal's form of an
 * AdColony ad.
 */
public class a {
    private final AdColonyAd ad;

    private a(AdColonyAd ad) {
        this.ad = ad;
    }

    public static a a(AdColonyAd ad) {
        return new a(ad);
    }

    @Override
    public String toString() {
        return "AdColony ad (shown " + ad.shown() + ", canceled " + ad.canceled() + ")";
    }
}
