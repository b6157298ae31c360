package app.tasks;

import android.opengl.GLES20;

import gl.RenderTarget;

/**
 * The offscreen surface that the effect player draws into: a gl.RenderTarget (an RGBA texture, id,
 * attached as colour to the framebuffer framebufferId) whose texture can be given a new size.
 * Creating and resizing need a current GL context.
 */
public final class SurfaceViewport {
    private final RenderTarget target;
    public final int id;
    public final int framebufferId;
    public int width;
    public int height;

    private SurfaceViewport(RenderTarget target, int width, int height) {
        this.target = target;
        this.id = target.texture;
        this.framebufferId = target.framebuffer;
        this.width = width;
        this.height = height;
    }

    public static SurfaceViewport create(int width, int height) {
        RenderTarget target = RenderTarget.create(width, height, false);
        return new SurfaceViewport(target, width, height);
    }

    /**
     * Gives the texture new storage of width x height; its filtering and wrapping, set by the
     * target, and its framebuffer attachment stay.
     */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Deletes the framebuffer and the texture that create() made; needs their GL context current. */
    public void release() {
        target.release();
    }
}
