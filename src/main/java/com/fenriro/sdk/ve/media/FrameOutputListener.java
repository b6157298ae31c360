/*
 * Callback that receives one decoded frame's bytes with its transform, color format, duration and
 * index.
 */
package com.fenriro.sdk.ve.media;

import java.nio.ByteBuffer;

public interface FrameOutputListener {
    void onFrame(
            FrameTransform frameTransform,
            int colorFormat,
            ByteBuffer yuvData,
            long durationUs,
            int frameIndex
    );
}
