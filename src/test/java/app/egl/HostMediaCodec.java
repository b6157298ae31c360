package app.egl;

import android.media.MediaCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * Robolectric's MediaCodec with the end of a surface-fed encoder's input: signalEndOfInputStream (native on the
 * device) queues an empty last buffer, so that the encoder's output ends with its end-of-stream buffer.
 */
@Implements(MediaCodec.class)
public class HostMediaCodec extends ShadowMediaCodec {
    @RealObject private MediaCodec codec;

    @Implementation
    protected void signalEndOfInputStream() {
        int index = codec.dequeueInputBuffer(0);
        if (index >= 0) {
            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }
}
