/*
 * Renders a stretch transition with motion blur. The fragment shader warps texture coordinates
 * based on a parameter t, which runs from -1 to 1 across the duration. It averages 8 warped
 * samples taken at slightly advanced t values. The Kotlin side only looks up the effectDuration
 * uniform once and uploads it on each setupRender call. SINGLE_ITERATION is defined, so the #else
 * path, which repeats over a doubled period, is not compiled.
 */
package com.fenriro.sdk.effects.ve.transitions.stretching2

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

internal class Stretching2TransitionRenderer(
    drawSize: Size,
    private val effectDuration: Float,
) : BaseEffectRenderer(
    vertexShaderCode =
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
    fragmentShaderCode =
    """#version 300 es
    precision highp float;
    
    in vec2 v_texCoord;
    uniform sampler2D iChannel0;
    uniform float iTime;
    
    out vec4 frag_color;
    
    #define SINGLE_ITERATION
    
    
    uniform float effectDuration; //sec
    
    vec2 uv_for_t( vec2 uv, float t )
    {
        float abs_t = 1. - t*t;
    
        uv.y = t < 0. ? 1. - uv.y : uv.y;
    
        uv.x = uv.x*2. - 1.;
    
        float uvx = uv.x*mix( 1. - abs_t*0.5, 1., 1. - uv.y*uv.y*uv.y );
        float uvy = uv.y*mix( 1. - abs_t*0.5, 1., 1. - cos(uv.x*1.570796*0.5) );
    
        uv.x = uvx*0.5 + 0.5;
        
        uv.y = t < 0. ? 1. - uvy : uvy;
    
        return uv;
    }
    
    vec4 transition_stretching2(vec2 uv)
    {
    #ifdef SINGLE_ITERATION
        float t = clamp( iTime/effectDuration, 0., 1. )*2.-1.;
    #else
        float t = clamp( fract( iTime/(effectDuration*2.) )*4.-2., -1., 1. );
    #endif
    
        const int num_samples = 8;
        const float dt = 0.02;
    
        vec3 c = vec3(0.);
    
        for( int i = 0; i < num_samples; ++i )
        {
            c += textureLod( iChannel0, uv_for_t( uv, t ), 0. ).xyz;
            t += dt*( 1. - abs(t) );
        }
        c *= 1./float(num_samples);
    
        return vec4(c, 1.);
    }
    
    void main()
    {
        frag_color = transition_stretching2(v_texCoord);
    }
    """,
    videoSize = drawSize,
) {
    private val uniformDuration = GLES20.glGetUniformLocation(mProgramHandle, "effectDuration")

    // The warp is strongest at t = 0, where 1 − t² = 1. There, x is scaled by 0.5 at y = 1 and
    // left alone at y = 0. For t < 0, y is flipped before and after the warp. Each of the 8
    // samples moves t on by 0.02(1 − |t|), so halfway through the samples cover t from 0 to about
    // 0.13. Alpha is fixed at 1.
    override fun setupRender(time: Float) {
        GLES20.glUniform1f(uniformDuration, effectDuration)
    }
}
