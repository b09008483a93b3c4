package com.appodeal.gdx;

import com.appodeal.gdx.callbacks.SkippableVideoCallback;
import com.badlogic.gdx.Gdx;

import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Consumer;

/**
 * Stand-in for Appodeal's libGDX plug-in, which no registry serves; no ad network is reached. An
 * ad of an initialised type loads a moment after it is asked for; show plays a loaded ad of a
 * confirmed type for a moment, as if its viewer closed it then, and loads the next; hide stops a
 * shown one. Callbacks reach the game on the render thread.
 */
public class GdxAppodeal {
    static final long LOAD_MILLIS = 1000;
    static final long PLAY_MILLIS = 2000;

    private static final Timer timer = new Timer("GdxAppodeal", true);
    private static SkippableVideoCallback callbacks;
    private static int confirmed;
    private static int loaded;
    private static int shown;
    private static TimerTask playing;

    public static void disableLocationPermissionCheck() {
    }

    public static synchronized void confirm(int adTypes) {
        confirmed |= adTypes;
    }

    public static void initialize(String appKey, int adTypes) {
        load(adTypes);
    }

    public static synchronized void setSkippableVideoCallbacks(SkippableVideoCallback callback) {
        callbacks = callback;
    }

    public static synchronized boolean isLoaded(int adTypes) {
        return (loaded & adTypes) == adTypes;
    }

    public static synchronized void show(final int adTypes) {
        if (!isLoaded(adTypes) || (confirmed & adTypes) != adTypes) return;
        loaded &= ~adTypes;
        shown |= adTypes;
        post(SkippableVideoCallback::onSkippableVideoShown);
        playing = new TimerTask() {
            @Override
            public void run() {
                post(SkippableVideoCallback::onSkippableVideoFinished);
                close(adTypes);
            }
        };
        timer.schedule(playing, PLAY_MILLIS);
    }

    public static synchronized void hide(int adTypes) {
        if ((shown & adTypes) == 0) return;
        playing.cancel();
        close(adTypes);
    }

    private static synchronized void close(int adTypes) {
        shown &= ~adTypes;
        post(SkippableVideoCallback::onSkippableVideoClosed);
        load(adTypes);
    }

    private static void load(final int adTypes) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (GdxAppodeal.class) {
                    loaded |= adTypes;
                }
                post(SkippableVideoCallback::onSkippableVideoLoaded);
            }
        }, LOAD_MILLIS);
    }

    private static void post(final Consumer<SkippableVideoCallback> event) {
        Gdx.app.postRunnable(() -> {
            SkippableVideoCallback callback;
            synchronized (GdxAppodeal.class) {
                callback = callbacks;
            }
            if (callback != null) event.accept(callback);
        });
    }
}
