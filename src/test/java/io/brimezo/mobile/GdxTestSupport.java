package io.brimezo.mobile;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

/** What the game needs of libGDX in a test, with no natives and no GL. */
public class GdxTestSupport {
	/** What Gdx.app.postRunnable queues; run by pump, as the render thread would. */
	static final ConcurrentLinkedQueue<Runnable> runnables = new ConcurrentLinkedQueue<Runnable>();

	static {
		Gdx.app = (Application) Proxy.newProxyInstance(GdxTestSupport.class.getClassLoader(), new Class[] {Application.class},
			(proxy, method, args) -> {
				if (method.getName().equals("postRunnable")) runnables.add((Runnable) args[0]);
				return method.getName().equals("getType") ? Application.ApplicationType.Desktop : null;
			});
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(GdxTestSupport.class.getClassLoader(), new Class[] {Graphics.class},
			(proxy, method, args) -> method.getName().equals("getWidth") ? (Object) 1334
				: method.getName().equals("getHeight") ? (Object) 750 : method.getReturnType() == float.class ? (Object) 0f : null);
	}

	private static boolean serversStarted;

	/** Starts the stand-in servers once: zone "near" answers pings at once, "far" after 300 ms. */
	static synchronized void servers() throws java.io.IOException {
		if (!serversStarted) io.brimezo.mobile.servers.GameServers.start(18080, 18081, "near=0", "far=300");
		serversStarted = true;
		PlayScreen.MM_URL = "http://localhost:18080";
	}

	/** Runs the queued runnables until done answers true, or fails after ten seconds. */
	static void pump(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Runnable runnable = runnables.poll();
			if (runnable != null) runnable.run();
			else Thread.sleep(5);
		}
	}

	/** A texture of that size that needs no GL. */
	public static Texture texture(final int width, final int height) {
		TextureData data = (TextureData) Proxy.newProxyInstance(GdxTestSupport.class.getClassLoader(),
			new Class[] {TextureData.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
		return new Texture(GL20.GL_TEXTURE_2D, 0, data) {
			@Override
			public void load(TextureData data) {
			}

			@Override
			public int getWidth() {
				return width;
			}

			@Override
			public int getHeight() {
				return height;
			}
		};
	}

	/** The play screen's atlas. */
	static TextureAtlas atlas() {
		Texture texture = texture(128, 64);
		TextureAtlas atlas = new TextureAtlas();
		atlas.addRegion("hexagon_white_degrade", texture, 0, 0, 64, 56);
		atlas.addRegion("hexagon_white_contour", texture, 64, 0, 64, 56);
		return atlas;
	}

	/** Preferences kept in memory. */
	static Preferences preferences() {
		Map<String, Object> values = new HashMap<String, Object>();
		return (Preferences) Proxy.newProxyInstance(GdxTestSupport.class.getClassLoader(), new Class[] {Preferences.class},
			(proxy, method, args) -> {
				if (method.getName().startsWith("put")) values.put((String) args[0], args[1]);
				if (method.getName().startsWith("get")) return values.containsKey(args[0]) ? values.get(args[0]) : args[1];
				return method.getReturnType() == Preferences.class ? proxy : null;
			});
	}
}
