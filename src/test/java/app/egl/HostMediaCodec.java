/*
 * Links each encoder's input surface to its codec, so that HostEGL14's swaps become one-byte input
 * buffers and the input ends with an empty end-of-stream buffer.
 */
package app.egl;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Robolectric's MediaCodec with the end of a surface-fed encoder's input: signalEndOfInputStream (native on the
 * device) queues an empty last buffer, so that the encoder's output ends with its end-of-stream buffer.
 */
@Implements(MediaCodec.class)
public class HostMediaCodec extends ShadowMediaCodec {
    @RealObject private MediaCodec codec;

    private static final Map<Object, MediaCodec> inputs = Collections.synchronizedMap(new IdentityHashMap<>());

    @Implementation
    protected Surface createInputSurface() {
        // The new Surface serves as the identity key that the EGL window surface is created on and
        // later looked up by.
        Surface surface = new Surface(new SurfaceTexture(false));
        inputs.put(surface, codec);
        return surface;
    }

    static void queueFrame(Object window, long presentationTimeNs) {
        // A null window or one not made by createInputSurface, such as a screen surface, maps to
        // no encoder, and nothing is queued.
        MediaCodec encoder = window == null ? null : inputs.get(window);
        // Timeout 0 does not wait; with no free input buffer (-1) the frame is dropped.
        int index = encoder == null ? -1 : encoder.dequeueInputBuffer(0);
        if (index >= 0) {
            encoder.getInputBuffer(index).put((byte) 0);
            // The time converts from ns to µs: 33,366,666 ns becomes 33,366 µs.
            encoder.queueInputBuffer(index, 0, 1, presentationTimeNs / 1000, 0);
        }
    }

    @Implementation
    protected void signalEndOfInputStream() {
        int index = codec.dequeueInputBuffer(0);
        // With no free input buffer, no end-of-stream buffer is queued.
        if (index >= 0) {
            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }
}
