/*
 * Forwards Vungle playback callbacks, with the request and id given at construction, to static
 * methods of aj, and records ad availability in the shared static field ac.b_3.
 */
package com.appodeal.ads.g;

import com.appodeal.ads.aj;
import com.appodeal.ads.ao;
import com.appodeal.ads.ap;
import com.vungle.publisher.EventListener;

class ad implements EventListener {
    private final ap adRequest;
    private final int id;

    ad(ap adRequest, int id) {
        this.adRequest = adRequest;
        this.id = id;
    }

    @Override
    public void onAdStart() {
        aj.a(id, adRequest);
    }

    @Override
    public void onAdEnd(boolean wasCallToActionClicked) {
        aj.d(id, adRequest);
    }

    @Override
    public void onAdUnavailable(String reason) {
        ac.b_3 = ao.a.NOT_AVAILABLE_AFTER_DELAY;
    }

    @Override
    public void onAdPlayableChanged(boolean isAdPlayable) {
        // Only a change to playable is written, so ac.b_3 keeps its last value when the ad stops
        // being playable.
        if (isAdPlayable) ac.b_3 = ao.a.AVAILABLE;
    }

    @Override
    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
        if (isCompletedView) aj.b(id, adRequest);
    }
}
