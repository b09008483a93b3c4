/*
 * Runs the same scripted callbacks as its twin test in package e against this package's classes,
 * with lines prefixed aj. Only a call order that matches the expected text passes.
 */
package com.appodeal.ads.g;

import static org.junit.Assert.assertEquals;

import com.appodeal.ads.AdapterTestSupport;
import com.appodeal.ads.ao;
import com.appodeal.ads.ap;

import org.junit.Test;

/** The Vungle and AdColony adapters hand their events to aj. */
public class AdaptersTest extends AdapterTestSupport {
	@Test
	public void vungleStartCompletedViewAndEndReachAjAndPlayabilityIsKept() {
		ad listener = new ad(new ap(), 3);
		listener.onAdStart();
		listener.onVideoView(false, 1000, 30000);
		listener.onVideoView(true, 30000, 30000);
		// The incomplete view at 1000 of 30000 is expected to print nothing, so only the full view
		// counts.
		listener.onAdEnd(false);
		assertEquals("aj: network 3 started request showing null\n"
			+ "aj: network 3 completed view request showing null\n"
			+ "aj: network 3 closed request showing null\n", printed());

		listener.onAdPlayableChanged(true);
		listener.onAdPlayableChanged(false);
		// Playability true is kept even after a later false.
		assertEquals(ao.a.AVAILABLE, ac.b_3);
		listener.onAdUnavailable("no fill");
		// Only the unavailable report moves the field to its delayed state.
		assertEquals(ao.a.NOT_AVAILABLE_AFTER_DELAY, ac.b_3);
	}

	@Test
	public void adColonyHandsTheAdOnThenStartsAndCountsOnlyUncanceledViews() {
		b listener = new b(new ap(), 5);
		listener.onAdColonyAdStarted(adColonyAd(true, false));
		listener.onAdColonyAdAttemptFinished(adColonyAd(true, false));
		// The canceled second attempt still ends with a closed line but adds no completed view.
		listener.onAdColonyAdAttemptFinished(adColonyAd(true, true));
		String shown = " request showing AdColony ad (shown true, canceled false)\n";
		assertEquals("aj: network 5 started" + shown + "aj: network 5 completed view" + shown + "aj: network 5 closed" + shown
			+ "aj: network 5 closed" + shown, printed());
	}
}
