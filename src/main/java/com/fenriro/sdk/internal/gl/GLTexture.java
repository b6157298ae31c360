/*
 * Wraps one GL texture id together with its pixel format, its target, and the sampler uniform and
 * texture unit it feeds. The constructor creates the texture with linear filtering and edge
 * clamping. associateWithUniformAndTextureUnit sets the unit and uniform that bind and
 * setTextureData later use; both default to 0. bind also writes the sampler uniform of whichever
 * program is in use, and close deletes the texture.
 */
package com.fenriro.sdk.internal.gl;

import gl.GlUtils;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;

import androidx.annotation.Keep;

import java.io.Closeable;
import java.nio.ByteBuffer;

@Keep
public class GLTexture implements Closeable {

    /**
     * Indexed by component count minus one: a count of 3 gives index 2, which is GL_RGB, while any
     * count outside 1..4 throws ArrayIndexOutOfBoundsException.
     */
    private static final int [] TEXTURE_FORMATS = new int [] {
        /* 1 */ GLES20.GL_LUMINANCE,
        /* 2 */ GLES30.GL_RG,
        /* 3 */ GLES20.GL_RGB,
        /* 4 */ GLES20.GL_RGBA
    };

    private int mTextureUnitNumber;
    private int mUniformLocation;
    private final int mGlFormat;
    private int mTarget;
    private final int [] mTexture;

    public GLTexture(int componentCount, boolean earlyCamera) {
        mGlFormat = TEXTURE_FORMATS[componentCount - 1];
        // earlyCamera selects the external OES target instead of GL_TEXTURE_2D.
        mTarget = earlyCamera
            ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES
            : GLES20.GL_TEXTURE_2D;

        mTexture = new int [1];
        GLES20.glGenTextures(mTexture.length, mTexture, 0);
        // An id of 0 means generation failed, so setting the parameters is skipped.
        if (mTexture[0] != 0) {
            GLES20.glBindTexture(mTarget, mTexture[0]);
            GLES20.glTexParameteri(mTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(mTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(mTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(mTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GlUtils.checkGlError("GLTexture");
        unbind();
    }

    public void associateWithUniformAndTextureUnit(int uniformLocation, int textureUnitNumber) {
        this.mUniformLocation = uniformLocation;
        this.mTextureUnitNumber = textureUnitNumber;
    }

    public void bind() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + mTextureUnitNumber);
        GLES20.glBindTexture(mTarget, mTexture[0]);
        // This writes the sampler uniform, so the owning shader program has to be in use already.
        GLES20.glUniform1i(mUniformLocation, mTextureUnitNumber);
    }

    public static void unbind() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void close() {
        GLES20.glDeleteTextures(mTexture.length, mTexture, 0);
    }

    public int getTextureId() {
        return mTexture[0];
    }

    public void setTextureData(ByteBuffer buffer, int width, int height, int rowLength) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + mTextureUnitNumber);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture[0]);
        // rowLength is in pixels: with width 640 and rowLength 768, 128 pixels are skipped at the
        // end of each source row, and 0 means the rows are tightly packed.
        GLES20.glPixelStorei(GLES30.GL_UNPACK_ROW_LENGTH, rowLength);
        // mGlFormat serves as both the internal and the source format, with one unsigned byte per
        // component.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, mGlFormat, width, height, 0, mGlFormat, GLES20.GL_UNSIGNED_BYTE, buffer);
        // Restored to 0 so that later uploads elsewhere are not read with this stride.
        GLES20.glPixelStorei(GLES30.GL_UNPACK_ROW_LENGTH, 0);
    }
}
