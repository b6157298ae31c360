/*
 * Video-only variant of SignalingEncoderListener: audio completion is ignored, video completion
 * clears videoEncoded and wakes one thread waiting on monitor, and each ready call increments
 * readyCount.
 */
package app.encoding;

import java.util.concurrent.atomic.AtomicInteger;

public final class VideoEncoderListener implements EncoderListener {
    public final Object monitor;
    public final AtomicInteger readyCount;
    public volatile boolean videoEncoded;

    public VideoEncoderListener() {
        this.monitor = new Object();
        this.videoEncoded = false;
        this.readyCount = new AtomicInteger(0);
    }

    @Override
    public final void setAudioEncoded() {
    }

    @Override
    public final void setVideoEncoded() {
        this.videoEncoded = false;
        synchronized (this.monitor) {
            this.monitor.notify();
        }
    }

    @Override
    public final void setEncoderReady() {
        this.readyCount.incrementAndGet();
    }
}
