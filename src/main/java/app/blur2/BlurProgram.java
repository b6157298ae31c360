/*
 * Compiles a blur shader program and the vertex buffers it draws with, and draws one full-screen
 * quad through them. For each step the fragment shader samples the texture at a positive and a
 * negative offset and adds their weighted sum. The shader can read either a regular 2D texture or
 * an external OES texture, chosen once at construction. draw binds the program, buffers and
 * uniforms, issues the draw and unbinds everything again. release deletes the program and buffers.
 * All calls use GLES20, so they must run on a thread with a current GL context.
 */
package app.blur2;

import android.opengl.GLES20;

import app.audio2.Releasable;
import gl.GlUtils;

public final class BlurProgram implements Releasable {

    public final int vertexMatrixLoc;
    public final int textureLoc;
    public final int[] buffers;
    public final int stepCountLoc;
    public final int texelSizeLoc;
    public final int positionLoc;
    public final int texCoordLoc;
    public final boolean externalOes;
    public final int weightsLoc;
    public final int offsetsLoc;
    public final int textureMatrixLoc;
    public final int program;


    public BlurProgram(boolean externalOes) {
        this.externalOes = externalOes;

        // Each step adds weights[i] times the sum of the samples at +offset and -offset. With
        // weights {0.25, 0.25} and offsets {0, 1}, step 0 reads the centre twice and gives 0.5c,
        // and step 1 adds 0.25 times the left neighbour plus the right neighbour. A flat colour c
        // therefore comes out as c. The uniform arrays hold 16 entries, so draw expects at most 16
        // weights.
        String fragmentShader = kotlin.collections.Outlined.concat(
                "\n        ",
                externalOes ? "#extension GL_OES_EGL_image_external : require" : "",
                "\n        precision mediump float;\n    \n        const int MAX_STEP_COUNT = 16;\n\n        varying vec2 v_texCoord;\n\n        uniform ",
                externalOes ? "samplerExternalOES" : "sampler2D",
                " s_baseMap;\n    \n        uniform vec2 u_texelSize;\n        uniform int u_stepCount;\n        uniform float u_weights[MAX_STEP_COUNT];\n        uniform float u_offsets[MAX_STEP_COUNT];\n\n        void main() {\n            vec4 color = vec4(0.0);\n            for(int i = 0; i < u_stepCount; i++) {\n                vec2 offset = u_offsets[i] * u_texelSize;\n                vec4 texColor = texture2D(s_baseMap, v_texCoord + offset) + texture2D(s_baseMap, v_texCoord - offset);\n                color += u_weights[i] * texColor;\n            }\n            gl_FragColor = color;\n        }\n    "
        );
        // The vertex stage multiplies each position by u_vertexMatrix and each texture coordinate
        // by u_textureMatrix, and keeps only the xy of the result.
        this.program = GlUtils.createProgram(
                "\n            uniform mat4 u_textureMatrix;\n            uniform mat4 u_vertexMatrix;\n        \n            attribute vec4 a_position;\n            attribute vec2 a_texCoord;\n        \n            varying vec2 v_texCoord;\n        \n            void main() {\n               gl_Position = u_vertexMatrix * a_position;\n               vec4 texCoord = vec4(a_texCoord, 0.0, 1.0);\n               v_texCoord = (u_textureMatrix * texCoord).xy;\n            }\n        ",
                fragmentShader
        );
        // Locations are looked up once and cached. A name the linked program does not expose
        // yields -1, and GL ignores uniform calls made with -1.
        this.positionLoc = GLES20.glGetAttribLocation(this.program, "a_position");
        this.texCoordLoc = GLES20.glGetAttribLocation(this.program, "a_texCoord");
        this.textureLoc = GLES20.glGetUniformLocation(this.program, "s_baseMap");
        this.vertexMatrixLoc = GLES20.glGetUniformLocation(this.program, "u_vertexMatrix");
        this.textureMatrixLoc = GLES20.glGetUniformLocation(this.program, "u_textureMatrix");
        this.texelSizeLoc = GLES20.glGetUniformLocation(this.program, "u_texelSize");
        this.stepCountLoc = GLES20.glGetUniformLocation(this.program, "u_stepCount");
        this.weightsLoc = GLES20.glGetUniformLocation(this.program, "u_weights");
        this.offsetsLoc = GLES20.glGetUniformLocation(this.program, "u_offsets");

        // Buffer 0 holds the quad positions, buffer 1 the texture coordinates and buffer 2 the
        // vertically flipped coordinates. draw relies on these slots.
        int[] bufferIds = new int[3];
        GLES20.glGenBuffers(3, bufferIds, 0);
        GlUtils.uploadVertices(QUAD_VERTICES, bufferIds[0]);
        GlUtils.uploadVertices(TEXCOORDS, bufferIds[1]);
        GlUtils.uploadVertices(TEXCOORDS_FLIPPED, bufferIds[2]);

        this.buffers = bufferIds;
    }


