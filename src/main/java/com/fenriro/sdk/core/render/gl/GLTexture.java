package com.fenriro.sdk.core.render.gl;

import android.opengl.GLES20;

import java.io.Closeable;

import app.video2.FrameBuffer;

/**
 * A 2D texture of the text renderer (linear filtering, clamped edges) holding 1 to 4 bytes per
 * pixel; setStorage sizes it, setImageData fills it. Calls work on the bound texture.
 */
public final class GLTexture implements Closeable {
    private static final int[] FORMATS = {GLES20.GL_LUMINANCE, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_RGB, GLES20.GL_RGBA};
    private final int[] texture = new int[1];
    private int format = GLES20.GL_RGBA;

    public GLTexture() {
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        unbind();
    }

    public void bind() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
    }

    public static void unbind() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void setStorage(int width, int height, int bytesPerPixel) {
        format = FORMATS[bytesPerPixel - 1];
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, null);
    }

    /**
     * Rows of the frame are stride bytes apart (stride is a multiple of 8, see renderText).
     */
    public void setImageData(FrameBuffer frame) {
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 8);
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, frame.width, frame.height, format, GLES20.GL_UNSIGNED_BYTE, frame.buffer);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
    }

    public int getTextureId() {
        return texture[0];
    }

    @Override
    public void close() {
        if (texture[0] != 0) {
            GLES20.glDeleteTextures(1, texture, 0);
            texture[0] = 0;
        }
    }
}
