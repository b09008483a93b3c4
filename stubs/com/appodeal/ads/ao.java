package com.appodeal.ads;

/**
 * Stand-in for an internal part of Appodeal's SDK, which no registry serves: a network's ad
 * availability.
 */
public class ao {
    public enum a {
        AVAILABLE, NOT_AVAILABLE_AFTER_DELAY
    }
}
