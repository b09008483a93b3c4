package com.game.screen.transition;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

/** interface for scene transitions
 */
public interface Transition {
	/** render both from and to textures onto the batch using this transition
	 *  the current transition progress is represented by progress, values range from 0.0 to 1.0
	 */
	void render (Batch batch, Texture from, Texture to, float progress);
}
