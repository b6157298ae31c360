/*
 * Holds the shared state for trimming one video: time bounds, renderer, textures, viewport, the
 * encoder handshake listener, the audio sink, and the FrameRenderer that reads and writes these
 * fields on each decoded frame. Audio is optional: when the config has no sources, both
 * audioSource and audioSink are null and submitAudio does nothing. submitAudio wraps a buffer with
 * a timestamp over a denominator of 1e9 and writes it to the sink under the first source's uuid.
 */
package app.media;

import android.content.Context;
import android.net.Uri;
import android.util.Size;

import app.audio.encode.AudioEncodeData;
import app.audio.encode.AudioSink;
import app.audio.encode.AudioSource;
import app.audio.encode.EncoderHandle;
import app.audio.encode.MuxerSession;
import app.audio2.SimpleAudioSamplesHolder;
import app.callbacks.TaskRunnable;
import app.core.VideoDrawParams;
import app.effects7.Fraction;
import app.viewport.ScreenViewport;
import app.egl.VideoEncoder;
import app.encoding.SignalingEncoderListener;
import app.player.effects.EffectResources;

import com.fenriro.sdk.core.Rotation;
import com.fenriro.sdk.ve.media.VideoDecoder;

import java.nio.ByteBuffer;

public final class VideoTrimWorker {
    public final VideoDecoderFactory decoderFactory;
    public final long startUs;
    public final long endUs;
    public final long durationUs;
    public final Context context;
    public final EffectResources renderer;
    public final SignalingEncoderListener audioEncoder;
    public final AudioSink audioSink;
    public final VideoDrawParams clock;
    /**
     * Null until FrameRenderer sees a frame at or after endUs; it is then the zero point for
     * presentation times and audio byte targets.
     */
    public Long firstTimestampUs;

    public final Uri uri;
    public final AudioSource audioSource;
    public final ScreenViewport viewport;
    public final FrameRenderer frameHandler;
    /**
     * Not set by the constructor; it must be assigned before frames arrive, because FrameRenderer
     * releases buffers and interrupts decoding through it.
     */
    public VideoDecoder decoder;
    public final int[] textureIds = new int[3];
    public long frameRate = 30L;
    /**
     * The PCM that FrameRenderer slices from; while it is null, audio is only marked as encoded
     * and never sent.
     */
    public ByteBuffer pendingAudio;
    public long lastPtsUs;
    /**
     * Volatile so that the flag FrameRenderer sets on a drain failure is visible to other threads.
     */
    public volatile boolean failed = false;
    public final TaskRunnable rotationTask;

    public VideoTrimWorker(Context context, VideoDecoderFactory decoderFactory, long startUs, long endUs, long durationUs, AudioEncodeData audioConfig, Uri uri, MuxerSession muxerSession, VideoEncoder muxer, SignalingEncoderListener audioEncoder, EffectResources renderer, Size surfaceSize, Rotation rotation, VideoDrawParams clock) {

        this.decoderFactory = decoderFactory;
        this.startUs = startUs;
        this.endUs = endUs;
        this.durationUs = durationUs;
        this.context = context;
        this.uri = uri;
        this.renderer = renderer;
        this.audioEncoder = audioEncoder;

        // Only the first audio source is used, even when there are several.
        this.audioSource = audioConfig.getSources().isEmpty() ? null : audioConfig.getSources().get(0);
        this.viewport = new ScreenViewport(surfaceSize.getWidth(), surfaceSize.getHeight(), 0);
        this.clock = clock;
        AudioSink audioSink;
        if (audioConfig.getSources().isEmpty()) {
            audioSink = null;
        } else {
            EncoderHandle encoderHandle = muxerSession.audioSender;
            // The sink is also null when the session has no audio sender.
            audioSink = encoderHandle != null ? encoderHandle.getSink() : null;
        }

        this.audioSink = audioSink;
        this.rotationTask = new TaskRunnable(18, this, rotation);
        // startUs becomes the renderer's presentation-time offset.
        this.frameHandler = new FrameRenderer(this, audioConfig, muxer, startUs, muxerSession);
    }

    public final void submitAudio(ByteBuffer source, long timeUs) {
        AudioSink audioSink = this.audioSink;
        if (audioSink != null) {
            AudioSource audioSource = this.audioSource;

            if (audioSource != null) {
                // (long) 1.0E9 is 1,000,000,000, so timeUs is the numerator over that denominator.
                SimpleAudioSamplesHolder samples = new SimpleAudioSamplesHolder(new Fraction(timeUs, (long) 1.0E9), source);
                audioSink.write(audioSource.uuid, samples);
            }
        }
    }
}
