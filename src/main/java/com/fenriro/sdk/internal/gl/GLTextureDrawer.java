package com.fenriro.sdk.internal.gl;

import gl.GlUtils;
import android.opengl.GLES20;

/**
 * The program that GLQuad draws with: one RGBA texture over the quad's triangle strip, positions
 * through a vertex matrix and texture coordinates through a texture matrix. Drawing needs a current
 * GL context; the target framebuffer, viewport and blending are the caller's.
 */
public final class GLTextureDrawer implements AutoCloseable {
    private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\nuniform mat4 uTexMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n    gl_Position = uMVPMatrix * aPosition;\n    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n}\n";
    private static final String FRAGMENT_SHADER = "precision mediump float;\nvarying vec2 vTextureCoord;\nuniform sampler2D sTexture;\nvoid main() {\n    gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";

    private final GLShaderProgram program = new GLShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    private final int positionLocation = program.getAttributeLocation("aPosition");
    private final int texCoordLocation = program.getAttributeLocation("aTextureCoord");
    private final int mvpMatrixLocation = program.getUniformLocation("uMVPMatrix");
    private final int texMatrixLocation = program.getUniformLocation("uTexMatrix");
    private final int textureLocation = program.getUniformLocation("sTexture");

    /**
     * Draws vertexCount vertices of the position buffer (three floats each) and the texture
     * coordinate buffer (two floats each), sampling texture on unit 0.
     */
    public void draw(int vertexCount, float[] vertexMatrix, float[] textureMatrix, int texture, int positionBuffer, int texCoordBuffer) {
        program.use();
        GlUtils.bindPositionBuffer(positionBuffer, positionLocation);
        GlUtils.bindTexCoordBuffer(texCoordBuffer, texCoordLocation);
        program.setUniformMat4(mvpMatrixLocation, vertexMatrix, 0);
        program.setUniformMat4(texMatrixLocation, textureMatrix, 0);
        GlUtils.bindTexture(0, textureLocation, texture, false);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        GlUtils.disableAttribs(positionLocation, texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLShaderProgram.unuse();
    }

    @Override
    public void close() {
        program.close();
    }
}
