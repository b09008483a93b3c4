package io.brimezo.mobile.phone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone under Robolectric: libGDX's natives, which a JVM on any machine lacks,
 * are not loaded.
 */
@Implements(className = "com.badlogic.gdx.utils.GdxNativesLoader", isInAndroidSdk = false)
public class ShadowGdxNativesLoader {
    @Implementation
    public static void load() {
    }
}
