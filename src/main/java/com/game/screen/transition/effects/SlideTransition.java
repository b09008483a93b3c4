/*
 * Draws a scene change where one texture stays fixed full-screen and the other moves across it by
 * a full width or height. Without reverse the incoming texture slides in against the given
 * direction's opposite side and covers the outgoing one; with reverse the outgoing texture slides
 * out in that direction, uncovering the incoming one.
 */
package com.game.screen.transition.effects;

import com.game.screen.transition.Transition;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;

/** a simple slide transition in different directions
 */
public class SlideTransition implements Transition {
	
	/** the slide direction */
	public enum Side {
		LEFT, RIGHT, UP, DOWN
	}
	
	private Side direction;
	private Interpolation interpolation;
	private boolean reverse;
	
	public SlideTransition(Side direction, Interpolation interpolation, boolean reverse) {
		this.direction = direction;
		this.interpolation = interpolation;
		this.reverse = reverse;
	}

	@Override
	public void render(Batch batch, Texture from, Texture to, float progress) {
		
		float width = from.getWidth();
		float height = from.getHeight();
		float x = 0f;
		float y = 0f;
		
		if (interpolation != null) progress = interpolation.apply(progress);
		
		switch (direction) {
		case LEFT: 
			// For LEFT without reverse, width 800 and progress 0.25: x = -200 + 800 = 600,
			// reaching 0 at progress 1.
			x = -width * progress;
			if (!reverse) {
				y = 0;
				x += width;
			}
			break;
			
		case RIGHT:
			x = width * progress;
			if (!reverse) {
				y = 0f;
				x -= width;
			}
			break;
			
		case UP:
			y = height * progress;
			if (!reverse) {
				y -= height;
				x = 0f;
			}
			break;
			
		case DOWN:
			y = -height * progress;
			if (!reverse) {
				y += height;
				x = 0f;
			}
			break;
			
		}
		
		// t1 is the fixed texture and t2 the moving one, drawn second so it lies on top.
		Texture t1, t2;
		t1 = (reverse) ? to : from;
		t2 = (!reverse) ? to : from;
		
		batch.begin();
		batch.draw(t1, 0f, 0f, 0, 0, width, height, 1f, 1f, 0f, 0, 0, (int) width, (int) height, false, true);
		batch.draw(t2, x, y, 0, 0, to.getWidth(), to.getHeight(), 1f, 1f, 0f, 0, 0, to.getWidth(), to.getHeight(), false, true);
		batch.end();
	}

}
