package com.vungle.publisher;

/**
 * Stand-in for Vungle's SDK, which no registry serves: the events of its ads.
 */
public interface EventListener {
    void onAdStart();

    void onAdEnd(boolean wasCallToActionClicked);

    void onAdUnavailable(String reason);

    void onAdPlayableChanged(boolean isAdPlayable);

    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
