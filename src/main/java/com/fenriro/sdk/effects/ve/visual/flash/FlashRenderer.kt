/*
 * Adds a white flash over the source frame. On each setupRender call, an eased intensity and a
 * light point drawn from a time-seeded random generator are uploaded as uniforms. The fragment
 * shader then adds the intensity colour wherever a pixel lies near enough to that point.
 */
package com.fenriro.sdk.effects.ve.visual.flash

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.e_2 as AudioDecoderFactory
import com.fenriro.sdk.core.effects.BaseEffectRenderer
import com.fenriro.sdk.effects.ve.visual.NativeInterpolator
import gl.GlUtils
import java.util.Random

internal class FlashRenderer(drawSize: Size) : BaseEffectRenderer(
    // vertex shader
    """#version 300 es
   in vec4 position;
   in vec2 texCoord;
   out vec2 texCoordVarying;
   void main()
   {
      gl_Position = position;
      texCoordVarying = texCoord;
   }
"""
    , // fragment shader
    """#version 300 es
    precision highp float;
    uniform sampler2D iChannel0;
    uniform highp vec4 color;
    uniform highp vec4 pointOfLight;
    in highp vec2 texCoordVarying;
    out vec4 frag_color;

    void main()
    {
        highp vec2 lightDir = pointOfLight.xy - texCoordVarying;
        highp float factor2 = clamp((10.0 * pointOfLight.z - dot(lightDir, lightDir)), 0.0, 1.0);
        frag_color = texture(iChannel0, texCoordVarying) + factor2 * color;
    }
""", drawSize
) {

    private val rand = Random()
    /**
     * Uniform locations are read once from mProgramHandle at construction, so a GL context must be
     * current when this renderer is created.
     */
    private val uniformColor = GLES20.glGetUniformLocation(mProgramHandle, "color")
    private val uniformPoint = GLES20.glGetUniformLocation(mProgramHandle, "pointOfLight")

    init {
        GlUtils.trace(" Load Flash ")
    }

    private val animatorParams = AudioDecoderFactory(150, 500, false)

    public override fun setupRender(timeSec: Float) {
        val intensity = NativeInterpolator.animatedFloatExpoEaseInOut(
            animatorParams, timeSec, 0.0F, 0.7F
        )
        // Seeding from the time in microseconds makes the light point repeat exactly whenever the
        // same time is rendered again.
        rand.setSeed((timeSec * (1000 * 1000)).toLong())
        val pointX = rand.nextFloat() * 2
        // The shader lights pixels whose squared distance to the point is under 10 times this z,
        // and that distance never exceeds 5 here, so nearly every value floods the whole frame.
        val pointZ = rand.nextFloat() * 255
        // All four channels, alpha included, get the intensity, so the added colour is a neutral
        // grey-white.
        GLES20.glUniform4f(uniformColor, intensity, intensity, intensity, intensity)
        GLES20.glUniform4f(uniformPoint, pointX, 0.0F, pointZ, 0.0F)
    }
}
