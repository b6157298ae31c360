/*
 * Draws a horizontal stretch transition over the iChannel0 texture with OpenGL ES 3.0 shaders. The
 * base renderer compiles both sources for the draw size, then this class writes effectDuration
 * into that program before each render.
 */
package com.fenriro.sdk.effects.ve.transitions.stretchleft

import android.opengl.GLES20
import android.util.Size

import com.fenriro.sdk.core.effects.BaseEffectRenderer

import org.intellij.lang.annotations.Language

/**
 * Kotlin runs the base constructor before these property initializers, so mProgramHandle is
 * already initialized when effectDuration is looked up; a missing name yields -1, which GL
 * silently ignores on upload.
 */
internal class StretchLeftTransitionRenderer(
    drawSize: Size, private val effectDuration: Float
) : BaseEffectRenderer(
    VERTEX_PoS_TEXCOORD_SHADER_CODE, EFFECT_SHADER_CODE,
    drawSize
) {
    // GLES20 side of parameters
    private val uniformDuration = GLES20.glGetUniformLocation(mProgramHandle, "effectDuration");

    override fun setupRender(time: Float) {
        // glUniform1f writes to whichever program is in use, so this reaches the shader only while
        // mProgramHandle is bound.
        GLES20.glUniform1f(uniformDuration, effectDuration);
    }

    /**
     * The shader uses t = clamp(iTime/effectDuration, 0, 1), so the duration must be nonzero. With
     * s = 1/(1+500t⁴), t = 0.25 gives s ≈ 0.34 and x maps to (x-1)s+1, showing texture 0.66–1.
     * From t = 0.5 it uses t-1 and samples 0 to x·s, reaching the full image at t = 1.
     */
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

        // Effect fragment shader code.
        @Language("glsl")
        private const val EFFECT_SHADER_CODE: String = """#version 300 es
    precision highp float;
    
    in vec2 v_texCoord;
    uniform sampler2D iChannel0;
    uniform float iTime;
    
    out vec4 frag_color;
    
    #define SINGLE_ITERATION
    //#define FLIP_DIRECTION
    
    uniform float effectDuration; //sec
    const float max_stretch = 500.;
    
    vec4 transition_stretch(vec2 uv)
    {
    #ifdef SINGLE_ITERATION
        float t = clamp( iTime/effectDuration, 0., 1. );
    #else
        float t = clamp( fract( iTime/(effectDuration*2.) )*2., 0., 1. );
    #endif
    #ifdef FLIP_DIRECTION
        t = 1.-t;
    #endif
        if( t < 0.5 )
        {
            float s = 1./(1. + t*t*t*t*max_stretch);
            uv.x = (uv.x-1.)*s + 1.;
        }
        else
        {
            t -= 1.;
            float s = 1./(1. + t*t*t*t*max_stretch);
            uv.x = uv.x*s;
        }
    
        vec3 c = textureLod( iChannel0, uv, 0. ).xyz;
    
        return vec4(c, 1.);
    }
    
    void main()
    {
        frag_color = transition_stretch(v_texCoord);
    }
    """

    }
}
