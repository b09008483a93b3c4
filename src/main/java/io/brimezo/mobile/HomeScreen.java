/*
 * Shows the home menu: a hex-tile backdrop prerendered into a frame buffer, a logo, a username
 * field, a play button and settings and help buttons sized from the screen height. The constructor
 * loads skin, atlas and font generator, builds the background and widgets, and wires button
 * changes to the click methods, which hand off to the game object. Each render draws the cached
 * backdrop, a translucent dark overlay, the stage, then optionally a loading spinner and a
 * network-error banner. The fields spinnerShown and showConnectionError are set by outside calls
 * and read by render. On a size change, resize rebuilds the backdrop, the fonts and the corner
 * buttons.
 */
package io.brimezo.mobile;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.PlaceHolderTextField;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.FillViewport;

public class HomeScreen extends ScreenAdapter {

    /**
     * Seconds the spinner has been visible, fed to the looping animation; it is never reset, so
     * the animation resumes mid-cycle on the next showing.
     */
    float spinnerTime = 0;
    /**
     * Set by clickPlay and showSpinner, cleared by hideSpinner and show; render draws the spinner
     * only while true, and clickPlay ignores taps while it is true.
     */
    boolean spinnerShown = false;
    private SuperhexioGame game;
    private Skin skin;
    private Stage stage;
    private FrameBuffer fbo;
    private Table table;
    private Button buttonSettings;
    private Button buttonHelp;
    private FreeTypeFontGenerator freetypeGenerator;
    private BitmapFont fontButton;
    private BitmapFont fontTextField;
    private PlaceHolderTextField tfUsername;
    private TextButton buttonPlay;
    private Animation<TextureRegion> spinnerAnimation;
    private ShapeRenderer fadeRenderer;
    private boolean showConnectionError = false;


    protected void clickSettings() {
        game.gotoToSettingsScreen();
    }

    /**
     * Must run after buttonHelp and buttonSettings exist and after the stage has its size. The
     * skin styles are changed in place, so every TextButton and TextField built from this skin
     * picks up the new fonts.
     */
    private void updateFontAndAbsoluteButtons() {

        //update font
        FreeTypeFontGenerator.FreeTypeFontParameter freetypeFontParams = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Font size follows screen height, e.g. a height of 1000 px gives (int) 38.98 = 38 px here
        // and (int) 34.48 = 34 px for the text field.
        freetypeFontParams.size = (int) (0.03898051f * Gdx.graphics.getHeight());
        freetypeFontParams.color = Color.WHITE;
        fontButton = freetypeGenerator.generateFont(freetypeFontParams);

        freetypeFontParams.size = (int) (0.03448276f * Gdx.graphics.getHeight());
        fontTextField = freetypeGenerator.generateFont(freetypeFontParams);

        skin.add("default", fontButton, BitmapFont.class);

        for (ObjectMap.Entry<String, TextButton.TextButtonStyle> style :
                skin.getAll(TextButton.TextButtonStyle.class)) {
            style.value.font = fontButton;
        }
        for (ObjectMap.Entry<String, TextField.TextFieldStyle> style :
                skin.getAll(TextField.TextFieldStyle.class)) {
            style.value.font = fontTextField;
        }

        // update buttons
        buttonSettings.setSize(stage.getHeight() * 0.09504682f, stage.getHeight() * 0.10494753f);
        // Pins settings to the top-right corner with a gap of 3% of the stage height from the
        // right and top edges.
        buttonSettings.setPosition(stage.getWidth() - buttonSettings.getWidth() - stage.getHeight() * 0.03f,
                stage.getHeight() - buttonSettings.getHeight() - stage.getHeight() * 0.03f);

        buttonHelp.setSize(stage.getHeight() * 0.09504682f, stage.getHeight() * 0.10494753f);

        // Help sits left of settings: it is shifted by the settings width, a gap, its own width
        // and another gap, all with the same top margin.
        buttonHelp.setPosition(stage.getWidth() - buttonSettings.getWidth() - stage.getHeight() * 0.03f - buttonHelp.getWidth() - stage.getHeight() * 0.03f,
                stage.getHeight() - buttonHelp.getHeight() - stage.getHeight() * 0.03f);

    }

