/*
 * Shows a three-page how-to-play carousel: a white header with a caption, a white card holding a
 * tutorial image, page dots, arrow buttons and a close button. The arrow listeners change selected
 * and start a half-second slide. Each frame, render advances that slide from its delta, moves the
 * old and new card and image across the screen, and cross-fades the caption. All layout is
 * computed in pixels from the current screen size, so resize rebuilds the viewport, the button
 * bounds and the font. show returns to the first page before handing input to the stage.
 */
package io.brimezo.mobile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FillViewport;

public class HowToPlayScreen extends ScreenAdapter {
  private static final float buttonPad = 0.5f;
  private SuperhexioGame game;
  private Stage stage;
  private ShapeRenderer shapeRenderer;
  private FreeTypeFontGenerator freetypeGenerator;
  private Skin skin;
  private TextureAtlas.AtlasRegion circle;
  private TextureAtlas.AtlasRegion leftArrow;
  private TextureAtlas.AtlasRegion rightArrow;
  private TextureAtlas.AtlasRegion plus;
  private PaddedButton buttonClose;
  private PaddedButton buttonLeft;
  private PaddedButton buttonRight;
  private BitmapFont fontText;
  /**
   * Index of the page on screen; 0 selects the first caption, image and dot.
   */
  private int selected = 0;
  private TextureAtlas.AtlasRegion[] images = new TextureAtlas.AtlasRegion[3];
  private long animationStart = 0;
  /**
   * Seconds since the current slide began; render turns it into progress = animationDelta / 0.5.
   */
  private float animationDelta = 0.f;
  /**
   * 0 when idle, -1 for a move to the previous page, 1 for the next; render clears it once 0.5 s
   * have passed.
   */
  private int animationDirection = 0;

