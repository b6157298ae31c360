/*
 * Zoom-and-fade effect. The vertex stage maps texture coordinates into a centred sub-rectangle,
 * and the fragment stage blends the plain sample with that magnified sample by alpha. Each frame,
 * setupRender drives both values from elapsed time through NativeInterpolator: the zoom grows from
 * 1 to 5 while alpha falls from 1 to 0.
 */
package com.fenriro.sdk.effects.ve.visual.soul

import android.opengl.GLES20
import android.util.Size

import com.fenriro.sdk.core.effects.BaseEffectRenderer
import com.fenriro.sdk.core.effects.e_2 as NativeAudioPlayer
import com.fenriro.sdk.effects.ve.visual.NativeInterpolator

import gl.GlUtils

internal class SoulRenderer(
    drawSize: Size
) : BaseEffectRenderer(
    """#version 300 es
    in vec4 position;
    in vec2 texCoord;
    uniform vec4 rect;

    out vec2 texCoordVarying;
    out vec2 modifiedTexCoordVarying;

    void main()
    {
        gl_Position = position;
        modifiedTexCoordVarying = rect.xy + texCoord * rect.zw;
        texCoordVarying = texCoord;
    }
""",
    """#version 300 es
    precision highp float;

    in vec2 texCoordVarying;
    in vec2 modifiedTexCoordVarying;
    uniform sampler2D iChannel0;
    uniform vec4 alpha;

    out vec4 frag_color;

    void main()
    {
        vec4 result = texture(iChannel0, texCoordVarying);
        vec4 modifiedResult = texture(iChannel0, modifiedTexCoordVarying);
        frag_color = mix(result, modifiedResult, alpha.x);
    }
""",
    drawSize,
) {

    /**
     * Timing parameters shared by both interpolations, so zoom and fade stay in step.
     */
    private val animatorParams: NativeAudioPlayer

    // uniforms
    private val rectUniformLocation: Int = GLES20.glGetUniformLocation(mProgramHandle, "rect")
    /**
     * Queried in property initializers, which run after the base constructor has set
     * mProgramHandle.
     */
    private val alphaUniformLocation: Int = GLES20.glGetUniformLocation(mProgramHandle, "alpha")

    init {
        GlUtils.log(" Load Soul ")

        animatorParams = NativeAudioPlayer(1200L, 0L, false)
    }

    /**
     * glUniform4f writes to the program in use, so this must run while this renderer's program is
     * bound.
     */
    override fun setupRender(timeSec: Float) {

        val tScale: Float = NativeInterpolator.animatedFloatQuadEaseInOut(animatorParams, timeSec, 1.0f, 5.0f)
        val alpha: Float = NativeInterpolator.animatedFloatQuadEaseInOut(animatorParams, timeSec, 1.0f, 0.0f)

        // Visible fraction of the frame: tScale 5 gives 0.2, and the value is capped at 1 when
        // tScale is below 1.
        val winfactor = 1.0f / tScale
        val actualFactor = if (winfactor > 1.0f) 1.0f else winfactor
        val actualHeight = if (winfactor > 1.0f) 1.0f else winfactor

        // Centres the window: a fraction of 0.2 gives rx = ry = 0.4, so rect (0.4, 0.4, 0.2, 0.2)
        // samples the middle fifth.
        var rx = 0.5f - 0.5f * actualFactor
        var ry = 0.5f - 0.5f * actualHeight

        // Keeps the window inside the unit texture square.
        if (rx < 0.0) rx = 0.0f
        if (ry < 0.0) ry = 0.0f

        if (rx + actualFactor > 1.0f) rx += 1.0f - (rx + actualFactor)
        if (ry + actualHeight > 1.0f) ry += 1.0f - (ry + actualHeight)

        GLES20.glUniform4f(rectUniformLocation, rx, ry, actualFactor, actualHeight)
        // The shader reads only alpha.x.
        GLES20.glUniform4f(alphaUniformLocation, alpha, alpha, alpha, alpha)
    }

}
