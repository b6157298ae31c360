/*
 * GPU renderer that blends each source pixel with its colour looked up in a 3D LUT texture. The
 * vertex shader passes position and texture coordinates through. The fragment shader scales the
 * source RGB into the LUT cube, samples tex_lut, and mixes that result with the original by
 * intensityPercent. The constructor resolves uniform locations, uploads the table through LutUtils
 * and precomputes scale and offset. setupRender pushes those uniforms and binds the texture, and
 * release frees the texture after the base resources.
 */
package effects;

import android.opengl.GLES20;
import android.util.Size;

import com.fenriro.sdk.core.effects.BaseEffectRenderer;
import com.fenriro.sdk.core.lut.LutUtils;

import gl.GlUtils;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

public final class LutRenderer extends BaseEffectRenderer {
    public final int lutSizeUniformLocation;
    public final int intensityUniformLocation;
    public final int lutTexture;
    public final int lutUniformLocation;
    public float intensity;
    public final float lutScale;
    public final float lutOffset;

    public LutRenderer(@NotNull ByteBuffer lutBuffer, int width, int height, int side, @NotNull Size size) {
        // The output is src*(1-i) + lut*i on all four channels, alpha included. Intensity 0
        // returns the source unchanged, and 1 returns the pure LUT colour.
        super("#version 300 es                             \n"
                + "in vec3 position;                   \n"
                + "in vec2 texCoord;                   \n"
                + "out vec2 texCoordVarying;           \n"
                + "void main()                         \n"
                + "{                                   \n"
                + "gl_Position = vec4(position, 1.0);  \n"
                + "texCoordVarying = texCoord;         \n"
                + "}                                   \n", "#version 300 es                                                                   \n" +
                "precision mediump float;                                                          \n" +
                "precision lowp sampler3D;                                                         \n" +
                "                                                                                  \n" +
                "uniform sampler3D tex_lut;                                                        \n" +
                "uniform sampler2D iChannel0;                                                      \n" +
                "                                                                                  \n" +
                "uniform vec2 lut_sa;                                                              \n" +
                "in vec2 texCoordVarying;                                                          \n" +
                "layout(location = 0) out vec4 F;                                                  \n" +
                "uniform float intensityPercent;                                                   \n" +
                "                                                                                  \n" +
                "void main() {                                                                     \n" +
                "   vec4 srcColor = texture(iChannel0, texCoordVarying);                           \n" +
                "   vec3 srcColorCoord = srcColor.rgb * lut_sa.x + lut_sa.y;                       \n" +
                "   vec4 mappedColor = texture(tex_lut, srcColorCoord).rgba;                       \n" +
                "   F = srcColor * (1.0 - intensityPercent) + mappedColor * intensityPercent;      \n" +
                "}                                                                                 \n", size);
        // Full strength by default. The field is public and mutable, and it is read on every
        // setupRender.
        this.intensity = 1.0f;
        // Sets the position back to 0 so the upload starts at the first texel even if the shared
        // buffer was read before.
        lutBuffer.rewind();
        // These lookups need mProgramHandle to be linked by the base constructor. A missing
        // uniform gives location -1, and GL silently ignores glUniform calls on -1.
        this.lutUniformLocation = GLES20.glGetUniformLocation(this.mProgramHandle, "tex_lut");
        this.lutSizeUniformLocation = GLES20.glGetUniformLocation(this.mProgramHandle, "lut_sa");
        this.intensityUniformLocation = GLES20.glGetUniformLocation(this.mProgramHandle, "intensityPercent");
        this.lutTexture = LutUtils.loadLUTTexture(lutBuffer, width, height);
        // Maps colour 0..1 onto texel centres. For side 16, the scale is 15/16 = 0.9375 and the
        // offset is 1/32 = 0.03125, so 0 samples 0.03125 and 1 samples 0.96875, the centres of the
        // first and last texels.
        this.lutScale = (((float) side) - 1.0f) / ((float) side);
        this.lutOffset = 0.5f / ((float) side);
        GlUtils.checkGlError(" Load LUT ");
    }

    @Override
    public void release() {
        super.release();
        // Frees only the LUT texture, after the base resources; this requires the GL context to be
        // current.
        GLES20.glDeleteTextures(1, new int[]{this.lutTexture}, 0);
    }

    @Override
    public void setupRender(float timeMs) {
        // glUniform writes to the program currently in use, so this relies on that program being
        // bound when it is called.
        GLES20.glUniform2f(this.lutSizeUniformLocation, this.lutScale, this.lutOffset);
        GLES20.glUniform1f(this.intensityUniformLocation, this.intensity);
        // texture unit 1, 3D texture target
        GLES20.glActiveTexture(33985);
        GLES20.glBindTexture(32879, this.lutTexture);
        // tex_lut reads unit 1, matching the unit activated above. iChannel0 is not set here and
        // keeps the default unit 0.
        GLES20.glUniform1i(this.lutUniformLocation, 1);
    }
}
