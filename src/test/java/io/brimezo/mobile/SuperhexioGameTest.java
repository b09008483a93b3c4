/*
 * Tests SuperhexioGame by writing PlayScreens into its private field. One screen records the zone
 * handed to startGame after the game has pinged both local zones. Another has an empty show, so
 * notifyGameReady runs without GL.
 */
package io.brimezo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ScreenAdapter;

import org.junit.Test;

import java.lang.reflect.Field;

/** SuperhexioGame's choice of zone and its way into the play screen. */
public class SuperhexioGameTest {
	/**
	 * Reads a private field, writing value first unless it is null.
	 */
	private static Object field(SuperhexioGame game, String name, Object value) throws ReflectiveOperationException {
		Field field = SuperhexioGame.class.getDeclaredField(name);
		field.setAccessible(true);
		if (value != null) field.set(game, value);
		return field.get(game);
	}

	@Test
	public void pingsEachZoneAndPlaysTheLowest() throws Exception {
		GdxTestSupport.servers();
		final TestGame game = new TestGame();
		final String[] zone = new String[1];
		field(game, "playScreen", new PlayScreen(game, TestGame.assets()) {
			@Override
			public void startGame(String username, String chosen) {
				zone[0] = chosen;
			}
		});
		game.getServersToPing();
		// Runs posted runnables until both zones have a ping result; "near" answers with no delay,
		// so it is the lowest.
		GdxTestSupport.pump(() -> {
			try {
				return ((java.util.Map<?, ?>) field(game, "serversToPingResults", null)).size() == 2;
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		game.startGame();
		assertEquals("near", zone[0]);
	}

	@Test
	public void theReadyGameOpensThroughTheSliceTransition() throws Exception {
		SuperhexioGame game = new SuperhexioGame(null, null, null);
		PlayScreen playScreen = new PlayScreen(game, TestGame.assets()) {
			@Override
			public void show() {
			}
		};
		field(game, "playScreen", playScreen);
		game.setScreen(new ScreenAdapter());
		assertFalse(game.isTransitionRunning());

		// The screen is the play screen at once, while the transition still runs.
		game.notifyGameReady();
		assertTrue(game.isTransitionRunning());
		assertSame(playScreen, game.getScreen());
	}
}
