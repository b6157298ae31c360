/*
 * Stores the time set for each surface, for HostEGL14's swap to read back and attach to the
 * encoder frame it queues.
 */
package app.egl;

import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/** EGLExt's presentation time (native on the device), kept for the surface's next swap (HostEGL14). */
@Implements(EGLExt.class)
public class HostEGLExt {
    /**
     * Keys are compared by identity, not equals, and the map is synchronized for calls from
     * several threads.
     */
    private static final Map<EGLSurface, Long> times = Collections.synchronizedMap(new IdentityHashMap<>());

    @Implementation
    protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long nsecs) {
        times.put(surface, nsecs);
        return true;
    }

    static long presentationTimeNs(EGLSurface surface) {
        Long time = times.get(surface);
        // A surface never given a time reads 0; a stored time stays until replaced, so later swaps
        // reuse it.
        return time == null ? 0L : time;
    }
}
