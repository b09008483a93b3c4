package com.jirbo.adcolony;

/**
 * Stand-in for AdColony's SDK, which no registry serves: the events of its ads.
 */
public interface AdColonyAdListener {
    void onAdColonyAdAttemptFinished(AdColonyAd ad);

    void onAdColonyAdStarted(AdColonyAd ad);
}
