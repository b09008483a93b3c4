/*
 * Forwards AdColony callbacks for one request and id to static methods of am.
 */
package com.appodeal.ads.e;

import com.appodeal.ads.am;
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
        // am.b runs only for an attempt that was shown and not canceled; am.d follows in every
        // case, so it also runs after a canceled or unshown attempt.
        if (ad.shown() && !ad.canceled()) am.b(id, adRequest);
        am.d(id, adRequest);
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd ad) {
        adRequest.g().a(com.appodeal.ads.networks.a.a(ad));
        am.a(id, adRequest);
    }
}
