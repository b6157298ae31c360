/*
 * Moves encoded output from a MediaCodec into a MuxerSession that is shared by one video encoder
 * and, when audio is recorded, one audio encoder. drain() polls the codec without blocking. On the
 * format-changed event it adds this encoder's track and counts itself in the session's
 * startedCount. The encoder that brings that count up to trackCount starts the muxer, while any
 * earlier one waits on the session's monitor. Encoded buffers then go through
 * MuxerSession.writeSample. close() stops the codec and lets the session stop the muxer. The codec
 * field must be set by a subclass, as VideoEncoder.prepare does, before drain is called.
 */
package app.audio.encode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

import app.encoding.EncoderListener;
import app.errors.Errors;
import app.errors.StateErrors;

public abstract class MediaEncoder implements AutoCloseable {
    static final String TAG = "MediaEncoder";

    public final MuxerSession muxer;
    public final EncoderListener listener;
    /**
     * Reused for every dequeued buffer; after dequeueOutputBuffer its offset, size, flags and
     * presentation time describe the buffer being handled.
     */
    public final MediaCodec.BufferInfo bufferInfo;
    /**
     * Assigned by the subclass's prepare and set to null in close(); drain() uses it without a
     * null check, so prepare must come first.
     */
    public MediaCodec codec;

    /**
     * Track index in the muxer, valid once drain() has handled the output format.
     */
    public int trackIndex = -1;
    /**
     * This encoder's own flag, set at the end of the format-changed step; it gates sample writes
     * and whether close() calls stopMuxer.
     */
    public boolean muxerStarted;
    public long firstPresentationTimeUs;
    public long maxPresentationTimeUs;
    /**
     * Stays true while buffers carry timestamp 0, so firstPresentationTimeUs holds the first
     * positive timestamp seen.
     */
    public boolean awaitingFirstFrame = true;


    public MediaEncoder(MuxerSession muxer, EncoderListener listener) {
        this.muxer = muxer;
        this.listener = listener;
        bufferInfo = new MediaCodec.BufferInfo();
    }

    public abstract boolean isVideo();

