/*
 * Slides the iChannel0 texture horizontally in 2-texel-tall rows, each offset by a pseudo-random
 * amount. The base renderer compiles both shaders for the draw size, and setupRender writes
 * effectDuration into that program before each render.
 */
package com.fenriro.sdk.effects.ve.transitions.whipleft

import android.opengl.GLES20
import android.util.Size

import com.fenriro.sdk.core.effects.BaseEffectRenderer

import org.intellij.lang.annotations.Language

internal class WhipLeftTransitionRenderer(
    drawSize: Size, private val effectDuration: Float
) : BaseEffectRenderer(
    VERTEX_PoS_TEXCOORD_SHADER_CODE, EFFECT_SHADER_CODE,
    drawSize
) {
    /**
     * This lookup runs after the base constructor, so mProgramHandle is set; if the name is
     * missing it yields -1, and uploads to -1 are ignored.
     */
    private val uniformDuration = GLES20.glGetUniformLocation(mProgramHandle, "effectDuration")

    override fun setupRender(time: Float) {
        // This writes to the program currently in use, so mProgramHandle must be bound when it
        // runs.
        GLES20.glUniform1f(uniformDuration, effectDuration)
    }

    companion object {

        // Passes position and texture coordinates through to the fragment shader.
        @Language("glsl")
        private const val VERTEX_PoS_TEXCOORD_SHADER_CODE: String = """#version 300 es
    in vec4 position;
    in vec2 texCoord;
    out vec2 v_texCoord;

    void main()
    {
        gl_Position = position;
        v_texCoord = texCoord;
    }
"""

        /**
         * Progress p = min(iTime/effectDuration, 1) gives slide = 2p², and each row adds hash1 ×
         * 0.15. For example, at p = 0.5, a row with hash 0 moves x = 0.7 to 1.2, which wraps to
         * 0.2. At p = 1, slide ≥ 2, so x + slide ≥ 2 and every row shows its original x.
         */
        @Language("glsl")
        private const val EFFECT_SHADER_CODE: String = """#version 300 es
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

        uv.x = uv.x + slide;
        uv.x = uv.x < 2. ? fract(uv.x) : v_texCoord.x;

        vec4 color = texture(iChannel0, uv);
        fragColor = color;
    }
    """

    }
}
