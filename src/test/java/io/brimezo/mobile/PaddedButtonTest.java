/*
 * Builds a PaddedButton from a skin with one empty ButtonStyle and checks that, with 0.5, a 40 by
 * 20 button at (100, 200) covers half its own size more on each side.
 */
package io.brimezo.mobile;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import org.junit.Test;

/** The touch area that PaddedButton lays around its button. */
public class PaddedButtonTest {
	@Test
	public void theTouchAreaSurroundsTheButtonByItsPaddings() {
		Gdx.files = new Lwjgl3Files();
		Skin skin = new Skin();
		skin.add("close", new Button.ButtonStyle());
		PaddedButton button = new PaddedButton(skin, "close", 0.5f);
		button.setSize(40, 20);
		button.setPosition(100, 200);

		// 40 + 2 × 20 = 80 wide, 20 + 2 × 10 = 40 high, 100 − 20 = 80, 200 − 10 = 190.
		assertEquals(80, button.getWidth(), 0f);
		assertEquals(40, button.getHeight(), 0f);
		assertEquals(80, button.getX(), 0f);
		assertEquals(190, button.getY(), 0f);
	}
}
