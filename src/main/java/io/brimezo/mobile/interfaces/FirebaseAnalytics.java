package io.brimezo.mobile.interfaces;

/**
 * The platform's analytics, as the game sees them.
 */
public interface FirebaseAnalytics {
    void logEvent(String event);
}
