/*
 * Receives decoded video frames for a VideoTrimWorker, uploads each one to the worker's textures,
 * renders it through the worker's effect resources, and stamps the encoder's presentation time.
 * Frames before the first one at or after endUs are dropped, and a frame past durationUs ends
 * decoding. Each accepted frame also sends the matching span of the worker's pending PCM to the
 * audio sink via processAudio. Once two encoders are ready, the frames are paced by a handshake:
 * each frame waits until the listener's video and audio flags are both cleared, then sets them
 * again.
 */
package app.media;

import android.opengl.GLES20;
import android.util.Log;

import app.audio.encode.AudioEncodeData;
import app.audio.encode.MuxerSession;
import app.viewport.ScreenViewport;
import app.egl.VideoEncoder;
import app.encoding.SignalingEncoderListener;
import app.util3.AppUtils;
import app.player.effects.EffectResources;

import com.fenriro.sdk.ve.media.FrameTransform;
import com.fenriro.sdk.ve.media.FrameOutputListener;
import com.google.android.gms.internal.play_billing.AppHelpers;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class FrameRenderer implements FrameOutputListener {
    /**
     * Count of PCM bytes already submitted; processAudio sends only the bytes beyond it and then
     * raises it to the new target.
     */
    public int encodedBytes;
    public final VideoEncoder muxer;
    public final MuxerSession videoStream;
    public final long startOffsetUs;
    public final AudioEncodeData audioConfig;
    public final VideoTrimWorker owner;

    public FrameRenderer(VideoTrimWorker owner, AudioEncodeData encodeData, VideoEncoder encoder, long startOffset, MuxerSession stream) {
        this.owner = owner;
        this.audioConfig = encodeData;

        this.muxer = encoder;
        this.startOffsetUs = startOffset;
        this.videoStream = stream;

    }

    /**
     * Turns a timestamp into a byte target in 48 kHz stereo 16-bit PCM, aligns that target down,
     * holds back one alignment block, and submits the bytes between encodedBytes and the target in
     * slices of at most 20480 bytes. Per-frame calls use 4096-byte alignment and the final flush
     * uses 4.
     */
    public final void processAudio(final long tsUs, boolean isCompressed) {
        final SignalingEncoderListener signal = owner.audioEncoder;
        int alignment;
        if (isCompressed) {
            alignment = 4096;
        } else {
            alignment = 4;
        }

        try {
            // The offset from the first accepted frame is divided by 1e9 to give seconds; a null
            // firstTimestampUs fails while unboxing and lands in the catch below.
            double tsSec = (tsUs - this.owner.firstTimestampUs) / 1.0E9D;
            int audioSampleRate = 48000;

            // 2 channels of 16-bit samples
            double byteCount = tsSec * (double) (2 * 2) * (double) audioSampleRate;
            long roundedBytes = (int) Math.round(byteCount);
            int frameAligned = (int) (roundedBytes - roundedBytes % 4);
            // Worked example: a difference of 1e9 gives 1.0 s, so 192000 bytes. With 4096-byte
            // alignment, 192000 % 4096 = 3584, which leaves 188416; subtracting the held-back
            // block gives 184320.
            int targetBytes = Math.max(0, frameAligned - frameAligned % alignment - alignment);

            int offset = encodedBytes;
            int bytesToProcess = targetBytes - offset;

            // Nothing new to send, so the audio side is marked done to let the frame handshake
            // proceed.
            if (bytesToProcess <= 0) {
                signal.setAudioEncoded();
            } else {
                ByteBuffer audioSource = owner.pendingAudio;
                if (audioSource != null) {
                    int size = 20480;

                    // The loop runs while more than one full slice remains, so the submit after it
                    // always sends between 1 and 20480 bytes.
                    while (bytesToProcess > size) {
                        // Each slice is stamped from its starting byte offset through
                        // AppUtils.samplesToNanos, plus the worker's startUs.
                        long ts = AppUtils.samplesToNanos(offset) + this.owner.startUs;
                        ((Buffer) audioSource).position(offset);
                        // slice() shares the pending buffer's bytes from the current position, so
                        // the view costs no copy.
                        ByteBuffer chunkView = audioSource.slice();
                        ((Buffer) chunkView).limit(Math.min(size, audioSource.limit()));
                        bytesToProcess = (bytesToProcess - size);
                        offset = (offset + size);
                        this.owner.submitAudio(chunkView, ts);
                    }

                    long ts = AppUtils.samplesToNanos(offset) + this.owner.startUs;
                    ((Buffer) audioSource).position(offset);
                    ByteBuffer finalChunk = audioSource.slice();
                    ((Buffer) finalChunk).limit(Math.min(bytesToProcess, audioSource.limit()));
                    this.owner.submitAudio(finalChunk, ts);
                } else {
                    // With no pending buffer, audio is marked done, but encodedBytes still
                    // advances below.
                    signal.setAudioEncoded();
                }

                encodedBytes = targetBytes;
            }
        } catch (Exception e) {
            Log.e("VideoTrimWork", "Cannot process audio!", e);
            // On any failure, a zero-filled 4-byte buffer is submitted so the sink still gets a
            // sample at this time.
            this.owner.submitAudio(ByteBuffer.allocate(4), tsUs - this.owner.firstTimestampUs);
        }
    }

    @Override
    public final void onFrame(FrameTransform transform, int bufferIndex, ByteBuffer frameBuffer, long timestamp, int flags) {
        // Decoder timestamps are scaled by 1000; every comparison and stamp below uses the scaled
        // value.
        long frameTime = timestamp * 1000L;

        VideoTrimWorker worker = this.owner;
        // The first frame at or after endUs fixes the zero point; only then do frames begin to
        // render.
        if (frameTime >= worker.endUs && worker.firstTimestampUs == null) {
            worker.firstTimestampUs = frameTime;
        }

        if (this.owner.firstTimestampUs == null) {
            this.owner.decoder.releaseBuffer(bufferIndex);
            return;
        }

        long durationUs = this.owner.durationUs;
        // Past the duration, the remaining audio up to durationUs is flushed with 4-byte
        // alignment, then the decoder is interrupted and this frame is discarded.
        if (frameTime > durationUs) {
            this.processAudio(durationUs, false);
            this.owner.decoder.interrupt();
            this.owner.decoder.releaseBuffer(bufferIndex);
            return;
        }

        // The frame is uploaded before its buffer is released, because the decoder owns that
        // buffer.
        YuvPlanes.upload(transform, this.owner.textureIds, frameBuffer);
        this.owner.decoder.releaseBuffer(bufferIndex);

        SignalingEncoderListener encoder = this.owner.audioEncoder;
        if (encoder.readyCount.get() >= 2) {
            // Wait until both encoders have taken the previous frame
            while (encoder.videoEncoded || encoder.audioEncoded) {
                Object monitor = encoder.monitor;
                synchronized (monitor) {
                    try {
                        // The timed 50 ms wait rechecks the flags even without a notify; an
                        // interrupt is printed and the loop continues.
                        encoder.monitor.wait(50L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        SignalingEncoderListener listener = this.owner.audioEncoder;
        if (listener.readyCount.get() >= 2) {
            listener.videoEncoded = true;
            listener.audioEncoded = true;
        }

        // With no audio sources, audio is marked done at once so the handshake is not held up.
        if (this.audioConfig.getSources().isEmpty()) {
            this.owner.audioEncoder.setAudioEncoded();
        } else {
            this.processAudio(frameTime, true);
        }

        this.owner.lastPtsUs = frameTime;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        ScreenViewport viewport = this.owner.viewport;
        GLES20.glViewport(viewport.x, viewport.y, viewport.width, viewport.height);
        // 16384 is GL_COLOR_BUFFER_BIT, which clears the default framebuffer bound above.
        GLES20.glClear(16384);

        VideoTrimWorker current = this.owner;
        EffectResources renderer = current.renderer;
        int[] textureIds = current.textureIds;
        int colorFormat = transform.colorFormat;
        // Color format 1 goes through the filter path and every other format through the buffers
        // path, each with its own flag.
        if (colorFormat == 1) {
            renderer.filter.renderFrame(colorFormat, false, textureIds, transform.displayMatrix, transform.frameMatrix);
        } else {
            renderer.buffers.render(colorFormat, true, textureIds, transform.displayMatrix, transform.frameMatrix);
        }

        // Worked example: a first timestamp of 5,000,000, a frameTime of 5,033,000 and a start
        // offset of 0 give a presentation time of 33,000.
        this.muxer.setPresentationTime(frameTime - this.owner.firstTimestampUs + this.startOffsetUs);
        this.muxer.swapBuffers();

        try {
            this.videoStream.requestDrain();
        } catch (IllegalStateException e) {
            // A drain failure marks the worker failed and stops decoding, with no rethrow.
            this.owner.failed = true;
            this.owner.decoder.interrupt();
        }
    }
}
