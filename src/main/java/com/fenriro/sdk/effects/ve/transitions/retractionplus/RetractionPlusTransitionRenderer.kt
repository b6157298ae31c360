/*
 * Renders the retraction transition in reverse order: a mirrored zoom-out about (0.3, 0.3), then a
 * cut to a zoomed-in view that eases back to the plain image. The renderer only uploads
 * effectDuration.
 */
package com.fenriro.sdk.effects.ve.transitions.retractionplus

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

class RetractionPlusTransitionRenderer(
    drawSize: Size,
    private val effectDuration: Float
) : BaseEffectRenderer(retractionPlusTransitionVertexShader, retractionPlusTransitionFragmentShader, drawSize) {

    private val uniformDuration = GLES20.glGetUniformLocation(mProgramHandle, "effectDuration")

    override fun setupRender(time: Float) {
        GLES20.glUniform1f(uniformDuration, effectDuration)
    }

}

const val retractionPlusTransitionVertexShader = """#version 300 es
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
 * FLIP_DIRECTION is defined, so uv_for_t flips only the t it uses for scaling: s rises from 1 to
 * 1.5 up to and including t = 0.5, then drops to about 0.5 (t = 0.51 gives 0.51) and returns to 1
 * at t = 1. The blur stepping still uses the unflipped t, so the step 0.01·(1 - 2|t - 0.5|)
 * remains largest at the midpoint and the 8 averaged samples straddle the jump.
 */
const val retractionPlusTransitionFragmentShader = """#version 300 es
    precision highp float;
    
    in vec2 v_texCoord;
    uniform sampler2D iChannel0;
    uniform float iTime;
    
    out vec4 frag_color;
    
    #define SINGLE_ITERATION
    #define FLIP_DIRECTION
    
    
    uniform float effectDuration; //sec
    
    vec2 uv_for_t( vec2 uv, float t )
    {
    #ifdef FLIP_DIRECTION
        t = 1. - t;
    #endif
        float s = -t+(t<0.5?1.:2.);
        uv -= 0.3;
        uv = s * uv;
        uv += 0.3;
    
        return abs(mod(uv+1.,2.)-1.);
    }
    
    vec4 transition_retraction(vec2 uv)
    {
    #ifdef SINGLE_ITERATION
        float t = clamp( iTime/effectDuration, 0., 1. );
    #else
        float t = clamp( fract( iTime/(effectDuration*2.) )*2., 0., 1. );
    #endif
    
        const int num_samples = 8;
        const float dt = 0.01;
    
        vec3 c = vec3(0.);
    
        for( int i = 0; i < num_samples; ++i )
        {
            c += textureLod( iChannel0, uv_for_t( uv, t ), 0. ).xyz;
            t += dt*(1.-2.*abs(t-0.5));
        }
        c *= 1./float(num_samples);
    
        return vec4(c, 1.);
    }
    
    void main()
    {
        frag_color = transition_retraction(v_texCoord);
    }
    """
