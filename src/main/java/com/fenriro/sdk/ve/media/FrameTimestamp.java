package com.fenriro.sdk.ve.media;

/**
 * The presentation time, in microseconds, of the frame that a surface decoder last rendered to
 * its SurfaceTexture: the decoder writes it before rendering, the frame listener reads it.
 */
public final class FrameTimestamp {
    public volatile long presentationTimeUs;
}
