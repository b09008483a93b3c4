package com.jirbo.adcolony;

/**
 * Stand-in for AdColony's SDK, which no registry serves: an ad, as the SDK reports it.
 */
public abstract class AdColonyAd {
    public abstract boolean shown();

    public abstract boolean canceled();
}