    // mode: 1 = END_OF_STREAM, 2 = SINGLE_FRAME, 3 = MULTIPLE_FRAMES
    public boolean drain(int mode) {
        boolean isVideo = isVideo();
        String type = isVideo ? "video" : "audio";
        Log.d(TAG, "Drain encoder. Type = " + type + ", mode " +
                (mode == 1
                        ? "END_OF_STREAM"
                        : mode == 2
                                ? "SINGLE_FRAME"
                                : mode == 3
                                        ? "MULTIPLE_FRAMES"
                                        : "null"));

        // Only the video encoder signals end of input here, before output is drained.
        if (mode == 1 && isVideo) {
            codec.signalEndOfInputStream();
        }

    // The label lets the end-of-stream check leave the loop from inside the nested branches.
    drain:
        while (true) {
            int encoderStatus;
            try {
                // A timeout of 0 makes the call return at once, with INFO_TRY_AGAIN_LATER when no
                // output is ready.
                encoderStatus = codec.dequeueOutputBuffer(bufferInfo, 0);
            } catch (IllegalStateException e) {
                Log.e(TAG, "Exception while dequeueOutputBuffer", e);
                // The codec is reset and the drain reports failure instead of propagating the
                // exception.
                codec.reset();
                return false;
            }
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // In END_OF_STREAM mode the loop keeps polling until a buffer flagged
                // end-of-stream arrives; other modes stop as soon as no output is ready.
                if (mode == 1) {
                    continue;
                }
                break;
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // A format may only be applied once, before the muxer is started.
                if (muxerStarted) {
                    StateErrors.throwIllegalState("format changed twice");
                    return false;
                }
                MediaFormat newFormat = codec.getOutputFormat();

                boolean isAudio = !isVideo;
                int addedTrack;
                // Tracks can only be added before the shared muxer starts, so the check and
                // addTrack run under the session lock that the other encoder also takes.
                synchronized (muxer) {
                    Log.d(TAG, "Muxer. Add track. isAudio = " + isAudio + ", format = " + newFormat);
                    if (muxer.muxerStarted) {
                        throw new IllegalStateException("Muxer already started");
                    }
                    addedTrack = muxer.muxer.addTrack(newFormat);
                    // The audio encoder's track index is stored in videoTrackIndex, which
                    // writeSample compares against. The export muxer receives only this track, so
                    // it is track 0 there.
                    if (isAudio) {
                        muxer.videoTrackIndex = addedTrack;
                        if (muxer.exportMuxer != null) {
                            muxer.exportMuxer.addTrack(newFormat);
                        }
                    }
                }
                trackIndex = addedTrack;

                boolean started;
                synchronized (muxer) {
                    Log.d(TAG, "Muxer. start! mStartedCount = " + muxer.startedCount + ", mEncoderCount = " + muxer.trackCount);
                    // With audio, trackCount is 2: the first encoder to get here raises the count
                    // to 1 and waits below, and the second raises it to 2, starts both muxers, and
                    // notifyAll wakes the first. Without audio, the single encoder starts the
                    // muxer itself.
                    int startedCount = ++muxer.startedCount;
                    if (muxer.trackCount > 0 && startedCount == muxer.trackCount) {
                        try {
                            muxer.muxer.start();
                            if (muxer.exportMuxer != null) {
                                muxer.exportMuxer.start();
                            }
                            muxer.muxerStarted = true;
                            muxer.notifyAll();
                        } catch (Exception e) {
                            Log.w(TAG, "Cannot start muxer!", e);
                            // On failure muxerStarted stays false and the session is marked
                            // failed, which ends the other encoder's wait; this one returns.
                            muxer.muxerStarted = false;
                            muxer.failed = true;
                            return false;
                        }
                    }
                    started = muxer.muxerStarted;
                }

                // wait until the other encoder has started the muxer
                if (!started) {
                    synchronized (muxer) {
                        // The 100 ms timed wait re-checks the flags even without a notify. It also
                        // ends once the session isFinished, which only happens when audio is
                        // recorded. Interrupts are logged and the waiting goes on.
                        while (!muxer.muxerStarted && !muxer.isFinished()) {
                            try {
                                muxer.wait(100);
                            } catch (InterruptedException e) {
                                Log.w(TAG, "Cannot drain encoder", e);
                            }
                        }
                    }
                }

                if (listener != null) {
                    listener.setEncoderReady();
                }
                // Set even when the wait ended because the session finished, so later buffers
                // still reach writeSample.
                muxerStarted = true;
            } else if (encoderStatus < 0) {

            } else {
                if (awaitingFirstFrame) {
                    // Only a positive timestamp can become the first frame's time.
                    if (bufferInfo.presentationTimeUs > 0) {
                        awaitingFirstFrame = false;
                        firstPresentationTimeUs = bufferInfo.presentationTimeUs;
                    }
                }
                maxPresentationTimeUs = Math.max(maxPresentationTimeUs, bufferInfo.presentationTimeUs);

                ByteBuffer encodedData = codec.getOutputBuffer(encoderStatus);

                if (encodedData != null) {
                    // Codec config data is not written as a sample: its size is zeroed so the
                    // write is skipped, but the buffer is still released below.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        bufferInfo.size = 0;
                    }

                    if (bufferInfo.size != 0) {
                        if (!muxerStarted) {
                            StateErrors.throwIllegalState("muxer hasn't started");
                            return false;
                        }

                        // Position and limit are only adjusted when the data starts past offset 0.
                        if (bufferInfo.offset > 0) {
                            encodedData.position(bufferInfo.offset);
                            encodedData.limit(bufferInfo.offset + bufferInfo.size);
                        }

                        // On a failed write the buffer is handed back to the codec before the
                        // failure is returned.
                        if (!muxer.writeSample(trackIndex, type, encodedData, bufferInfo)) {
                            codec.releaseOutputBuffer(encoderStatus, false);
                            return false;
                        }
                    }

                    codec.releaseOutputBuffer(encoderStatus, false);
                    // SINGLE_FRAME mode returns after the first released buffer, even one that
                    // carried config data or was empty.
                    if (mode == 2) {
                        return true;
                    }

                    // The end-of-stream buffer has already been written and released here, so
                    // leaving the loop ends the drain with success.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break drain;
                    }
                } else {
                    Errors.throwIllegalArgument("Index " + encoderStatus
                            + " is not a dequeued output bufferor the codec is configured with an output surface");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void close() {
        Log.d(TAG, "close");
        // Setting codec to null makes a second close skip the stop and release.
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        // Only encoders that got through the start step count in startedCount, so only they
        // decrement it in stopMuxer.
        if (!muxerStarted) return;
        try {
            muxer.stopMuxer();
        } catch (IllegalStateException e) {
            Log.w(TAG, "Cannot close", e);
        }
    }
}
