/*
 * Pushes frames into SingleAudioFormatter instances and flushes them while the shared BufferQueue
 * has free buffers. tryProcess offers a frame and then flushes. If the formatter refuses the
 * frame, it flushes once more and retries before parking the frame at the head of pendingRequests.
 * processBuffer moves formatters that report FAILED or FINISHED into finishedFormatters and drops
 * their entry from pendingBuffers.
 */
package com.fenriro.sdk.ve.media;

import app.audio2.FrameSource;
import app.effects7.Fraction;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Feeds audio frames to {@link SingleAudioFormatter} instances and retires the formatters that
 * have finished or failed.
 */
public final class AudioInputQueue {

    public final LinkedList<FrameSource> pendingRequests = new LinkedList<>();

    public final LinkedList<FrameSource> retryQueue = new LinkedList<>();

    public final BufferQueue bufferQueue = new BufferQueue();

    public final List inputs;

    public List<FormatterData> pendingBuffers = new ArrayList<>();

    public final ArrayList<SingleAudioFormatter> finishedFormatters = new ArrayList<>();

    public final int maxConcurrent = 4;

    public final long byteRate = 48000 * 4L;

    public Fraction lastTimestamp;

    public boolean draining;

    public boolean endOfStream;

    public AudioInputQueue(List inputs) {
        // Rejects a null list with NullPointerException.
        inputs.getClass();
        this.inputs = inputs;
    }

    public final boolean tryProcess(FormatterData data, FrameSource frame) {
        SingleAudioFormatter formatter = data.formatter;
        SampleResult result = formatter.addFrame(frame);
        SampleResult success = SampleResult.SUCCESS;
        if (result == success) {
            processBuffer(data);
            return true;
        } else {
            // The first add was refused, so a flush is tried to make room before a second attempt.
            result = processBuffer(data);
            if (result == SampleResult.FAILED || result == SampleResult.FINISHED) {
                // The formatter has just been retired, and returning true keeps the frame out of
                // the requeue.
                return true;
            }
            if (result == success && formatter.addFrame(frame) == success) {
                processBuffer(data);
                return true;
            }
            // Head insertion keeps the refused frame first in line for the next attempt.
            pendingRequests.addFirst(frame);
            return false;
        }
    }

    public final SampleResult processBuffer(FormatterData data) {
        // With no free buffers nothing is flushed and the formatter stays in pendingBuffers.
        if (bufferQueue.getFreeBuffers() == 0) {
            return SampleResult.RETRY_LATER;
        } else {
            SampleResult result = data.formatter.flush();
            if (result == SampleResult.FAILED || result == SampleResult.FINISHED) {
                finishedFormatters.add(data.formatter);
                pendingBuffers.remove(data);
            }
            return result;
        }
    }
}
