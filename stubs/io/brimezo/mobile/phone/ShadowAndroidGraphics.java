package io.brimezo.mobile.phone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the phone's GPU under Robolectric: OpenGL ES 2.0 is taken as there, and pause and
 * destroy stop at once instead of waiting for a render thread that never runs.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @RealObject
    private Object graphics;

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void pause() throws ReflectiveOperationException {
        stop();
    }

    @Implementation
    protected void destroy() throws ReflectiveOperationException {
        stop();
    }

    private void stop() throws ReflectiveOperationException {
        java.lang.reflect.Field running = graphics.getClass().getDeclaredField("running");
        running.setAccessible(true);
        running.setBoolean(graphics, false);
    }
}
