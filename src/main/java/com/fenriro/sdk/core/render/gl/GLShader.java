package com.fenriro.sdk.core.render.gl;

import android.opengl.GLES20;

import java.io.Closeable;

import gl.GlUtils;

/**
 * One linked shader program of the text renderer; the setters set a uniform of the program in use.
 */
public final class GLShader implements Closeable {
    private int program;

    public GLShader(String vertexSource, String fragmentSource) {
        this.program = GlUtils.createProgram(vertexSource, fragmentSource);
    }

    public void use() {
        GLES20.glUseProgram(program);
    }

    public static void unuse() {
        GLES20.glUseProgram(0);
    }

    public int getUniformLocation(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    public void setUniform(int location, float value) {
        GLES20.glUniform1f(location, value);
    }

    public void setUniformVec2(int location, float[] value, int offset) {
        GLES20.glUniform2fv(location, 1, value, offset);
    }

    public void setUniformVec4(int location, float[] value, int offset) {
        GLES20.glUniform4fv(location, 1, value, offset);
    }

    /**
     * Binds the 2D texture to the given unit and points the sampler at it.
     */
    public void setUniformTexture(int location, int textureId, int unit) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(location, unit);
    }

    @Override
    public void close() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
