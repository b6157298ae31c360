/*
 * Base for renderers that draw one textured quad with a fixed shader pair. The constructor
 * compiles the program, uploads TEX_COORDS to a buffer, looks up locations and builds an
 * orthographic projection for the given size. render() takes the quad's corner positions from the
 * caller, lets the subclass bind its texture through applyTexture, draws a four-vertex triangle
 * strip and restores the GL state it changed. Subclass constructors run after this one, so the
 * program already exists when they create their textures.
 */
package app.effects.render;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Size;

import com.fenriro.sdk.core.effects.EffectRenderer;

import java.nio.FloatBuffer;

import gl.GlUtils;

public abstract class GlRenderer implements EffectRenderer {
    /**
     * Four (u, v) corners in triangle-strip order (0,0), (1,0), (0,1), (1,1); the caller's
     * positions must list corners in the same order.
     */
    public static final float[] TEX_COORDS = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
    public final int mvpMatrixLocation;
    public final int positionLocation;
    /**
     * Starts as identity and is uploaded to uTexMatrix rather than into the MVP, so it transforms
     * texture coordinates only.
     */
    public final float[] modelMatrix = new float[16];
    public final float[] projectionMatrix = new float[16];
    public final int program;
    public final int texCoordLocation;
    public final int textureLocation;
    public final int texMatrixLocation;
    public final int vertexBuffer;

    public GlRenderer(Size size) {
        this.program = GlUtils.createProgram("   uniform mat4 u_MVPMatrix;                                   \n  uniform mat4 uTexMatrix;                                    \n  attribute vec2 a_position;                                  \n  attribute vec2 a_texCoord;                                  \n  varying vec2 v_texCoord;                                    \n  void main()                                                 \n  {                                                           \n     gl_Position = u_MVPMatrix * vec4(a_position, 0.0, 1.0);  \n     vec4 texCoord = vec4(a_texCoord, 0.0, 1.0);              \n     v_texCoord = (uTexMatrix * texCoord).xy;                 \n  }                                                           \n", "   precision mediump float;                            \n  varying vec2 v_texCoord;                            \n  uniform sampler2D s_baseMap;                        \n  void main()                                         \n  {                                                   \n     gl_FragColor = texture2D(s_baseMap, v_texCoord); \n  }                                                   \n");
        this.vertexBuffer = GlUtils.createArrayBuffer(TEX_COORDS);
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "a_position");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.program, "a_texCoord");
        this.textureLocation = GLES20.glGetUniformLocation(this.program, "s_baseMap");
        this.mvpMatrixLocation = GLES20.glGetUniformLocation(this.program, "u_MVPMatrix");
        this.texMatrixLocation = GLES20.glGetUniformLocation(this.program, "uTexMatrix");
        Matrix.setIdentityM(this.modelMatrix, 0);
        // Maps x in 0..width and y in 0..height onto -1..1, so positions are in pixels of size;
        // with width 1080, x = 540 lands at clip x 0.
        Matrix.orthoM(this.projectionMatrix, 0, 0.0f, size.getWidth(), 0.0f, size.getHeight(), -1.0f, 1.0f);
    }

    public abstract void applyTexture(float time, int location);

    @Override // com.fenriro.sdk.core.effects.EffectRenderer
    public final void render(int input, int output, FloatBuffer floatBuffer, float timeLocalSec, float time) {
        // A null position buffer skips the draw and touches no GL state.
        if (floatBuffer != null) {
            GLES20.glUseProgram(this.program);
            // The position pointer is set while no array buffer is bound, since with one bound the
            // pointer argument would be read as an offset into it; the unbind at the end keeps
            // that true for the next call. Stride 8 is two 4-byte floats.
            GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 8, floatBuffer);
            GLES20.glEnableVertexAttribArray(this.positionLocation);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffer);
            // With vertexBuffer bound, 0 is a byte offset into that buffer.
            GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, 0);
            GLES20.glEnableVertexAttribArray(this.texCoordLocation);
            GLES20.glUniformMatrix4fv(this.mvpMatrixLocation, 1, false, this.projectionMatrix, 0);
            GLES20.glUniformMatrix4fv(this.texMatrixLocation, 1, false, this.modelMatrix, 0);
            // Subclasses bind their texture after the uniforms are set and before the draw, so
            // whatever they bind is what s_baseMap samples.
            applyTexture(time, this.textureLocation);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(this.positionLocation);
            GLES20.glDisableVertexAttribArray(this.texCoordLocation);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glUseProgram(0);
        }
    }
}
