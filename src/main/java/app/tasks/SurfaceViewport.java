package app.tasks;

import android.opengl.GLES20;

/**
 * The offscreen surface that the effect player draws into: an RGBA texture (id) of width x height,
 * attached as colour to the framebuffer framebufferId. Creating and resizing need a current GL
 * context.
 */
public final class SurfaceViewport {
    public final int id;
    public final int framebufferId;
    public int width;
    public int height;

    private SurfaceViewport(int id, int framebufferId, int width, int height) {
        this.id = id;
        this.framebufferId = framebufferId;
        this.width = width;
        this.height = height;
    }

    public static SurfaceViewport create(int width, int height) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        int texture = ids[0];
        GLES20.glGenFramebuffers(1, ids, 0);
        SurfaceViewport viewport = new SurfaceViewport(texture, ids[0], width, height);
        viewport.resize(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, viewport.framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return viewport;
    }

    /** Gives the texture new storage of width x height; the framebuffer keeps it attached. */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Deletes the framebuffer and the texture that create() made; needs their GL context current. */
    public void release() {
        GLES20.glDeleteFramebuffers(1, new int[] {framebufferId}, 0);
        GLES20.glDeleteTextures(1, new int[] {id}, 0);
    }
}
