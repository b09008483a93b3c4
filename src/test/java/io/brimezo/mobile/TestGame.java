package io.brimezo.mobile;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.I18NBundle;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game, with the home screen's part recorded instead of shown. */
class TestGame extends SuperhexioGame {
	final List<String> events = new CopyOnWriteArrayList<String>();

	TestGame() {
		super(null, null, null);
		GdxTestSupport.runnables.clear();
		preferences = GdxTestSupport.preferences();
		strings = I18NBundle.createBundle(new FileHandle(new File("src/main/assets/i18n/superhexio")));
	}

	/** The loaded assets that a play screen takes. */
	static AssetManager assets() {
		return new AssetManager() {
			{
				addAsset("texturepack.atlas", TextureAtlas.class, GdxTestSupport.atlas());
			}
		};
	}

	/** A play screen of this game, sized for a landscape phone. */
	PlayScreen playScreen() {
		PlayScreen screen = new PlayScreen(this, assets());
		screen.resize(1334, 750);
		return screen;
	}

	@Override
	public void notifyGameReady() {
		events.add("ready");
	}

	@Override
	public void notifyMessage(String message) {
		events.add("message " + message);
	}

	@Override
	public void backToHomePage(boolean killed) {
		events.add("home " + killed);
	}

	@Override
	public void showConnectionError() {
		events.add("connection error");
	}
}
