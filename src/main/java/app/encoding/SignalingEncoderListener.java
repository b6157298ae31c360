/*
 * Encoder listener that counts calls to setEncoderReady and, on each audio or video completion,
 * clears the matching flag and wakes one thread waiting on monitor.
 */
package app.encoding;

import java.util.concurrent.atomic.AtomicInteger;

public final class SignalingEncoderListener implements EncoderListener {
    public final Object monitor = new Object();
    public volatile boolean videoEncoded = false;
    public volatile boolean audioEncoded = false;
    public final AtomicInteger readyCount = new AtomicInteger(0);

    public SignalingEncoderListener() {
    }

    @Override
    public final void setVideoEncoded() {
        this.videoEncoded = false;
        synchronized (this.monitor) {
            // notify must be called while holding monitor, and it wakes at most one waiter.
            this.monitor.notify();
        }
    }

    @Override
    public final void setAudioEncoded() {
        this.audioEncoded = false;
        synchronized (this.monitor) {
            this.monitor.notify();
        }
    }

    @Override
    public final void setEncoderReady() {
        this.readyCount.incrementAndGet();
    }
}
