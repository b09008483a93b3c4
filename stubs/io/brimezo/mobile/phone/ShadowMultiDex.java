package io.brimezo.mobile.phone;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's VM under Robolectric: ART loads every dex file of the app itself, so
 * there MultiDex.install has nothing to do.
 */
@Implements(className = "android.support.multidex.MultiDex", isInAndroidSdk = false)
public class ShadowMultiDex {
    @Implementation
    public static void install(Context context) {
    }
}
