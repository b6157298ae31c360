/*
 * GL renderer that plays a frame sequence into one texture. The constructor totals the frame
 * durations and allocates an empty texture the size of the source. On each draw applyTexture binds
 * that texture, maps time to a looped position and has the source switch to the matching frame.
 * The renderer owns the source, and release() frees it together with the GL objects.
 */
package app.effects.render;

import android.opengl.GLES20;
import android.util.Size;

import java.util.List;

import app.firebase.Assertions;
import gl.GlUtils;

public final class VideoRenderer extends GlRenderer {
    public final FrameSource frames;
    public final int textureId;
    public final long totalDuration;

    public VideoRenderer(FrameSource frameSource, Size size) {
        super(size);
        this.frames = frameSource;
        long total = 0;
        // Each entry must be a non-null Long, otherwise the cast or longValue() throws; an empty
        // list gives totalDuration 0.
        for (Long duration : (List<Long>) frameSource.getFrames()) {
            total += duration.longValue();
        }
        this.totalDuration = total;
        int[] textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);
        this.textureId = textureIds[0];
        // Zero means no texture; throw null ensures construction cannot complete with it.
        if (textureIds[0] == 0) {
            Assertions.throwIllegalArgumentMessage(" Wrong Texture ID");
            throw null;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Allocates an RGBA, unsigned-byte texture of the source size, with no pixel
        // data uploaded.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frameSource.getSize().getWidth(), frameSource.getSize().getHeight(), 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override // app.effects.render.GlRenderer
    public void applyTexture(float time, int location) {
        GlUtils.bindTexture(0, location, this.textureId, false);
        // Pick the first frame whose cumulative duration reaches the looped playback position
        long position = Math.round(time * 1000.0f) % (this.totalDuration + 1);
        List frames = this.frames.getFrames();
        long elapsed = 0;
        int frameIndex = 0;
        // The bound stops before the last index, so a position beyond every sum still selects the
        // last frame; with no frames, setFrame(0) is called.
        while (frameIndex < frames.size() - 1) {
            elapsed += ((Long) frames.get(frameIndex)).longValue();
            if (elapsed >= position) {
                break;
            }
            frameIndex++;
        }
        this.frames.setFrame(frameIndex);
    }

    @Override // com.fenriro.sdk.core.effects.EffectRenderer
    public void release() {
        GLES20.glDeleteProgram(super.program);
        GLES20.glDeleteBuffers(1, new int[]{super.vertexBuffer}, 0);
        GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
        this.frames.release();
    }
}
