package com.google.firebase.crash;

import android.util.Log;

/**
 * Stand-in for Firebase crash reporting, which no registry serves: it logs the reports.
 */
public final class FirebaseCrash {
    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "report", throwable);
    }
}
