/*
 * Owns one linked GL shader program id built from vertex and fragment source. Callers call use
 * before any uniform setter, because glUniform calls apply to whichever program is current, and
 * the setters pass their arguments straight to GLES20. close deletes the program and resets the id
 * to 0.
 */
package com.fenriro.sdk.internal.gl;

import gl.GlUtils;
import android.opengl.GLES20;
import android.util.Log;

import androidx.annotation.Keep;

import java.io.Closeable;

@Keep
public class GLShaderProgram implements Closeable {

    private static final String TAG = "GLShaderProgram";

    private int mShaderProgram;

    public GLShaderProgram(String vertexShaderCode, String fragmentShaderCode) {
        mShaderProgram = GlUtils.createProgram(vertexShaderCode, fragmentShaderCode);
        // A 0 id means creation failed, yet the object is still built, and every later call passes
        // id 0 to GL.
        if (mShaderProgram == 0) {
            Log.e(TAG, "Unable to load shader program");
        }
    }

    @Override
    public void close() {
        // Zeroing the id after deletion makes any repeated close do nothing.
        if (0 != mShaderProgram) {
            GLES20.glDeleteProgram(mShaderProgram);
            mShaderProgram = 0;
        }
    }

    public int getAttributeLocation(final String name) {
        int location = GLES20.glGetAttribLocation(mShaderProgram, name);
        if (location == -1) {
            Log.e(TAG, "Unknown attribute name: " + name);
        }
        return location;
    }

    public int getProgramId() {
        return mShaderProgram;
    }

    public int getUniformLocation(final String name) {
        int location = GLES20.glGetUniformLocation(mShaderProgram, name);
        // The -1 is still returned, and GL silently ignores uniform writes to location -1, so a
        // misspelled name shows up only in this log.
        if (location == -1) {
            Log.e(TAG, "Unknown uniform name: " + name);
        }
        return location;
    }

    public static void unuse() {
        GLES20.glUseProgram(0);
    }

    public void setUniformMat4(int location, float [] matrix, int offset) {
        GLES20.glUniformMatrix4fv(location, 1, /*transpose=*/false, matrix, offset);
    }

    /**
     * index is the texture unit number, for example 1 for GL_TEXTURE1, not the GL_TEXTURE1
     * constant itself.
     */
    public void setUniformTexture(int location, int index) {
        GLES20.glUniform1i(location, index);
    }

    public void setUniformVec2(int location, float [] data, int offset) {
        GLES20.glUniform2fv(location, 1, data, offset);
    }

    public void setUniformVec2(int location, float x, float y) {
        GLES20.glUniform2f(location, x, y);
    }

    public void setUniformVec4(int location, float [] data, int offset) {
        GLES20.glUniform4fv(location, 1, data, offset);
    }

    public void use() {
        GLES20.glUseProgram(mShaderProgram);
    }
}
