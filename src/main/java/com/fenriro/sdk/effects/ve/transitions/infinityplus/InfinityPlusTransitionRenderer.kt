/*
 * Renders the infinity zoom transition: the fragment shader zooms into the image centre, collapses
 * to the single centre colour at the midpoint, then zooms back out to the full image. setupRender
 * only uploads effectDuration, which the shader divides iTime by to get progress.
 */
package com.fenriro.sdk.effects.ve.transitions.infinityplus

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

class InfinityPlusTransitionRenderer(
    drawSize: Size,
    private val effectDuration: Float
) : BaseEffectRenderer(infinityPlusVertexShader, infinityPlusFragmentShader, drawSize) {

    /**
     * Resolved once at construction from mProgramHandle; GL returns -1 for a name that is not an
     * active uniform, and uploads to -1 are silently ignored.
     */
    private val uniformDuration = GLES20.glGetUniformLocation(mProgramHandle, "effectDuration")

    override fun setupRender(time: Float) {
        GLES20.glUniform1f(uniformDuration, effectDuration)
    }

}

const val infinityPlusVertexShader = """#version 300 es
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
 * SINGLE_ITERATION gives t = clamp(iTime/effectDuration, 0, 1). In the first half t' = 1 - 2t
 * scales centred coordinates by smoothstep(t'): 0.5 s into a 2 s effect, t' = 0.5 gives scale 0.5,
 * a 2x zoom, and at the midpoint every pixel samples (0.5, 0.5). In the second half coordinates
 * are divided by min(1.2·smoothstep, 1), and weight a fades the edges to the centre colour until
 * that divisor reaches 1, then rises to 1, so t = 1 shows the plain image.
 */
const val infinityPlusFragmentShader = """#version 300 es
    precision highp float;
    
    in vec2 v_texCoord;
    uniform sampler2D iChannel0;
    uniform float iTime;
    
    out vec4 frag_color;
    
    #define SINGLE_ITERATION
    //#define FLIP_DIRECTION
    
    uniform float effectDuration; //sec
    
    vec4 transition_infinity(vec2 uv)
    {
    #ifdef SINGLE_ITERATION
        float t = clamp( iTime/effectDuration, 0., 1. );
    #else
        float t = clamp( fract( iTime/(effectDuration*2.) )*2., 0., 1. );
    #endif
    #ifdef FLIP_DIRECTION
        t = 1.-t;
    #endif
    
        vec3 c;
        if( t < 0.5 )
        {
            t = 1. - t*2.;
            uv = mix(smoothstep(0.,1.,uv),uv,t*t*0.75+0.25);
            uv = uv*2. - 1.;
            uv *= smoothstep(0.,1.,t);
            uv = uv*0.5 + 0.5;
            c = textureLod( iChannel0, uv, 0. ).xyz;
        }
        else
        {
            vec3 center_color = textureLod( iChannel0, vec2(0.5), 0. ).xyz;
    
            t = t*2. - 1.;
    
            float zoom_t = smoothstep(0.,1.,t);
    
            uv = mix(smoothstep(0.,1.,uv),uv,t*t*0.75+0.25);
            uv = uv*2. - 1.;
            uv /= clamp(zoom_t*1.2,0.,1.);
    
            vec2 axy = 1.-uv*uv;
            vec2 uvbox = 1. - step(1.,abs(uv));
            float a = uvbox.x*uvbox.y*axy.x*axy.y;
            a = mix(a,1.,clamp((zoom_t*1.2-1.)/0.2,0.,1.));
    
            uv = uv*0.5 + 0.5;
    
            c = textureLod( iChannel0, uv, 0. ).xyz;
    
            c = mix( center_color, c, a );
        }	
    
        return vec4(c, 1.);
    }
    
    void main()
    {
        frag_color = transition_infinity(v_texCoord);
    }
    """
