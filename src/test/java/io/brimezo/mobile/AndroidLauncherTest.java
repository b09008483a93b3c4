/*
 * Starts AndroidLauncher under Robolectric and checks what its onCreate wires: analytics user
 * properties from the locale and the saved control mode, ad loading and showing through the
 * listener, crash reports, and the text-input dialog. Work posted to the render thread is run by
 * hand with render, polling until a condition holds.
 */
package io.brimezo.mobile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import io.brimezo.mobile.interfaces.AdMob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** The Android start: what AndroidLauncher's onCreate wires, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	private final List<String> events = new ArrayList<String>();

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	/** Runs what was posted to the render thread until done answers true. */
	private static void render(AndroidLauncher launcher, BooleanSupplier done) throws InterruptedException {
		// Fails the test when the condition is still false after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			List<Runnable> runnables = new ArrayList<Runnable>();
			// Copies and clears the queue under the launcher's lock, then runs the copies outside
			// it, so runnables posted while these run wait for the next round.
			synchronized (launcher.getRunnables()) {
				for (Runnable runnable : launcher.getRunnables()) runnables.add(runnable);
				launcher.getRunnables().clear();
			}
			for (Runnable runnable : runnables) runnable.run();
			// Pauses between rounds so background work such as ad loading can post its results.
			Thread.sleep(10);
		}
	}

	@Test
	public void onCreateReportsTheUserToAnalyticsAndLoadsAnAd() throws Exception {
		final AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		assertTrue(logs("FirebaseAnalytics").contains("user property language = " + Locale.getDefault().getLanguage()));
		assertTrue(logs("FirebaseAnalytics").contains("user property country = " + Locale.getDefault().getCountry()));
		// With nothing saved, the control mode is reported as 0.
		assertTrue(logs("FirebaseAnalytics").contains("user property currentControlMode = 0"));
		render(launcher, launcher::isAdReady);

		// Saves control mode 1 in the preferences the launcher reads, then starts a second
		// launcher to see it reported.
		RuntimeEnvironment.getApplication().getSharedPreferences("Brimezo.io", Context.MODE_PRIVATE).edit()
			.putInt("control-mode", 1).commit();
		Robolectric.buildActivity(AndroidLauncher.class).setup();
		assertTrue(logs("FirebaseAnalytics").contains("user property currentControlMode = 1"));

		launcher.logEvent("Click_Play");
		launcher.report(new IllegalStateException("lost"));
		assertTrue(logs("FirebaseAnalytics").contains("event Click_Play"));
		// The crash report is expected in the crash tag's log, carrying the same exception.
		assertEquals("lost", ShadowLog.getLogsForTag("FirebaseCrash").get(0).throwable.getMessage());
	}

	@Test
	public void theAdsLoadAndCloseReachTheListenerSetOnTheLauncher() throws Exception {
		final AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		launcher.setListener(new AdMob.AdMobListener() {
			@Override
			public void onAdLoaded() {
				events.add("loaded");
			}

			@Override
			public void onAdClosed() {
				events.add("closed");
			}
		});
		// Waits until the listener has heard of a loaded ad.
		render(launcher, () -> launcher.isAdReady() && events.contains("loaded"));

		launcher.showAd();
		// Showing the ad is expected to make it not ready at once.
		assertFalse(launcher.isAdReady());
		render(launcher, () -> events.contains("closed"));
		// After closing, a new ad is expected to load, seen as a loaded event after the closed
		// one.
		render(launcher, () -> launcher.isAdReady() && events.lastIndexOf("loaded") > events.indexOf("closed"));
	}

	@Test
	public void theNameDialogHandsOnTheTextOrReportsCancel() throws Exception {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		// onCreate is expected to install its own Input, which shows native dialogs.
		assertTrue(Gdx.input instanceof SuperhexioAndroidInput);
		Input.TextInputListener listener = new Input.TextInputListener() {
			@Override
			public void input(String text) {
				events.add("input " + text);
			}

			@Override
			public void canceled() {
				events.add("canceled");
			}
		};

		Gdx.input.getTextInput(listener, "Your name", "Bob", "Name");
		shadowOf(getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your name", shadowOf(dialog).getTitle().toString());
		EditText input = (EditText) shadowOf(dialog).getView();
		// The second and third arguments of getTextInput are expected as the field's text and
		// hint.
		assertEquals("Bob", input.getText().toString());
		assertEquals("Name", input.getHint().toString());
		input.setText("Alice");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// The entered text reaches the listener only through the render thread, so the posted work
		// must run.
		render(launcher, () -> events.contains("input Alice"));

		Gdx.input.getTextInput(listener, "Your name", "", "Name");
		shadowOf(getMainLooper()).idle();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		render(launcher, () -> events.contains("canceled"));
		// Exactly one event per dialog: the confirmed text and the cancel, with nothing extra.
		assertEquals(2, events.size());
	}
}