    /**
     * texelSize needs two floats, weights sets the step count, and offsets must have at least as
     * many entries as weights.
     */
    public final void draw(int textureId, float[] texelSize, float[] weights, float[] offsets, boolean flipTexCoords, float[] vertexMatrix, float[] textureMatrix) {
        // These getClass calls throw NullPointerException at once for a null argument. weights and
        // offsets are not checked here.
        texelSize.getClass();
        vertexMatrix.getClass();
        textureMatrix.getClass();
        GLES20.glUseProgram(this.program);

        int[] bufferIds = this.buffers;
        // A stride of 12 bytes is three floats per
        // position.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[0]);
        GLES20.glVertexAttribPointer(this.positionLoc, 3, GLES20.GL_FLOAT, false, 12, 0);
        GLES20.glEnableVertexAttribArray(this.positionLoc);

        // The flip flag only chooses which texture-coordinate buffer feeds a_texCoord. Positions
        // stay the same.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, flipTexCoords ? bufferIds[2] : bufferIds[1]);
        // A stride of 8 bytes is two floats per coordinate.
        GLES20.glVertexAttribPointer(this.texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, 0);
        GLES20.glEnableVertexAttribArray(this.texCoordLoc);

        GLES20.glUniformMatrix4fv(this.vertexMatrixLoc, 1, false, vertexMatrix, 0);
        GLES20.glUniformMatrix4fv(this.textureMatrixLoc, 1, false, textureMatrix, 0);
        GlUtils.bindTexture(0, this.textureLoc, textureId, this.externalOes);
        GLES20.glUniform2fv(this.texelSizeLoc, 1, texelSize, 0);

        int length = weights.length;

        // The shader loop runs u_stepCount times, so a weights array of length 3 samples six
        // texels per pixel.
        GLES20.glUniform1i(this.stepCountLoc, length);
        GLES20.glUniform1fv(this.weightsLoc, length, weights, 0);
        GLES20.glUniform1fv(this.offsetsLoc, length, offsets, 0);

        // Four vertices cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the arrays and unbinding the buffer and program leaves GL state clean, so
        // later draws by other programs don't read this quad's attributes.
        GLES20.glDisableVertexAttribArray(this.positionLoc);
        GLES20.glDisableVertexAttribArray(this.texCoordLoc);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glUseProgram(0);
    }

    @Override
    public final void release() {
        // After release, the ids in buffers still hold the deleted names, so draw must not be
        // called again.
        GLES20.glDeleteProgram(this.program);

        int[] bufferIds = this.buffers;
        GLES20.glDeleteBuffers(bufferIds.length, bufferIds, 0);
    }

    /**
     * Four xyz corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     * Together they span clip space from -1 to 1.
     */
    public static final float[] QUAD_VERTICES = {-1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f};

    /**
     * Each pair matches the corner at the same position in QUAD_VERTICES. The bottom-left corner
     * gets v = 1.
     */
    public static final float[] TEXCOORDS = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    /**
     * The same corners with v inverted, so bottom-left gets v = 0 and the image is drawn upside
     * down relative to TEXCOORDS.
     */
    public static final float[] TEXCOORDS_FLIPPED = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
}
