package app.blur2;

import android.opengl.GLES20;

import com.fenriro.sdk.core.effects.BaseEffectRenderer;

import gl.GlUtils;

/**
 * Turns a camera frame's YUV planes into RGB over the whole target. The planes are textures: for
 * the planar format (19) Y, U and V each in its own one-channel texture; for the semi-planar ones Y
 * and an interleaved UV texture (U in the first channel, V in alpha). Full-range BT.601.
 */
public final class Blitter implements BlurPass {
    private static final float[] TEXCOORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    private static final String VERTEX_SHADER = "uniform mat4 u_vertexMatrix;\nuniform mat4 u_textureMatrix;\nattribute vec4 a_position;\nattribute vec2 a_texCoord;\nvarying vec2 v_texCoord;\nvoid main() {\n    gl_Position = u_vertexMatrix * a_position;\n    v_texCoord = (u_textureMatrix * vec4(a_texCoord, 0.0, 1.0)).xy;\n}\n";
    private static final String TO_RGB = "    gl_FragColor = vec4(y + 1.402 * v, y - 0.344136 * u - 0.714136 * v, y + 1.772 * u, 1.0);\n}\n";

    public final int planarProgram;
    public final int semiPlanarProgram;
    public final int[] buffers;

    public Blitter() {
        String header = "precision mediump float;\nvarying vec2 v_texCoord;\nuniform sampler2D s_y;\nuniform sampler2D s_u;\nuniform sampler2D s_v;\nvoid main() {\n    float y = texture2D(s_y, v_texCoord).r;\n";
        this.planarProgram = GlUtils.createProgram(VERTEX_SHADER, header
                + "    float u = texture2D(s_u, v_texCoord).r - 0.5;\n    float v = texture2D(s_v, v_texCoord).r - 0.5;\n" + TO_RGB);
        this.semiPlanarProgram = GlUtils.createProgram(VERTEX_SHADER, header
                + "    vec4 uv = texture2D(s_u, v_texCoord);\n    float u = uv.r - 0.5;\n    float v = uv.a - 0.5;\n" + TO_RGB);
        // Slot 1 puts v = 1 at the bottom (the frame as the camera and decoders give it), slot 2
        // is the flipped table, as in BlurProgram.
        this.buffers = new int[]{
                GlUtils.createVertexBuffer(BaseEffectRenderer.RECTANGLE_VERTEX),
                GlUtils.createVertexBuffer(TEXCOORDS),
                GlUtils.createVertexBuffer(BaseEffectRenderer.RECTANGLE_TEXTURE_UV)
        };
    }

    /**
     * Draws the planes of a frame of the given pixel format, flipped vertically when asked.
     */
    @Override
    public final void render(int pixelFormat, boolean flip, int[] planes, float[] vertexMatrix, float[] textureMatrix) {
        boolean planar = pixelFormat == 19;
        int program = planar ? planarProgram : semiPlanarProgram;
        GLES20.glUseProgram(program);
        int positionLoc = GLES20.glGetAttribLocation(program, "a_position");
        int texCoordLoc = GLES20.glGetAttribLocation(program, "a_texCoord");
        GlUtils.bindPositionBuffer(buffers[0], positionLoc);
        GlUtils.bindTexCoordBuffer(flip ? buffers[2] : buffers[1], texCoordLoc);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_vertexMatrix"), 1, false, vertexMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_textureMatrix"), 1, false, textureMatrix, 0);
        GlUtils.bindTexture(0, GLES20.glGetUniformLocation(program, "s_y"), planes[0], false);
        GlUtils.bindTexture(1, GLES20.glGetUniformLocation(program, "s_u"), planes[1], false);
        if (planar) {
            GlUtils.bindTexture(2, GLES20.glGetUniformLocation(program, "s_v"), planes[2], false);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlUtils.disableAttribs(positionLoc, texCoordLoc);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUseProgram(0);
    }

    /** GLEffectsDrawer's name for render. */
    public final void draw(int pixelFormat, boolean flip, int[] planes, float[] vertexMatrix, float[] textureMatrix) {
        render(pixelFormat, flip, planes, vertexMatrix, textureMatrix);
    }

    @Override
    public final void release() {
        GLES20.glDeleteProgram(planarProgram);
        GLES20.glDeleteProgram(semiPlanarProgram);
        GLES20.glDeleteBuffers(buffers.length, buffers, 0);
    }
}