    /**
     * Layout widths and heights are all taken as fractions of the table height, so the column
     * keeps its proportions on any aspect ratio.
     */
    public HomeScreen(final SuperhexioGame game, AssetManager assetManager, String username) {
        this.game = game;
        skin = assetManager.get("ui.json", Skin.class);
        // Looping animation over the atlas regions named spinner, advancing one frame every 0.09
        // s.
        spinnerAnimation = new Animation<TextureRegion>(0.09f, assetManager.get("ui.atlas", TextureAtlas.class).findRegions("spinner"), Animation.PlayMode.LOOP);

        freetypeGenerator = new FreeTypeFontGenerator(Gdx.files.internal("NotoSans-hinted/NotoSansUI-Bold.ttf"));

        // World size equals the window's pixel size, so one stage unit is one pixel; resize keeps
        // this true.
        stage = new Stage(new FillViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
        // A capacity of 8 vertices is enough for the single filled rectangle drawn in each
        // begin/end pair.
        fadeRenderer = new ShapeRenderer(8);
        buildBackground();

        buttonHelp = new Button(skin, "help");
        buttonHelp.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                clickHelp();
            }
        });

        stage.addActor(buttonHelp);

        buttonSettings = new Button(skin, "settings");
        buttonSettings.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                clickSettings();
            }
        });
        stage.addActor(buttonSettings);


        // Called only after both corner buttons are created, because it sizes and positions them.
        updateFontAndAbsoluteButtons();


        table = new Table();
        table.setFillParent(true);

        stage.addActor(table);


        table.add(new Image(assetManager.get("ui.atlas", TextureAtlas.class).findRegion("logo")))
                .height(Value.percentHeight(0.18663125f, table)).width(Value.percentHeight(0.7316342f, table));
        table.row();

        tfUsername = new PlaceHolderTextField(game.strings.get("textfieldUsername"), skin);
        tfUsername.setText(username);
        tfUsername.setPlaceholder(game.strings.get("textfieldUsername"), new Color(0.4627451f, 0.4627451f, 0.4627451f, 1));
        // The text background's left inset becomes 1% of screen width, which pads the text away
        // from the field's left edge; resize recomputes it.
        tfUsername.getStyle().background.setLeftWidth(Gdx.graphics.getWidth() * 0.01f);
        tfUsername.setMaxLength(15);


        // On Android and iOS the field opens the platform text-input dialog instead; confirming
        // replaces the field text, cancelling leaves it unchanged.
        if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS) {
            tfUsername.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
                @Override
                public void show(boolean visible) {
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input(String text) {
                            tfUsername.setText(text);
                        }

                        @Override
                        public void canceled() {

                        }
                    }, game.strings.get("textfieldUsername"),
                            tfUsername.getText(),
                            game.strings.get("textfieldUsername"));
                }
            });
        }

        table.add(tfUsername).padTop(Value.percentHeight(0.02f, table)).height(Value.percentHeight(0.10044978f, table)).width(Value.percentHeight(0.6011994f, table));
        table.row();


        buttonPlay = new TextButton(game.strings.get("buttonPlay"), skin);
        table.add(buttonPlay).padTop(Value.percentHeight(0.004497751f, table)).height(Value.percentHeight(0.10044978f, table)).width(Value.percentHeight(0.6011994f, table));

        buttonPlay.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                clickPlay();
            }
        });

    }

    @Override
    public void render(float delta) {
        // The clear colour matches the one used when building the backdrop.
        Gdx.gl.glClearColor(0.2627451f, 0.2627451f, 0.2627451f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The backdrop is opaque, so it is copied with blending off; blending is restored before
        // the stage needs it for transparency.
        stage.getBatch().disableBlending();
        stage.getBatch().begin();
        stage.getBatch().draw(fbo.getColorBufferTexture(), 0, 0);
        stage.getBatch().end();
        stage.getBatch().enableBlending();

        // Blending has to be on for the 50% black rectangle to darken the backdrop rather than
        // replace it.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        fadeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        fadeRenderer.setColor(0f, 0f, 0f, 0.5f);
        fadeRenderer.rect(0, 0, stage.getWidth(), stage.getHeight());
        fadeRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);

        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();


        if (spinnerShown) {
            spinnerTime += delta;
            TextureRegion regionForSprite = spinnerAnimation.getKeyFrame(spinnerTime);
            stage.getBatch().begin();
            // The spinner is a square of half the button height, placed right of the centred label
            // text (half its glyph width plus 1% of stage width) and shifted back by its own
            // width; the y offset of a quarter height centres it vertically.
            stage.getBatch().draw(regionForSprite,
                    buttonPlay.getX() + buttonPlay.getWidth() / 2f + buttonPlay.getLabel().getGlyphLayout().width / 2f + stage.getWidth() * 0.01f - buttonPlay.getHeight() * 0.5f,
                    buttonPlay.getY() + buttonPlay.getHeight() * 0.25f,
                    buttonPlay.getHeight() * 0.5f,
                    buttonPlay.getHeight() * 0.5f);
            stage.getBatch().end();
        }

        //draw net unavailable
        if (showConnectionError) {
            // The message wraps at the stage width and is centred; the layout is rebuilt each
            // frame while the error shows.
            GlyphLayout layout = new GlyphLayout(fontButton, "Network unavailable. Please check connection", Color.WHITE, stage.getWidth(), Align.center, true);
            Gdx.gl.glEnable(GL20.GL_BLEND);
            fadeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            fadeRenderer.setColor(0f, 0f, 0f, 0.5f);
            float margin = fontButton.getLineHeight() * 0.25f;
            // The dark box encloses the text with a margin of a quarter line height on every side,
            // its top one line height below the play button's bottom edge.
            fadeRenderer.rect(stage.getWidth() / 2f - layout.width / 2f - margin, buttonPlay.getY() - fontButton.getLineHeight() - margin - layout.height, layout.width + margin * 2f, margin * 2f + layout.height);
            fadeRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);

            stage.getBatch().begin();
            fontButton.draw(stage.getBatch(), layout,
                    0, buttonPlay.getY() - fontButton.getLineHeight());
            stage.getBatch().end();
        }

    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);

        // Returning to this screen restores the play button to its normal style, text and label
        // padding, undoing the loading state.
        spinnerShown = false;
        buttonPlay.getLabelCell().padLeft(0);
        buttonPlay.setStyle(skin.get("default", TextButton.TextButtonStyle.class));
        buttonPlay.setText(game.strings.get("buttonPlay"));

        // A size change that happened while another screen was active is applied here.
        if (Gdx.graphics.getWidth() != stage.getWidth() || Gdx.graphics.getHeight() != stage.getHeight()) {
            resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }

        super.show();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        System.out.println("resize " + width + " " + height);
        // Only an actual change of pixel size triggers the costly rebuild of backdrop, fonts and
        // matrices.
        if (stage.getViewport().getScreenWidth() != width
                || stage.getViewport().getScreenHeight() != height) {

            buildBackground();

            tfUsername.getStyle().background.setLeftWidth(Gdx.graphics.getWidth() * 0.01f);


            stage.getViewport().setWorldHeight(height);
            stage.getViewport().setWorldWidth(width);
            // Passing true recentres the camera so the world origin is at the bottom-left corner.
            stage.getViewport().update(width, height, true);

            // The fonts of the old size are released before new ones replace them.
            fontButton.dispose();
            fontTextField.dispose();
            updateFontAndAbsoluteButtons();

            // Setting the same style again makes the widgets re-read it and pick up the font
            // replaced in place.
            tfUsername.setStyle(tfUsername.getStyle());
            buttonPlay.setStyle(buttonPlay.getStyle());

            // The overlay renderer works in raw pixel coordinates, matching the stage's
            // one-unit-per-pixel world.
            fadeRenderer.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            fadeRenderer.updateMatrices();

        }
    }

    @Override
    public void dispose() {
        stage.dispose();
        // The button font was added to the skin, which the AssetManager disposes too, so it is
        // taken out to be disposed once.
        skin.remove("default", BitmapFont.class);
        fontButton.dispose();
        fontTextField.dispose();
        freetypeGenerator.dispose();
        fbo.dispose();
        fadeRenderer.dispose();
    }

    /**
     * The tap is ignored while a load is already pending. The label is padded left by minus the
     * button height to leave room for the spinner drawn to its right. The name is cut to at most
     * 15 characters, e.g. a 20-character entry sends only its first 15.
     */
    void clickPlay() {
        if (!spinnerShown) {
            buttonPlay.setStyle(skin.get("loading", TextButton.TextButtonStyle.class));
            buttonPlay.setText(game.strings.get("Loading"));
            spinnerShown = true;
            buttonPlay.getLabelCell().padLeft(-buttonPlay.getHeight() * 0.5f * 2);
            game.clickPlay(tfUsername.getText().substring(0, Math.min(15, tfUsername.getText().length())));
        }
    }

    /**
     * Same loading state as clickPlay, without calling into the game.
     */
    void showSpinner() {
        buttonPlay.setStyle(skin.get("loading", TextButton.TextButtonStyle.class));
        buttonPlay.setText(game.strings.get("Loading"));
        spinnerShown = true;
        buttonPlay.getLabelCell().padLeft(-buttonPlay.getHeight() * 0.5f * 2);
    }

    /**
     * Only hides the spinner and resets padding; the loading style and text stay until show or
     * updateMessage replaces them.
     */
    void hideSpinner() {
        spinnerShown = false;
        buttonPlay.getLabelCell().padLeft(0);
    }

    /**
     * Replaces the play button label, e.g. with a status text while loading.
     */
    public void updateMessage(String message) {
        buttonPlay.setText(message);
    }

    protected void clickHelp() {
        game.gotoToHelpScreen();
    }

    private void buildBackground() {

        // With a zero-sized window no frame buffer can be made, so the previous backdrop, if any,
        // is kept.
        if (Gdx.graphics.getWidth() == 0 || Gdx.graphics.getHeight() == 0) return;

        if (fbo != null) {
            fbo.dispose();
        }

        // RGB with no alpha, since the backdrop is always drawn opaque; the buffer matches the
        // window's pixel size.
        fbo = new FrameBuffer(Pixmap.Format.RGB888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        fbo.begin();
        Gdx.gl.glClearColor(0.2627451f, 0.2627451f, 0.2627451f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Batch batch = new SpriteBatch();
        batch.begin();
        // Each index pairs a column with an inclusive row range, shifted by yOffset; matching
        // tiles get colour 2.
        short[] xValues = new short[]{-1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 13, 14, 15, 16, 17, 18, 19, 20, 21};
        short[] yTopValues = new short[]{8, 8, 7, 7, 8, 8, 8, 8, 8, 8, 5, 4, 3, 2, 2, 2, 2, 2, 2};
        short[] yBottomValues = new short[]{13, 12, 12, 11, 11, 11, 11, 10, 10, 10, 6, 6, 6, 6, 6, 6, 6, 6, 6};

        // Column ranges for colour 4; the upper bound is made exclusive by the minus one in the
        // test and is not shifted by yOffset.
        short[] xValues2 = new short[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
        short[] yLowValues2 = new short[]{-5, -5, -5, -5, -5, -5, -5, -5, -5, -10, -10, -10, -10, -10};
        short[] yHighValues2 = new short[]{-1, 0, 0, 0, 0, -1, -2, -3, -4, -4, -4, -5, -6, -8};

        short[] xValues3 = new short[]{};
        short[] yValues3 = new short[]{};

        // The shared hex dimensions are saved here and restored after drawing, so the temporary
        // sizes below never leak to other users of PlayScreen.
        float hexSize = PlayScreen.HEX_SIZE;
        float hexWidth = PlayScreen.HEX_WIDTH;
        float hexHeight = PlayScreen.HEX_HEIGHT;

        // 36 hex sizes fit across the width, e.g. width 1080 gives HEX_SIZE 30, HEX_WIDTH 60 and
        // HEX_HEIGHT about 51.96.
        PlayScreen.HEX_SIZE = (Gdx.graphics.getWidth() / 18f) / 2f;
        PlayScreen.HEX_WIDTH = PlayScreen.HEX_SIZE * 2;
        PlayScreen.HEX_HEIGHT = (float) (Math.sqrt(3) / 2 * PlayScreen.HEX_WIDTH);

        // With those numbers and height 1920, maxDx is 1080 / 30 / 1.5 = 24 columns and maxDy is
        // about 37.95 rows.
        float maxDx = Gdx.graphics.getWidth() / PlayScreen.HEX_SIZE / 1.5f;
        float maxDy = Gdx.graphics.getHeight() / PlayScreen.HEX_HEIGHT + 1;

        // Continuing the example, yOffset is (int) (12 - 37.95) = -25, which moves the colour-2
        // ranges with the screen height.
        int yOffset = (int) (12 - maxDy);

        // One tile object is reused and repositioned for every cell instead of allocating one per
        // cell.
        HexagonTile tile = new HexagonTile();

        tile.setVisible(true);
        for (short x = -1; x < maxDx; x++) {
            for (short y = (short) (-maxDy); y < maxDy; y++) {
                // Keeps only cells where x / 2 + y lies strictly between -2 and maxDy, using
                // integer division, e.g. x = 5 gives 2 + y, so y runs from -3 up to below maxDy -
                // 2.
                if (!(x / 2 + y < maxDy && x / 2 + y > -2)) continue;
                tile.setHexPosition(new Hexagon(x, y));

                // Every cell starts at colour 0; later loops override earlier ones, so colour 4
                // wins over colour 2 where both match.
                tile.setPrimaryColor((byte) 0);

                for (int i = 0; i < xValues.length; i++) {
                    if (xValues[i] == x && yTopValues[i] - yOffset <= y && y <= yBottomValues[i] - yOffset) {
                        tile.setPrimaryColor((byte) 2);
                    }
                }
                for (int i = 0; i < xValues2.length; i++) {
                    if (xValues2[i] == x && yLowValues2[i] <= y && y <= yHighValues2[i] - 1) {
                        tile.setPrimaryColor((byte) 4);
                    }
                }
                for (int i = 0; i < xValues3.length; i++) {
                    if (xValues3[i] == x && yValues3[i] == y) {
                        tile.setPrimaryColor((byte) 1);
                    }
                }
                tile.draw(batch);
            }
        }
        batch.end();
        fbo.end();
        // The batch is temporary and disposed once the backdrop is captured in the frame buffer.
        batch.dispose();

        PlayScreen.HEX_SIZE = hexSize;
        PlayScreen.HEX_WIDTH = hexWidth;
        PlayScreen.HEX_HEIGHT = hexHeight;


    }

    @Override
    public void resume() {
        // The input processor is set again on resume so the stage receives touches after the app
        // returns.
        Gdx.input.setInputProcessor(stage);
        super.resume();
    }

    /**
     * Only raises the flag; render draws the banner on every frame until resetConnectionError
     * clears it.
     */
    public void showConnectionError() {
        showConnectionError = true;
    }

    public void resetConnectionError() {
        showConnectionError = false;
    }
}
