/*
 * Renders the slide and slice transitions into a Batch proxy that records, for each draw call, its
 * texture and position, then checks those against positions worked out for an 800×600 screen. Draw
 * indices run on across renders within a test.
 */
package com.game.screen.transition.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;

import io.brimezo.mobile.GdxTestSupport;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Where the slide and slice transitions place the two screens' pictures. */
public class TransitionsTest {
	private final Texture from = GdxTestSupport.texture(800, 600);
	private final Texture to = GdxTestSupport.texture(800, 600);
	/** Each draw: the texture, then x and y. */
	private final List<Object[]> draws = new ArrayList<Object[]>();
	/**
	 * All Batch methods are answered with null; only draw calls are recorded.
	 */
	private final Batch batch = (Batch) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Batch.class},
		(proxy, method, args) -> {
			if (method.getName().equals("draw")) draws.add(new Object[] {args[0], args[1], args[2]});
			return null;
		});

	private void assertDraw(int index, Texture texture, float x, float y) {
		assertSame(texture, draws.get(index)[0]);
		assertEquals(x, (Float) draws.get(index)[1], 0.001f);
		assertEquals(y, (Float) draws.get(index)[2], 0.001f);
	}

	@Test
	public void slideBringsTheNewScreenInOrTakesTheOldOneAway() {
		// At 0.25, the incoming screen is three quarters of the way below: -600 × (1 - 0.25) =
		// -450.
		new SlideTransition(SlideTransition.Side.UP, Interpolation.linear, false).render(batch, from, to, 0.25f);
		assertDraw(0, from, 0, 0);
		assertDraw(1, to, 0, -450);

		// With the last flag true, the new screen is drawn first and the old one slides away: at
		// 0.5 it is at -300.
		new SlideTransition(SlideTransition.Side.DOWN, Interpolation.linear, true).render(batch, from, to, 0.5f);
		assertDraw(2, to, 0, 0);
		assertDraw(3, from, 0, -300);
	}

	@Test
	public void slicesStartOffscreenAboveOrBelowAndLandTogether() {
		// Progress 0 draws the old screen whole (index 0), then four slices (indices 1 to 4).
		new SliceTransition(SliceTransition.Direction.UPDOWN, 4, Interpolation.linear).render(batch, from, to, 0f);
		assertDraw(0, from, 0, 0);
		for (int i = 0; i < 4; i++) {
			float y = (Float) draws.get(1 + i)[2];
			// Even slices start fully below the screen and odd slices fully above it.
			assertTrue(i % 2 == 0 ? y <= -600 : y >= 600);
		}

		new SliceTransition(SliceTransition.Direction.UPDOWN, 4, Interpolation.linear).render(batch, from, to, 1f);
		// The second render adds the old screen at index 5, so the slices are 6 to 9, each 800 / 4
		// = 200 pixels wide and side by side.
		for (int i = 0; i < 4; i++) assertDraw(6 + i, to, i * 200, 0);
	}
}
