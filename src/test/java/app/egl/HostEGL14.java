package app.egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Robolectric's EGL14 (which draws nothing) with the "no object" constants that the device's EGL class init sets
 * natively (handle 0): the program compares with and hands on EGL_NO_SURFACE, EGL_NO_CONTEXT and EGL_NO_DISPLAY;
 * and the current display, which a context that wraps the current one adopts (Robolectric's one display).
 * A window surface keeps its window: a swap onto an encoder's input surface hands the codec a frame (HostMediaCodec).
 */
@Implements(EGL14.class)
public class HostEGL14 extends ShadowEGL14 {
    @Implementation
    protected static void __staticInitializer__() {
        ClassParameter<Long> none = ClassParameter.from(long.class, 0L);
        ReflectionHelpers.setStaticField(EGL14.class, "EGL_NO_SURFACE", ReflectionHelpers.callConstructor(EGLSurface.class, none));
        ReflectionHelpers.setStaticField(EGL14.class, "EGL_NO_CONTEXT", ReflectionHelpers.callConstructor(EGLContext.class, none));
        ReflectionHelpers.setStaticField(EGL14.class, "EGL_NO_DISPLAY", ReflectionHelpers.callConstructor(EGLDisplay.class, none));
    }

    @Implementation
    protected static EGLDisplay eglGetCurrentDisplay() {
        return eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
    }

    private static final Map<EGLSurface, Object> windows = Collections.synchronizedMap(new IdentityHashMap<>());

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs, int offset) {
        EGLSurface surface = ShadowEGL14.eglCreateWindowSurface(display, config, window, attribs, offset);
        windows.put(surface, window);
        return surface;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        HostMediaCodec.queueFrame(windows.get(surface), HostEGLExt.presentationTimeNs(surface));
        return true;
    }
}
