/*
 * Captures standard output during each test so subclasses can compare what was printed, and builds
 * ad objects with fixed flags.
 */
package com.appodeal.ads;

import com.jirbo.adcolony.AdColonyAd;

import org.junit.After;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Keeps what Appodeal's stand-in prints while a network adapter's test runs. */
public abstract class AdapterTestSupport {
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	{
		// Runs for every test instance, so each test starts with an empty capture.
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void restore() {
		System.setOut(console);
	}

	protected String printed() {
		// Line separators become \n, so expected strings hold on any system.
		return printed.toString().replace(System.lineSeparator(), "\n");
	}

	protected static AdColonyAd adColonyAd(final boolean shown, final boolean canceled) {
		return new AdColonyAd() {
			@Override
			public boolean shown() {
				return shown;
			}

			@Override
			public boolean canceled() {
				return canceled;
			}
		};
	}
}
