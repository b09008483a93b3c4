/*
 * Screen transition that swaps from the first texture to the second at the halfway point, hidden
 * behind two light-grey bars. The bars close from top and bottom by alpha 0.5 and then reopen.
 */
package io.brimezo.mobile;

import com.game.screen.transition.Transition;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class ClapTransition implements Transition {
    private ShapeRenderer shapeRender = null;
    @Override
    public void render(Batch batch, Texture tex1, Texture tex2, float alpha) {
        if (shapeRender == null) {
            // The ShapeRenderer is created lazily on the first render and reused after that.
            shapeRender = new ShapeRenderer();
        }
        batch.begin();
        // The flipY argument is true, so the captured screen texture is drawn flipped vertically;
        // both textures use tex1's size.
        batch.draw(alpha <= 0.5f ? tex1 : tex2, 0.0f, 0.0f, 0.0f, 0.0f, tex1.getWidth(), tex1.getHeight(), 1, 1, 0.0f, 0, 0, tex1.getWidth(), tex1.getHeight(), false, true);
        batch.end();
        shapeRender.begin(ShapeRenderer.ShapeType.Filled);

        shapeRender.setColor(0.9f, 0.9f, 0.9f, 1.0f);
        float size;
        // size rises from 0 to 1 and falls back to 0. For example, alpha 0.25 gives 0.5, so each
        // bar covers a quarter of the height, and alpha 0.5 gives 1, which covers the whole
        // screen.
        if (alpha <= 0.5f) {
            size = alpha * 2;
        } else {
            size = (1.0f-alpha) * 2;
        }
        shapeRender.rect(0, 0, tex1.getWidth(), tex1.getHeight() * size /2);
        shapeRender.rect(0, tex1.getHeight() * (1.0f - size /2), tex1.getWidth(), tex1.getHeight());
        shapeRender.end();
    }
}
