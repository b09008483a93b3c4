package com.appodeal.gdx.callbacks;

/**
 * Stand-in for Appodeal's libGDX plug-in, which no registry serves: a skippable video's events.
 */
public interface SkippableVideoCallback {
    void onSkippableVideoLoaded();

    void onSkippableVideoFailedToLoad();

    void onSkippableVideoShown();

    void onSkippableVideoFinished();

    void onSkippableVideoClosed();
}
