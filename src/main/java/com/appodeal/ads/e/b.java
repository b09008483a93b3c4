package com.appodeal.ads.e;

import com.appodeal.ads.am;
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
        // am.b runs only for a shown, uncanceled ad and before am.d, which always runs.
        if (ad.shown() && !ad.canceled()) am.b(b, a_4);
        am.d(b, a_4);
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd ad) {
        // The converted ad is handed on before am.a is called.
        a_4.g().a(com.appodeal.ads.networks.a.a(ad));
        am.a(b, a_4);
    }
}
