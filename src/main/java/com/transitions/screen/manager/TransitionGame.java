/*
 * Keeps two screens alive while a Transition runs. setScreen parks the incoming screen in
 * nextScreen. render draws both screens into same-sized frame buffers and hands their textures to
 * the transition. endTransition promotes nextScreen once time reaches duration. A non-null
 * nextScreen is the only marker of a running transition, so getScreen, resize and
 * isTransitionRunning all key off it.
 */
package com.transitions.screen.manager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.game.screen.transition.Transition;

/**
 * A Game that moves between screens through a Transition: during it both screens render into
 * frame buffers every frame and the transition draws the two pictures, with progress 0 to 1 over
 * its duration. Without a transition or with a 0 duration, screens switch at once, as in Game.
 */
public abstract class TransitionGame extends Game {
	/**
	 * Created in create, so a transition only works after create has run.
	 */
	private SpriteBatch batch;
	private FrameBuffer currentBuffer;
	private FrameBuffer nextBuffer;
	private Screen nextScreen;
	private Transition transition;
	private float duration;
	private float time;

	@Override
	public void create() {
		batch = new SpriteBatch();
	}

	public void setTransition(Transition transition, float seconds) {
		this.transition = transition;
		this.duration = seconds;
	}

	public boolean isTransitionRunning() {
		return nextScreen != null;
	}

	@Override
	public Screen getScreen() {
		// While a transition runs, callers see the incoming screen as the current one.
		return nextScreen != null ? nextScreen : screen;
	}

	@Override
	public void setScreen(Screen screen) {
		// A transition still running is finished first: its incoming screen becomes current and
		// the old current one is hidden, so a new transition always starts from a single screen.
		endTransition();
		// With no screen yet, no transition set or a duration of 0 or less, Game's own setScreen
		// switches at once.
		if (this.screen == null || transition == null || duration <= 0) {
			super.setScreen(screen);
			return;
		}
		nextScreen = screen;
		time = 0;
		// The outgoing screen stays shown, because both screens keep rendering until the
		// transition ends.
		screen.show();
		screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	private void endTransition() {
		if (nextScreen != null) {
			// The outgoing screen is only hidden here, not disposed.
			screen.hide();
			screen = nextScreen;
			nextScreen = null;
		}
	}

	@Override
	public void render() {
		if (nextScreen == null) {
			super.render();
			return;
		}
		int width = Gdx.graphics.getWidth();
		int height = Gdx.graphics.getHeight();
		// A 0 width or height means there is nothing to draw into, so the frame is skipped without
		// advancing time.
		if (width == 0 || height == 0) return;
		// Both buffers are always created, resized and disposed together, so checking
		// currentBuffer alone covers nextBuffer.
		if (currentBuffer == null || currentBuffer.getWidth() != width || currentBuffer.getHeight() != height) {
			if (currentBuffer != null) {
				currentBuffer.dispose();
				nextBuffer.dispose();
			}
			currentBuffer = new FrameBuffer(Pixmap.Format.RGB888, width, height, false);
			nextBuffer = new FrameBuffer(Pixmap.Format.RGB888, width, height, false);
		}
		float delta = Gdx.graphics.getDeltaTime();
		time += delta;
		Screen from = screen;
		Screen to = nextScreen;
		currentBuffer.begin();
		from.render(delta);
		currentBuffer.end();
		nextBuffer.begin();
		to.render(delta);
		nextBuffer.end();

		// Maps batch coordinates to window pixels, so the transition can place each full-screen
		// texture in pixels.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
		transition.render(batch, currentBuffer.getColorBufferTexture(), nextBuffer.getColorBufferTexture(),
			Math.min(1f, time / duration));
		// If a screen's render started another transition this frame, nextScreen no longer equals
		// to, and that new transition must not be ended here.
		if (time >= duration && nextScreen == to) endTransition();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// The incoming screen is resized as well, since Game.resize only reaches the current
		// screen.
		if (nextScreen != null) nextScreen.resize(width, height);
	}
}
