/*
 * Draws the usual text field, then, only while its text is empty and a placeholder has been set,
 * writes the placeholder over it in the placeholder's own colour.
 */
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

/**
 * A text field that shows a placeholder, in its own colour, while it is empty.
 */
public class PlaceHolderTextField extends TextField {
	private String placeholder;
	private Color placeholderColor;

	public PlaceHolderTextField(String text, Skin skin) {
		super(text, skin);
	}

	public void setPlaceholder(String text, Color color) {
		placeholder = text;
		// The colour is copied, so later changes to the caller's Color object leave the
		// placeholder unchanged.
		placeholderColor = new Color(color);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (placeholder == null || getText().length() > 0) return;

		BitmapFont font = getStyle().font;
		Drawable background = getStyle().background;
		float left = background == null ? 0 : background.getLeftWidth();
		// The placeholder fades with the field: alpha 0.8, actor alpha 0.5 and parentAlpha 1 draw
		// it at 0.4.
		font.setColor(placeholderColor.r, placeholderColor.g, placeholderColor.b, placeholderColor.a * getColor().a * parentAlpha);
		// Starts after the background's left padding and is truncated with an ellipsis once wider
		// than what is left of the field.
		font.draw(batch, placeholder, getX() + left, getY() + getTextY(font, background), 0, placeholder.length(),
			getWidth() - left, Align.left, false, "...");
	}
}
