package com.fenriro.sdk.core.render.gl;

import android.opengl.GLES20;

import java.io.Closeable;

import gl.GlUtils;

/**
 * The full-viewport quad that every text render pass draws: positions at attribute location 0,
 * texture coordinates at location 1 (the layout of ShaderLoader's vertex stage).
 */
public final class GLFrameSurfaceHandler implements Closeable {
    private static final float[] POSITIONS = {-1f, -1f, 0f, 1f, -1f, 0f, -1f, 1f, 0f, 1f, 1f, 0f};
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    private final int[] buffers;

    public GLFrameSurfaceHandler() {
        buffers = GlUtils.createVertexBuffers(POSITIONS, TEX_COORDS);
    }

    public void draw() {
        GlUtils.bindPositionBuffer(buffers[0], 0);
        GlUtils.bindTexCoordBuffer(buffers[1], 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlUtils.disableAttribs(0, 1);
    }

    @Override
    public void close() {
        GlUtils.deleteBuffers(buffers);
    }
}
