package io.brimezo.mobile.interfaces;

/**
 * The platform's crash reports, as the game sees them.
 */
public interface FirebaseCrash {
    void report(Exception e);
}
