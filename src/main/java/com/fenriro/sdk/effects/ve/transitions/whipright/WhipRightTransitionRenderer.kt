/*
 * Renders a right-moving whip transition with a GLSL ES 3.0 pass-through vertex shader and a
 * fragment shader that shifts each row band sideways with wraparound, getting the duration through
 * a uniform.
 */
package com.fenriro.sdk.effects.ve.transitions.whipright

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * Slide is 2·p² of clamped progress p, plus up to 0.15 of jitter for each band of rows 2 texels
 * high; e.g. p=0.5 with jitter 0 gives slide 0.5, so x=0.3 samples 0.8. At p=1 the slide reaches
 * 2, so every x lands at −1 or below and the unshifted texel is drawn.
 */
internal class WhipRightTransitionRenderer(drawSize: Size, private val effectDuration : Float) : BaseEffectRenderer(
    """#version 300 es
    in vec4 position;
    in vec2 texCoord;
    out vec2 v_texCoord;

    void main()
    {
        gl_Position = position;
        v_texCoord = texCoord;
    }
""",
    """#version 300 es
    precision highp float;
    
    uniform float iTime;
    uniform sampler2D iChannel0;
    uniform float effectDuration; //sec
    
    in vec2 v_texCoord;
    out vec4 fragColor;
    
    float hash1(float p)
    {
        p = fract(p * .1031);
        p *= p + 33.33;
        p *= p + p;
        return fract(p);
    }

    void main()
    {
        float fxProgress = min(iTime / effectDuration,  1.);
        float slide = fxProgress * fxProgress * 2.;
        vec2 uv = v_texCoord;

        float whip_lines = float(textureSize(iChannel0, 0).y) * 0.5; // 2px wide lines
        const float max_whip = 0.15;
        slide += hash1(floor(uv.y * whip_lines)) * max_whip;

        uv.x = uv.x - slide;
        uv.x = uv.x > -1. ? fract(uv.x) : v_texCoord.x;

        vec4 color = texture(iChannel0, uv);
        fragColor = color;
    }
    """,
    drawSize
) {

    private val uniformDuration: Int = GLES20.glGetUniformLocation(mProgramHandle, "effectDuration")

    /**
     * Uploads the duration on each frame; the shader divides by it, so it must be positive.
     */
    override fun setupRender(time: Float) {
        GLES20.glUniform1f(uniformDuration, effectDuration)
    }
}