  public HowToPlayScreen(final SuperhexioGame game, final AssetManager manager) {
    this.game = game;
    // The viewport is sized to the screen in pixels, so stage coordinates match the Gdx.graphics
    // values used throughout render.
    stage = new Stage(new FillViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
    shapeRenderer = new ShapeRenderer();
    freetypeGenerator =
        new FreeTypeFontGenerator(Gdx.files.internal("NotoSans-hinted/NotoSansUI-Bold.ttf"));
    skin = manager.get("ui.json", Skin.class);
    circle = manager.get("ui.atlas", TextureAtlas.class).findRegion("circle64");
    leftArrow = manager.get("ui.atlas", TextureAtlas.class).findRegion("left-arrow");
    rightArrow = manager.get("ui.atlas", TextureAtlas.class).findRegion("right-arrow");
    plus = manager.get("ui.atlas", TextureAtlas.class).findRegion("add-plus-button");
    images[0] = manager.get("ui.atlas", TextureAtlas.class).findRegion("tuto 1");
    images[1] = manager.get("ui.atlas", TextureAtlas.class).findRegion("tuto 2");
    images[2] = manager.get("ui.atlas", TextureAtlas.class).findRegion("tuto 3");
    buttonClose = new PaddedButton(skin, "close", buttonPad);
    buttonClose.addListener(new ClickListener() {
      public void clicked(InputEvent event, float x, float y) {
        HowToPlayScreen.this.game.backToHomePage(false);
      }
    });
    buttonLeft = new PaddedButton(skin, "left-arrow", buttonPad);

    buttonLeft.addListener(new ClickListener() {
      public void clicked(InputEvent event, float x, float y) {
        // Steps back only from page 1 or later; direction -1 makes render take the outgoing page
        // as selected + 1.
        if (selected > 0) {
          selected--;
          animationDirection = -1;
          animationStart = System.currentTimeMillis();
          animationDelta = 0.f;
          updateSelected();
        }
      }
    });
    buttonRight = new PaddedButton(skin, "right-arrow", buttonPad);


    buttonRight.addListener(new ClickListener() {
      public void clicked(InputEvent event, float x, float y) {
        if (selected < images.length) {
          selected++;
          // Direction 1 makes render take the outgoing page as selected - 1 and slide it to the
          // left.
          animationDirection = 1;
          animationStart = System.currentTimeMillis();
          animationDelta = 0.f;
          updateSelected();
        }
      }
    });
    stage.addActor(buttonClose);
    stage.addActor(buttonLeft);
    stage.addActor(buttonRight);
    // Buttons and font are laid out before updateSelected hides the left arrow on page 0.
    positionActors();
    updateSelected();
  }

  @Override
  public void render(float delta) {
    // The direction is cleared in the same frame that animationDelta passes 0.5, so progress never
    // exceeds 1 while a slide is drawn.
    if (animationDirection != 0) {
      animationDelta += delta;
      if (animationDelta > 0.5f) {
        animationDirection = 0;
      }
    }
    // For example, 0.125 s into a slide gives progress 0.25.
    float progress = animationDelta / 0.5f; //0-1
    Gdx.gl.glClearColor(0.30980393f, 0.30980393f, 0.30980393f, 1f);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
//White Area
    shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
    shapeRenderer.setColor(1.f, 1.f, 1.f, 1.f);
    // Header band covering the top 107/667 of the screen height.
    shapeRenderer.rect(0, Gdx.graphics.getHeight() - Gdx.graphics.getHeight() * 107.f / 667.f,
        Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 107.f / 667.f);
    // The card is a square 60% of the screen height; at height 1000 it is 600 px.
    float size = Gdx.graphics.getHeight() * 0.6f;
    if (animationDirection != 0) {
      // Travel carries a card fully off screen: with direction 1 the old card moves left by
      // travel*progress and the new one starts travel to the right, reaching centre at progress 1.
      // Width 400 and height 667 give size 400.2 and travel 600.1, so at progress 0.5 the old card
      // sits 300.05 px left of centre.
      float travel = size / 2.f + Gdx.graphics.getWidth();
      shapeRenderer.rect(travel * progress * (animationDirection > 0 ? -1: 1) + (Gdx.graphics.getWidth()/2 - size / 2.f),
          Gdx.graphics.getHeight() * 104 / 667, size, size);
      shapeRenderer.rect(travel * (1.f - progress)  * (animationDirection > 0 ? 1 :-1) + (Gdx.graphics.getWidth()/2 - size / 2.f),
          Gdx.graphics.getHeight() * 104 / 667, size, size);
    } else {
      shapeRenderer.rect(Gdx.graphics.getWidth()/2 - size / 2.f, Gdx.graphics.getHeight() * 104 / 667,
          size, size);
    }
    shapeRenderer.setColor(0.76f, 0.76f, 0.76f, 1.f);
    // Grey strip from 107/667 to 115/667 below the top, directly under the header.
    shapeRenderer.rect(0, Gdx.graphics.getHeight() - Gdx.graphics.getHeight() * 115.f / 667.f,
        Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 8.f / 667.f);
    shapeRenderer.setColor(0.5f, 0.5f, 0.5f, 1.f);
    // Darker triangle filling the top-right corner, with legs 0.15 of the height long.
    shapeRenderer.triangle(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),
        Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.85f,
        Gdx.graphics.getWidth() - Gdx.graphics.getHeight() * 0.15f, Gdx.graphics.getHeight());
    shapeRenderer.end();
//Circle
    stage.getBatch().begin();
    // Dot radius in whole pixels, since the int height is divided as an int; height 1334 gives 20.
    float ring = Gdx.graphics.getHeight() * 10/667;

    // Three light dots of diameter 2*ring are centred at width/2 - 3.5*ring, width/2 and width/2 +
    // 3.5*ring, 52/667 of the height from the bottom.
    stage.getBatch().draw(circle, Gdx.graphics.getWidth()/2 - ring,
        Gdx.graphics.getHeight() * 52/667 - ring,
        2 * ring, 2 * ring);

    stage.getBatch().draw(circle, Gdx.graphics.getWidth()/2 - 4.5f * ring,
        Gdx.graphics.getHeight() * 52/667 - ring,
        2 * ring, 2 * ring);

    stage.getBatch().draw(circle, Gdx.graphics.getWidth()/2 + 2.5f * ring,
        Gdx.graphics.getHeight() * 52/667 - ring,
        2 * ring, 2 * ring);
    stage.getBatch().setColor(0.17254902f, 0.17254902f, 0.17254902f, 1.f);
    // The dark marker is 0.8 times a dot and inset by 0.2*ring, so it sits inside the selected
    // page's dot; selected 1 gives a left edge of width/2 - ring + 0.2*ring, inside the middle
    // dot.
    stage.getBatch()
        .draw(circle, Gdx.graphics.getWidth() / 2 - 4.5f * ring + 3.5f * ring * selected + 0.2f * ring,
            Gdx.graphics.getHeight() * 52 / 667 - ring + 0.2f * ring,
            2 * ring * 0.8f, 2 * ring * 0.8f);
    // Resets the batch tint so the screenshots and text are not darkened.
    stage.getBatch().setColor(Color.WHITE);
//Screenshot
    float inset = Gdx.graphics.getHeight() * 0.005f;
    if (animationDirection != 0) {
      float travel = Gdx.graphics.getWidth() + size / 2.f;
      // The outgoing image follows the same path as the outgoing card drawn by the shape renderer.
      stage.getBatch().draw(images[selected - animationDirection],
          travel * progress * (animationDirection > 0 ? -1: 1) + (Gdx.graphics.getWidth()/2 - size / 2.f) + inset,
          Gdx.graphics.getHeight() * 104 / 667 + inset,
          size - 2 * inset, size - 2 * inset);
      stage.getBatch().draw(images[selected],
          travel * (1.f - progress)  * (animationDirection > 0 ? 1 :-1) + (Gdx.graphics.getWidth()/2 - size / 2.f) + inset,
          Gdx.graphics.getHeight() * 104 / 667 + inset,
          size - 2 * inset, size - 2 * inset);
    } else {
      stage.getBatch().draw(images[selected],
          (Gdx.graphics.getWidth()/2 - size / 2.f) + inset,
          Gdx.graphics.getHeight() * 104 / 667 + inset,
          size - 2 * inset, size - 2 * inset);
    }
//Texte
    if (animationDirection != 0) {
      // Old text fades from alpha 1 to 0 in the first half; new text then rises from 0 to 1 in the
      // second (progress 0.25 gives 0.5 old, 0.75 gives 0.5 new).
      fontText.setColor(1.f, 1.f, 1.f, progress < 0.5f ? 1.f - 2.f * progress : 2.f * progress - 1.f);
      // The key is HowToPlayText plus the one-based page, and the outgoing page is used in the
      // first half; sliding from page 0 to 1 fades HowToPlayText1 out, then HowToPlayText2 in.
      fontText.draw(stage.getBatch(), game.strings
              .get("HowToPlayText" + ((progress < 0.5f ? selected - animationDirection : selected) + 1)),
          0,
          Gdx.graphics.getHeight() - Gdx.graphics.getHeight() * 39 / 667,
          Gdx.graphics.getWidth(), Align.center, false);
      // Restores full alpha because the idle branch draws with the same font.
      fontText.setColor(1.f, 1.f, 1.f, 1.f);
    } else {
      fontText.draw(stage.getBatch(), game.strings
              .get("HowToPlayText" + (selected + 1)),
          0,
          Gdx.graphics.getHeight() - Gdx.graphics.getHeight() * 39 / 667,
          Gdx.graphics.getWidth(), Align.center, false);
    }
    stage.getBatch().end();

    // Stage actors are drawn last so the buttons sit on top of the card and header.
    stage.draw();
  }

