package com.fenriro.sdk.ve.media;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;

import kotlin.ranges.LongRange;

/**
 * The hardware decoder that VideoDecoderFactory picks for a SurfaceRenderTarget: the platform's MediaCodec decodes the
 * first video track of the uri straight onto the target's surface. Before a frame is rendered its presentation time goes
 * to the target's settings (FrameTimestamp.presentationTimeUs, which the surface's frame listener reads); the decoder then waits on the target's lock
 * (the Semaphore of CompositeCallback kind 4) until the frame's reader has latched it and releases the lock, so one frame
 * is in flight at a time. Like the FFmpeg decoder (VideoDecodeCallback), it reports the stream's range in microseconds
 * with its frame rate, then the frame transform, before any frame, and each performed seek.
 */
public final class SurfaceVideoDecoder implements VideoDecoder {
    private static final String TAG = "SurfaceVideoDecoder";
    private static final long TIMEOUT_US = 10_000L;

    private final SurfaceRenderTarget target;
    private final PlaybackController controller;
    private MediaExtractor extractor;
    private MediaCodec codec;
    private volatile boolean interrupted = false;
    private boolean inputDone = false;

    public SurfaceVideoDecoder(Context context, Uri uri, DecoderOutput output, PlaybackController playbackController) {
        this.target = (SurfaceRenderTarget) output;
        this.controller = playbackController;
        MediaExtractor mediaExtractor = new MediaExtractor();
        MediaCodec decoder = null;
        try {
            mediaExtractor.setDataSource(context, uri, null);
            int track = -1;
            MediaFormat format = null;
            for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                MediaFormat trackFormat = mediaExtractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    track = i;
                    format = trackFormat;
                    break;
                }
            }
            if (track == -1) {
                Log.w(TAG, "No video track in " + uri, null);
                mediaExtractor.release();
                return;
            }
            mediaExtractor.selectTrack(track);
            long startUs = Math.max(0L, mediaExtractor.getSampleTime());
            long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0L;
            int frameRate = format.containsKey(MediaFormat.KEY_FRAME_RATE) ? frameRateOf(format) : 0;
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            decoder.configure(format, target.surface, null, 0);
            decoder.start();
            this.extractor = mediaExtractor;
            this.codec = decoder;

            // The range comes before the transform, and both before any frame, as the FFmpeg decoder reports them.
            playbackController.setPlaybackRange(new LongRange(startUs, startUs + durationUs), frameRate);
            FormatDrawParams renderState = playbackController.getRenderState();
            playbackController.setFrameTransform(new FrameTransform(format, renderState.getDrawParams(), renderState.getDrawSize()));
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Cannot open decoder for " + uri, e);
            if (decoder != null) {
                decoder.release();
            }
            mediaExtractor.release();
            this.extractor = null;
            this.codec = null;
        }
    }

    private static int frameRateOf(MediaFormat format) {
        try {
            return format.getInteger(MediaFormat.KEY_FRAME_RATE);
        } catch (ClassCastException e) {
            return (int) format.getFloat(MediaFormat.KEY_FRAME_RATE);
        }
    }

    @Override
    public void seekTo(long positionUs) {
        if (codec == null) {
            return;
        }
        extractor.seekTo(positionUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        codec.flush();
        inputDone = false;
        controller.onSeekPerformed(Math.max(0L, extractor.getSampleTime()));
    }

    /**
     * Decodes until the end of the stream or until interrupt(): FINISHED either way, FAILED when the decoder could not be
     * opened or the codec fails.
     */
    @Override
    public DecodeResult play() {
        // Local copies: clear() may run on the worker's thread while this loop ends.
        MediaCodec codec = this.codec;
        MediaExtractor extractor = this.extractor;
        if (codec == null || extractor == null) {
            return DecodeResult.FAILED;
        }
        Semaphore lock = (Semaphore) target.renderer.target;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            while (!interrupted) {
                if (!inputDone) {
                    int inputIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inputIndex >= 0) {
                        ByteBuffer input = codec.getInputBuffer(inputIndex);
                        int size = extractor.readSampleData(input, 0);
                        if (size < 0) {
                            codec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inputIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outputIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outputIndex >= 0) {
                    boolean endOfStream = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    if (info.size > 0) {
                        target.settings.presentationTimeUs = info.presentationTimeUs;
                        codec.releaseOutputBuffer(outputIndex, true);
                        // The frame's reader releases the lock once it has latched the frame.
                        lock.acquire();
                    } else {
                        codec.releaseOutputBuffer(outputIndex, false);
                    }
                    if (endOfStream) {
                        break;
                    }
                }
            }
            return DecodeResult.FINISHED;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return DecodeResult.FAILED;
        } catch (IllegalStateException e) {
            Log.w(TAG, "Decoding failed", e);
            return DecodeResult.FAILED;
        }
    }

    /**
     * Gives the output buffer back to the codec without rendering it.
     */
    @Override
    public void releaseBuffer(int index) {
        if (codec != null) {
            codec.releaseOutputBuffer(index, false);
        }
    }

    @Override
    public void interrupt() {
        interrupted = true;
    }

    /**
     * Releases the codec and the extractor; play() afterwards fails.
     */
    @Override
    public void clear() {
        interrupted = true;
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }
}
