/*
 * Wraps an AAC encoder ("audio/mp4a-latm" MediaCodec) set up for 48 kHz stereo. prepare()
 * configures and starts the codec. encodeBuffer() copies each PCM block into a free codec input
 * buffer with its presentation time. stopEncoding() pushes one last tiny block flagged as end of
 * stream. Output draining, the codec, the listener and close() come from MediaEncoder. prepare
 * must run first, because encodeBuffer uses the codec directly.
 */
package app.audio.encode;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import app.encoding.EncoderListener;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class AudioEncoder extends MediaEncoder {
    /**
     * Set once the end-of-stream block is queued; after that, encodeBuffer returns at once on
     * every call.
     */
    public boolean closed;
    /**
     * Presentation time of the last encodeBuffer call plus the rounded duration of its bytes;
     * stopEncoding stamps the end-of-stream block with it.
     */
    public long lastPts;
    /**
     * Set by stopEncoding so that the next encodeBuffer queues its data with the end-of-stream
     * flag and closes the codec.
     */
    public boolean stopped;
    /**
     * elapsedRealtime in milliseconds, taken at prepare; stopEncoding reads it for the logged
     * duration and then resets it to -1.
     */
    public long startTime;

    public AudioEncoder(MuxerSession muxerSession, EncoderListener encoderListener) {
        super(muxerSession, encoderListener);
    }

    @Override // app.audio.encode.MediaEncoder
    public final boolean isVideo() {
        return false;
    }

    public final void prepare() {
        try {
            Log.d("MediaEncoder", "Audio. prepare");
            MediaCodec mediaCodec = this.codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
            MediaFormat audioFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2);
            audioFormat.setString("mime", "audio/mp4a-latm");
            audioFormat.setInteger("aac-profile", 2);
            audioFormat.setInteger("channel-mask", 12);
            audioFormat.setInteger("bitrate", 131072);
            audioFormat.setInteger("channel-count", 2);
            audioFormat.setInteger("max-input-size", 48000);
            // The last argument, 1, is MediaCodec.CONFIGURE_FLAG_ENCODE; no surface and no crypto
            // are used.
            mediaCodec.configure(audioFormat, (Surface) null, (MediaCrypto) null, 1);
            this.startTime = SystemClock.elapsedRealtime();
            Log.d("MediaEncoder", "Audio. prepare -> start");
            this.codec.start();
        } catch (IOException e) {
            Log.w("MediaEncoder", "Audio. Cannot prepare", e);
        }
    }

    public final void encodeBuffer(ByteBuffer byteBuffer, long presentationTime) {
        if (this.closed) {
            return;
        }
        // Output is drained before the first input attempt, and again whenever no input buffer is
        // free. With a timeout of 0 on dequeue, the loop never blocks inside the codec.
        drain(3);
        int size;
        while (true) {
            size = 0;
            try {
                // A negative index means no input buffer is free, so the loop drains and asks
                // again.
                int inputIndex = this.codec.dequeueInputBuffer(0L);
                if (inputIndex < 0) {
                    drain(3);
                    continue;
                }
                ByteBuffer inputBuffer = this.codec.getInputBuffer(inputIndex);
                if (inputBuffer == null) {
                    break;
                }
                ((Buffer) byteBuffer).limit(Math.min(byteBuffer.limit(), inputBuffer.capacity()));
                ((Buffer) inputBuffer).clear();
                // The limit set just above caps the copy at the input buffer's capacity, so bytes
                // beyond it are never queued.
                inputBuffer.put(byteBuffer);
                // The number of bytes actually copied; it becomes both the queued length and the
                // basis of the lastPts step.
                size = inputBuffer.position();
                if (this.stopped) {
                    // Flag 4 marks the end of the stream
                    this.codec.queueInputBuffer(inputIndex, 0, size, presentationTime, 4);
                    // closed is set before the final drain and close, so later calls return early.
                    this.closed = true;
                    Log.d("MediaEncoder", "Audio. close encoder");
                    drain(1);
                    close();
                } else {
                    this.codec.queueInputBuffer(inputIndex, 0, size, presentationTime, 0);
                }
                break;
            } catch (Throwable th) {
                Log.w("MediaEncoder", "Audio. Cannot process buffer", th);
                break;
            }
        }
        // 4 bytes per stereo 16-bit frame at 48 kHz
        long duration = size / 4 * 1000000L / 48000;
        // Example: 4096 bytes are 1024 frames. 1024 * 1000000 / 48000 = 21333, and 21333 % 4 = 1,
        // so 21332 is added to the presentation time.
        this.lastPts = duration - (duration % 4) + presentationTime;
        EncoderListener encoderListener = this.listener;
        if (encoderListener != null) {
            encoderListener.setAudioEncoded();
        }
    }

    public final void stopEncoding() {
        long duration = SystemClock.elapsedRealtime() - this.startTime;
        this.startTime = -1L;
        Log.d("MediaEncoder", "Audio. Stop encoding. Duration = " + duration + " ms");
        this.stopped = true;
        // The 2-byte buffer takes the stopped branch in encodeBuffer, which queues it with flag 4
        // at lastPts.
        encodeBuffer(ByteBuffer.allocate(2), this.lastPts);
    }
}
