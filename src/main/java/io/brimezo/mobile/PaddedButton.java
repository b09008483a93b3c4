/*
 * Draws a Button that it holds but never adds to a stage, keeping the button at the given size and
 * position while the actor's own bounds grow around it by the paddings.
 */
package io.brimezo.mobile;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/** Wraps a button and extends the actor bounds around it by paddings given as fractions of the button size. */
public class PaddedButton extends Actor {
	private float paddingLeft = 0;
	private float paddingTop = 0;
	private float paddingRight = 0;
	private float paddingBottom = 0;

	private Button button;

	public PaddedButton(Skin skin) {
		button = new Button(skin);
	}

	public PaddedButton(Skin skin, String styleName) {
		button = new Button(skin, styleName);
	}

	public PaddedButton(Skin skin, String styleName, float padding) {
		this.button = new Button(skin, styleName);
		this.paddingLeft = padding;
		this.paddingRight = padding;
		this.paddingTop = padding;
		this.paddingBottom = padding;

        // Only this constructor sets touchable explicitly.
        setTouchable(Touchable.enabled);
	}

	public PaddedButton(Skin skin, String styleName, float top, float right, float bottom, float left) {
		this.button = new Button(skin, styleName);
		this.paddingLeft = left;
		this.paddingRight = right;
		this.paddingTop = top;
		this.paddingBottom = bottom;
	}

	public void setSize (float width, float height) {
		button.setSize(width, height);
		// Each side's padding is a fraction of the button size; with 0.5 on both sides and width
		// 100, the actor is 200 wide.
		super.setSize((paddingLeft + 1 + paddingRight) * width, (paddingTop + 1 + paddingBottom) * height);
	}

	public void setPosition (float x, float y) {
		button.setPosition(x, y);
		// Reads the button's current size, so setSize must come first. With width 100 and
		// paddingLeft 0.5, the actor starts 50 left of the button.
		super.setPosition(x - button.getWidth()*paddingLeft, y - button.getHeight()*paddingBottom);
	}

	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		button.draw(batch, parentAlpha);
	}
}
