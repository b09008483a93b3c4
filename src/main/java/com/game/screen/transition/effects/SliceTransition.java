/*
 * Draws a scene change where the outgoing texture stays fixed and the incoming one, cut into equal
 * vertical strips, slides into place. Each strip starts a different distance away, taken from an
 * order shuffled once, so strips move at different speeds but all land at progress 1.
 */
package com.game.screen.transition.effects;

import com.game.screen.transition.Transition;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;

/** a slice transition in different directions
 */
public class SliceTransition implements Transition {
	/** the slice direction */
	public enum Direction {
		UP, DOWN, UPDOWN
	}
	
	private Direction direction;
	private Interpolation interpolation;
	private Array<Integer> indices = new Array<Integer>();
	
	public SliceTransition(Direction direction, int count, Interpolation interpolation) {
		this.direction = direction;
		this.interpolation = interpolation;
		
		indices.clear();
		for (int i = 0; i < count; i++) {
			indices.add(i);
		}
		// Shuffling here rather than in render keeps one strip order for every frame of the
		// transition.
		indices.shuffle();
	}

	@Override
	public void render(Batch batch, Texture from, Texture to, float progress) {
		float width = from.getWidth();
		float height = from.getHeight();
		float x = 0f;
		float new_y = 0f;
		
		// Truncated to whole pixels: width 800 with 3 strips gives 266 each, so the rightmost 2
		// columns show only from.
		int slice_width = (int) (width / indices.size);
		
		batch.begin();

		// background: first scene texture
		batch.draw(from, 0, 0, 0, 0, width, height, 1f, 1f, 0f, 0, 0, (int) width, (int) height, false, true);
		
		// slice transition
		if (interpolation != null) progress = interpolation.apply(progress);
		for (int i = 0; i < indices.size; i++) {
			x = i * slice_width;
			// each slice starts offset by a shuffled multiple of the height
			float h = (float) indices.get(i) / indices.size;
			// For 4 strips, height 480 and index 2 this gives (0.5 + 1) * 480 = 720, so under UP
			// at progress 0.5 the strip sits at y = -360.
			h = (h + 1f) * height;
			
			switch (direction) {
			case UP:  
				new_y = -h + (h * progress);
				break;
			
			case DOWN:
				new_y = h - (h * progress);
				break;
				
			case UPDOWN:
				// Even strips rise from below while odd strips drop from above.
				new_y = (i % 2 == 0) ? -h + (h * progress) : h - (h * progress);
				break;
			}
			
			batch.draw(to, x, new_y, 0, 0, slice_width, to.getHeight(), 1f, 1f, 0f, (i * slice_width), 0, slice_width, to.getHeight(), false, true);
		}
		
		batch.end();
	}

}
