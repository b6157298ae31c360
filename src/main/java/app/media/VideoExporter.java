/*
 * Extracts single frames from a video as bitmaps. The constructor prepares GL on the current
 * thread, creates an effects renderer and drawer at the output size, and builds a decoder whose
 * frame listener and playback controller are TaskRunnables bound to this exporter. It then
 * registers the whole input as one gallery range of its measured duration. extractFrame seeks,
 * plays until the decoder reports FINISHED, and returns whatever lastFrame holds afterwards.
 * release frees the decoder, renderer, drawer and textures.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.ParcelUuid;
import android.util.Size;

import app.audio2.DurationExtractor;
import app.audio2.Releasable;
import app.callbacks.TaskRunnable;
import app.core.VideoDrawParams;
import app.effects.gl.EffectsRenderer;
import app.effects.gl.EffectsRendererFactory;
import app.effects.gl.GLEffectsDrawer;
import app.effects7.VideoSourceType;
import gl.FrameConsumer;
import gl.GlUtils;
import app.parcel.base.VideoRecordRange;
import app.video.FrameRanges;

import com.fenriro.sdk.core.Rotation;
import com.fenriro.sdk.ve.media.DecodeResult;
import com.fenriro.sdk.ve.media.VideoDecoder;
import com.fenriro.sdk.ve.media.FrameListenerHolder;

import effects2.Effects;

import input.RenderConsistency;

import java.io.IOException;
import java.util.Collections;
import java.util.UUID;

public final class VideoExporter implements Releasable {
    public final GLEffectsDrawer glEncoder;
    public final EffectsRenderer glContext;
    public final VideoDecoder decoder;
    public final Size outputSize;
    public final int[] textureIds = new int[3];
    public Bitmap lastFrame;
    public long currentUs;

    public VideoExporter(Context context, EffectsRendererFactory renderProvider, VideoDecoderFactory decoderProvider, Uri inputUri, Effects effects, FrameConsumer frameConsumer, Size size, VideoDrawParams params) {

        this.outputSize = size;
        // GL is prepared before the renderer and drawer below are created.
        GlUtils.prepare("Prepare GL in Export Thread");

        FrameRanges frames = new FrameRanges();
        RenderConsistency consistency = RenderConsistency.SYNCHRONOUS;
        EffectsRenderer renderer = renderProvider.createRenderer(size.getWidth(), size.getHeight());

        this.glContext = renderer;

        GLEffectsDrawer effectsDrawer = new GLEffectsDrawer(frames, effects.visualStack, size.getWidth(), size.getHeight(), renderer, true);
        this.glEncoder = effectsDrawer;
        TaskRunnable playback = new TaskRunnable(16, this, params);
        TaskRunnable frameListener = new TaskRunnable(17, this, frameConsumer);
        FrameListenerHolder holder = new FrameListenerHolder(frameListener);
        decoderProvider.getClass();

        // Because the output is a FrameListenerHolder, the factory returns an FFmpegVideoDecoder;
        // other output types would produce null.
        this.decoder = VideoDecoderFactory.createDecoder(context, inputUri, holder, playback);
        long duration = (new DurationExtractor(true)).getDuration(context, inputUri);

        // A single range with a fresh random id, covering zero to the measured duration of the
        // input.
        frames.update(Collections.singletonList(new VideoRecordRange(new ParcelUuid(UUID.randomUUID()), duration, 1.0F, inputUri, "video/mp4", 0L, duration, Rotation.ROTATION_0, Rotation.ROTATION_0, params, VideoSourceType.GALLERY, null, false, Uri.EMPTY, 1.0F, true, true, null)), false);
    }

    public final Bitmap extractFrame(long timeUs) throws IOException {
        this.currentUs = timeUs;
        // The seek argument is timeUs divided by 1000 with truncation; for example, 1,234,567
        // becomes 1234.
        this.decoder.seekTo(timeUs / 1000L);
        DecodeResult result = this.decoder.play();
        // Any result other than FINISHED throws an IOException with no message, and lastFrame is
        // not returned.
        if (result != DecodeResult.FINISHED) {
            throw new IOException();
        } else {
            // The decoder is cleared before returning, so each extraction starts from a fresh
            // seek.
            this.decoder.clear();
            return this.lastFrame;
        }
    }

    @Override
    public void release() {
        this.decoder.clear();
        this.glContext.release();
        this.glEncoder.release();
        GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);

    }
}
