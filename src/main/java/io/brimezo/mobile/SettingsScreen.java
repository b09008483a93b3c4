/*
 * Lets the player choose between two control modes, 0 and 1, and keeps the choice in the
 * "control-mode" preference. The constructor reads the stored mode and adds a stage listener;
 * touches in the middle band of the screen update the mode and write it back at once. Each frame,
 * render draws a white corner triangle, then the two option images from the UI atlas (the selected
 * one larger and fully opaque, the other faded), then the stage, whose only actor is the close
 * button that calls game.backToHomePage(false). resize keeps the world size equal to the window's
 * pixel size, so stage, shape and screen coordinates all match.
 */
package io.brimezo.mobile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FillViewport;

public class SettingsScreen extends ScreenAdapter {
    private static final float buttonPad = 0.5f;
    private TextureAtlas.AtlasRegion buttonJoystick;
    private PaddedButton buttonClose;
    private TextureAtlas.AtlasRegion buttonTouch;
    private SuperhexioGame game;
    private Skin skin;
    private Stage stage;
    private ShapeRenderer shapeRenderer;
    /**
     * 0 selects the joystick image and 1 the touch image; render reads this every frame, so a
     * change shows on the next frame.
     */
    private int selected = 0;

    public SettingsScreen(final SuperhexioGame _game, AssetManager _manager) {
        game = _game;
        // Falls back to 0 when the preference has never been written.
        selected = game.preferences.getInteger("control-mode", 0);
        stage = new Stage(new FillViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
        shapeRenderer = new ShapeRenderer();
        skin = _manager.get("ui.json", Skin.class);
        buttonJoystick = _manager.get("ui.atlas", TextureAtlas.class).findRegion("settings-joystick");
        buttonTouch = _manager.get("ui.atlas", TextureAtlas.class).findRegion("settings-touch");
        buttonClose = new PaddedButton(skin, "close-darkgrey", buttonPad);
        buttonClose.setColor(Color.BLACK);
        buttonClose.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent _event, float _x, float _y) {
                _game.backToHomePage(false);
            }
        });

        stage.addActor(buttonClose);
        stage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent _event, float _x, float _y, int _pointer, int _button) {
                // Touches in the middle band pick a control mode: left half joystick, right half touch
                if(_y > stage.getHeight() * 0.2f && _y < stage.getHeight() * 0.8f) {
                    if (_x < (stage.getWidth() / 2f)) {
                        selected = 0;
                    } else  {
                        selected = 1;
                    }
                    // Flushing right away stores the choice even if the screen is never left
                    // through the close button.
                    game.preferences.putInteger("control-mode", selected);
                    game.preferences.flush();
                }
                return super.touchDown(_event, _x, _y, _pointer, _button);
            }
        });
        positionActors();
    }

    @Override
    public void render(float delta) {
        // Equal red, green and blue values give an opaque grey background.
        Gdx.gl.glClearColor(0.30980392156862745f, 0.30980392156862745f, 0.30980392156862745f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(1f,1f,1f,1f);
        // Right-angled triangle in the top-right corner with both legs 0.15 × height; with height
        // 1000 the vertices are (w,1000), (w,850) and (w−150,1000), behind the close button.
        shapeRenderer.triangle(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()
                , Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.85f
                , Gdx.graphics.getWidth() - Gdx.graphics.getHeight() * 0.15f, Gdx.graphics.getHeight());
        shapeRenderer.end();
        stage.getBatch().begin();
        // Both images share one size, scaled from 455 at a stage width of 1366, with height taken
        // from the joystick region's aspect ratio; at width 1366 the selected image is 546 wide
        // and centred at 409.8, so its left edge sits at 136.8.
        float buttonWidth   = stage.getWidth() * 455 / 1366;
        float buttonHeight  = stage.getWidth() * 455 / 1366 * buttonJoystick.getRegionHeight() / buttonJoystick.getRegionWidth();
        // The unselected option is drawn at 40% alpha.
        if(selected == 0) {
            stage.getBatch().setColor(Color.WHITE);
        } else {
            stage.getBatch().setColor(1f,1f,1f,0.4f);
        }
        stage.getBatch().draw(buttonJoystick
                , (stage.getWidth() * 0.3f) - ((selected == 0 ? buttonWidth * 1.2f : buttonWidth) / 2f)
                , (stage.getHeight() / 2f) - ((selected == 0 ? buttonHeight * 1.2f : buttonHeight) / 2f)
                , (selected == 0 ? buttonWidth * 1.2f : buttonWidth)
                , (selected == 0 ? buttonHeight * 1.2f : buttonHeight));
        if(selected == 1) {
            stage.getBatch().setColor(Color.WHITE);
        } else {
            stage.getBatch().setColor(1f,1f,1f,0.4f);
        }
        stage.getBatch().draw(buttonTouch
                , (stage.getWidth() * 0.7f) - ((selected == 1 ? buttonWidth * 1.2f : buttonWidth) / 2f)
                , (stage.getHeight() / 2f) - ((selected == 1 ? buttonHeight * 1.2f : buttonHeight) / 2f)
                , (selected == 1 ? buttonWidth * 1.2f : buttonWidth)
                , (selected == 1 ? buttonHeight * 1.2f : buttonHeight));
        // The batch is shared with the stage, so its colour is reset to opaque white; a leftover
        // 0.4 alpha would also fade the close button.
        stage.getBatch().setColor(Color.WHITE);
        stage.getBatch().end();
        // The batch must be ended first, because stage.draw begins it again itself.
        stage.draw();
    }

    @Override
    public void show() {
        super.show();
        Gdx.input.setInputProcessor(stage);
        // The window may have changed size while this screen was hidden, so the viewport and the
        // button are laid out again.
        if(Gdx.graphics.getWidth() != stage.getWidth() || Gdx.graphics.getHeight() != stage.getHeight()) {
            resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    @Override
    public void resize(int _w, int _h) {
        super.resize(_w, _h);
        // Setting the world size to the pixel size before update keeps one stage unit equal to one
        // pixel, which the touch band and the draw maths rely on.
        stage.getViewport().setWorldHeight(_h);
        stage.getViewport().setWorldWidth(_w);
        stage.getViewport().update(_w, _h, true);
        positionActors();
        // Gives the shape renderer a pixel projection so the triangle vertices are screen pixels.
        shapeRenderer.getProjectionMatrix().setToOrtho2D(0,0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        shapeRenderer.updateMatrices();
    }

    @Override
    public void dispose() {
        stage.dispose();
        shapeRenderer.dispose();
    }

    private void positionActors() {
        // Square button of 0.06 × height with a 0.01 × height margin from the right and top edges;
        // with height 1000 it is 60 px at (w−70, 930), above the 0.8 touch band.
        buttonClose.setSize(Gdx.graphics.getHeight() * 0.06f,Gdx.graphics.getHeight() * 0.06f);
        buttonClose.setPosition(Gdx.graphics.getWidth() - Gdx.graphics.getHeight() * 0.07f, Gdx.graphics.getHeight() * 0.93f);
    }
}