  @Override
  public void resize(int width, int height) {
    super.resize(width, height);
    // World size is set to the new pixel size so one world unit stays one pixel.
    stage.getViewport().setWorldHeight(height);
    stage.getViewport().setWorldWidth(width);
    stage.getViewport().update(width, height, true);
    // The font of the old size is released before positionActors generates the new one.
    fontText.dispose();
    positionActors();
    // The shape renderer keeps its own projection, so it is reset to the new screen size
    // separately.
    shapeRenderer.getProjectionMatrix()
        .setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    shapeRenderer.updateMatrices();
  }

  @Override
  public void show() {
    super.show();
    selected = 0;
    updateSelected();
    Gdx.input.setInputProcessor(stage);
    // Resizes only when the stage no longer matches the screen, such as after a size change while
    // another screen was shown.
    if (Gdx.graphics.getWidth() != stage.getWidth()
        || Gdx.graphics.getHeight() != stage.getHeight()) {
      resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }
  }

  private void positionActors() {
    // The close button is a square 0.06 of the height, with its right edge 0.01 of the height from
    // the screen edge.
    buttonClose.setSize(Gdx.graphics.getHeight() * 0.06f, Gdx.graphics.getHeight() * 0.06f);
    buttonClose
        .setPosition(Gdx.graphics.getWidth() - Gdx.graphics.getHeight() * 0.07f, Gdx.graphics.getHeight() * 0.93f);
    buttonLeft.setSize(Gdx.graphics.getHeight() * 70 / 667, Gdx.graphics.getHeight() * 70 / 667);
    buttonLeft.setPosition(Gdx.graphics.getHeight() * 35 / 667, Gdx.graphics.getHeight() * 270 / 667);
    buttonRight.setSize(Gdx.graphics.getHeight() * 70 / 667, Gdx.graphics.getHeight() * 70 / 667);
    // Mirrors the left arrow: width minus 105/667 of the height leaves the same 35/667 margin on
    // the right.
    buttonRight.setPosition(Gdx.graphics.getWidth() - Gdx.graphics.getHeight() * 105 / 667,
        Gdx.graphics.getHeight() * 270 / 667);
    FreeTypeFontGenerator.FreeTypeFontParameter parameter =
        new FreeTypeFontGenerator.FreeTypeFontParameter();
    // Font size follows the height; height 1000 gives 44 px after truncation.
    parameter.size = (int) (0.044977512f * Gdx.graphics.getHeight());
    parameter.color = Color.BLACK;
    // A new font is generated on each call; resize disposes the previous one first.
    fontText = freetypeGenerator.generateFont(parameter);
  }

  @Override
  public void dispose() {
    // The skin and atlas regions come from the AssetManager and are not disposed here.
    stage.dispose();
    shapeRenderer.dispose();
    freetypeGenerator.dispose();
    fontText.dispose();
  }

  private void updateSelected() {
    buttonLeft.setVisible(selected != 0);
    // The left arrow shows from page 1 on, and the right arrow only up to the second-to-last page.
    buttonRight.setVisible(selected < images.length - 1);
  }
}
