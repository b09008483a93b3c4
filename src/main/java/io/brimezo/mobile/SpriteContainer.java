/*
 * Draws a list of sprites with one shared x/y offset applied through the batch's transform matrix.
 */
package io.brimezo.mobile;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

public class SpriteContainer<T extends Sprite> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;
	float x = 0;
	float y = 0;
	
	/**
	 * Changing the matrix in place only takes effect on begin, so the batch is restarted around
	 * the loop and then returned to its earlier drawing state.
	 */
	public void draw(Batch _batch) {
		boolean drawing = _batch.isDrawing();
		if(drawing) _batch.end();
		_batch.getTransformMatrix().translate(x, y, 0);
		_batch.begin();
		for(T t:this) {
			t.draw(_batch);
		}
		_batch.end();
		_batch.getTransformMatrix().translate(-x, -y, 0);
		if(drawing) _batch.begin();
	}

    public void setOffset(float _x, float _y) {
        this.x = _x;
        this.y = _y;
    }
}
