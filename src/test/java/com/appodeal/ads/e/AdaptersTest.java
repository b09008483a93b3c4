/*
 * Drives two listener classes of the e package with scripted callbacks and checks the captured
 * console and a static availability field. The expected text fixes which callbacks print a line
 * and in what order.
 */
package com.appodeal.ads.e;

import static org.junit.Assert.assertEquals;

import com.appodeal.ads.AdapterTestSupport;
import com.appodeal.ads.ao;
import com.appodeal.ads.ap;

import org.junit.Test;

/** The Vungle and AdColony adapters hand their events to am. */
public class AdaptersTest extends AdapterTestSupport {
	@Test
	public void vungleStartCompletedViewAndEndReachAmAndPlayabilityIsKept() {
		ah listener = new ah(new ap(), 3);
		listener.onAdStart();
		listener.onVideoView(false, 1000, 30000);
		listener.onVideoView(true, 30000, 30000);
		// Only three lines are expected: the onVideoView call with false adds none.
		listener.onAdEnd(false);
		assertEquals("am: network 3 started request showing null\n"
			+ "am: network 3 completed view request showing null\n"
			+ "am: network 3 closed request showing null\n", printed());

		listener.onAdPlayableChanged(true);
		listener.onAdPlayableChanged(false);
		// The later false must not undo the earlier true.
		assertEquals(ao.a.AVAILABLE, ag.b_3);
		listener.onAdUnavailable("no fill");
		// An unavailable report is expected to change the field, unlike playability false.
		assertEquals(ao.a.NOT_AVAILABLE_AFTER_DELAY, ag.b_3);
	}

	@Test
	public void adColonyHandsTheAdOnThenStartsAndCountsOnlyUncanceledViews() {
		b listener = new b(new ap(), 5);
		listener.onAdColonyAdStarted(adColonyAd(true, false));
		listener.onAdColonyAdAttemptFinished(adColonyAd(true, false));
		// A canceled attempt is still expected to print a closed line, but no completed view,
		// giving four lines in all.
		listener.onAdColonyAdAttemptFinished(adColonyAd(true, true));
		String shown = " request showing AdColony ad (shown true, canceled false)\n";
		assertEquals("am: network 5 started" + shown + "am: network 5 completed view" + shown + "am: network 5 closed" + shown
			+ "am: network 5 closed" + shown, printed());
	}
}
