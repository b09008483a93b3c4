/*
 * Forwards AdColony callbacks for one request and id to static methods of aj.
 */
package com.appodeal.ads.g;

import com.appodeal.ads.aj;
import com.appodeal.ads.ap;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;

class b implements AdColonyAdListener {
    private final ap adRequest;
    private final int id;

    b(ap adRequest, int id) {
        this.adRequest = adRequest;
        this.id = id;
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
        // aj.b runs only for an attempt that was shown and not canceled; aj.d follows in every
        // case, including canceled or unshown attempts.
        if (ad.shown() && !ad.canceled()) aj.b(id, adRequest);
        aj.d(id, adRequest);
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd ad) {
        // The converted ad is handed on before aj.a is called.
        adRequest.g().a(com.appodeal.ads.networks.a.a(ad));
        aj.a(id, adRequest);
    }
}
