package app.blur2;

import android.opengl.GLES20;

import app.audio2.Releasable;
import com.fenriro.sdk.core.effects.BaseEffectRenderer;

import gl.GlUtils;

/**
 * Draws one texture (an external OES texture when asked for, else a 2D one) over the whole target
 * through a vertex and a texture matrix: the plain copy pass of the effect and blur chains.
 */
public final class CopyRenderer implements Releasable {
    private static final float[] TEXCOORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    /**
     * The identity matrix, for draws that move nothing.
     */
    public final float[] matrix = GlUtils.identityMatrix();

    public final boolean externalOes;
    public final int program;
    public final int positionLoc;
    public final int texCoordLoc;
    public final int textureLoc;
    public final int vertexMatrixLoc;
    public final int textureMatrixLoc;
    public final int[] buffers;

    public CopyRenderer(boolean externalOes) {
        this.externalOes = externalOes;
        String fragmentShader = (externalOes ? "#extension GL_OES_EGL_image_external : require\n" : "")
                + "precision mediump float;\nvarying vec2 v_texCoord;\nuniform "
                + (externalOes ? "samplerExternalOES" : "sampler2D")
                + " s_baseMap;\nvoid main() {\n    gl_FragColor = texture2D(s_baseMap, v_texCoord);\n}\n";
        this.program = GlUtils.createProgram(
                "uniform mat4 u_vertexMatrix;\nuniform mat4 u_textureMatrix;\nattribute vec4 a_position;\nattribute vec2 a_texCoord;\nvarying vec2 v_texCoord;\nvoid main() {\n    gl_Position = u_vertexMatrix * a_position;\n    v_texCoord = (u_textureMatrix * vec4(a_texCoord, 0.0, 1.0)).xy;\n}\n",
                fragmentShader);
        this.positionLoc = GLES20.glGetAttribLocation(program, "a_position");
        this.texCoordLoc = GLES20.glGetAttribLocation(program, "a_texCoord");
        this.textureLoc = GLES20.glGetUniformLocation(program, "s_baseMap");
        this.vertexMatrixLoc = GLES20.glGetUniformLocation(program, "u_vertexMatrix");
        this.textureMatrixLoc = GLES20.glGetUniformLocation(program, "u_textureMatrix");
        // Slot 1 puts v = 1 at the bottom (the frame as the camera and decoders give it), slot 2
        // is the flipped table, as in BlurProgram.
        this.buffers = new int[]{
                GlUtils.createVertexBuffer(BaseEffectRenderer.RECTANGLE_VERTEX),
                GlUtils.createVertexBuffer(TEXCOORDS),
                GlUtils.createVertexBuffer(BaseEffectRenderer.RECTANGLE_TEXTURE_UV)
        };
    }

    public final void draw(boolean flip, int textureId, float[] vertexMatrix, float[] textureMatrix) {
        GLES20.glUseProgram(program);
        GlUtils.bindPositionBuffer(buffers[0], positionLoc);
        GlUtils.bindTexCoordBuffer(flip ? buffers[2] : buffers[1], texCoordLoc);
        GLES20.glUniformMatrix4fv(vertexMatrixLoc, 1, false, vertexMatrix, 0);
        GLES20.glUniformMatrix4fv(textureMatrixLoc, 1, false, textureMatrix, 0);
        GlUtils.bindTexture(0, textureLoc, textureId, externalOes);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlUtils.disableAttribs(positionLoc, texCoordLoc);
        GLES20.glUseProgram(0);
    }

    /**
     * The frame renderer's call for an RGB frame (pixel format 1, the one texture of the frame), in
     * the shape of Blitter.render: the first texture is drawn as draw draws it; the format picks
     * nothing here, as this pass has one program.
     */
    public final void renderFrame(int pixelFormat, boolean flip, int[] textures, float[] vertexMatrix, float[] textureMatrix) {
        draw(flip, textures[0], vertexMatrix, textureMatrix);
    }

    @Override
    public final void release() {
        GLES20.glDeleteProgram(program);
        GLES20.glDeleteBuffers(buffers.length, buffers, 0);
    }
}
