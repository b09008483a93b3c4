package com.appodeal.ads.g;

import com.appodeal.ads.aj;
import com.appodeal.ads.ap;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;

class b implements AdColonyAdListener {
    private final ap a_4;
    private final int b;

    b(ap adRequest, int id) {
        this.a_4 = adRequest;
        this.b = id;
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
        // aj.b runs only for a shown, uncanceled ad and before aj.d, which always runs.
        if (ad.shown() && !ad.canceled()) aj.b(b, a_4);
        aj.d(b, a_4);
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd ad) {
        // The converted ad is handed on before aj.a is called.
        a_4.g().a(com.appodeal.ads.networks.a.a(ad));
        aj.a(b, a_4);
    }
}
