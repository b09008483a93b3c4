/*
 * Forwards Vungle playback callbacks, with the request and id given at construction, to static
 * methods of am, and records ad availability in the shared static field ag.b_3.
 */
package com.appodeal.ads.e;

import com.appodeal.ads.am;
import com.appodeal.ads.ao;
import com.appodeal.ads.ap;
import com.vungle.publisher.EventListener;

class ah implements EventListener {
    private final ap adRequest;
    private final int id;

    ah(ap adRequest, int id) {
        this.adRequest = adRequest;
        this.id = id;
    }

    @Override
    public void onAdStart() {
        am.a(id, adRequest);
    }

    @Override
    public void onAdEnd(boolean wasCallToActionClicked) {
        am.d(id, adRequest);
    }

    @Override
    public void onAdUnavailable(String reason) {
        ag.b_3 = ao.a.NOT_AVAILABLE_AFTER_DELAY;
    }

    @Override
    public void onAdPlayableChanged(boolean isAdPlayable) {
        // Only a change to playable is written, so ag.b_3 keeps its last value when the ad stops
        // being playable.
        if (isAdPlayable) ag.b_3 = ao.a.AVAILABLE;
    }

    @Override
    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
        if (isCompletedView) am.b(id, adRequest);
    }
}
