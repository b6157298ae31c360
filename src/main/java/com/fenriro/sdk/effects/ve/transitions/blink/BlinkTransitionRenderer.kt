/*
 * Renders a blink transition: each fragment samples iChannel0 and darkens it by the overlap of two
 * soft-edged discs centred above and below the frame. The Kotlin side looks up the effectDuration
 * uniform once and re-uploads it on every setupRender call. The shader derives progress from iTime
 * divided by that duration.
 */
package com.fenriro.sdk.effects.ve.transitions.blink

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * Progress t = |1 - 2*clamp(iTime/effectDuration, 0, 1)| runs 1, 0, 1. At t = 1 both discs sit on
 * the frame centre with inner radius sqrt(1 + aspect²), the half-diagonal in aspect-scaled space,
 * so every pixel is fully lit. At t = 0 they sit at y = ±10 with radii 9.6 to 10, so the centre
 * pixel has r = 10 and alpha 0 and the frame goes black. For example, with a 1 s duration the
 * frame is black at iTime 0.5.
 */
class BlinkTransitionRenderer(
    drawSize: Size,
    private val effectDuration: Float
): BaseEffectRenderer(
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
    
    vec4 transition_blink(vec2 uv)
    {
    #ifdef SINGLE_ITERATION
        float t = clamp( iTime/effectDuration, 0., 1. );
    #else
        float t = clamp( fract( iTime/(effectDuration*2.) )*2., 0., 1. );
    #endif
    
        vec3 c = textureLod( iChannel0, uv, 0. ).xyz;
    
        t = abs(1.-t*2.);
    
        vec2 sz = vec2(textureSize(iChannel0,0));
        float aspect = sz.x/sz.y;
        
    
        vec2 v = (uv*2.-1.);
        v.x *= aspect;
    
        const float falloff_size = 0.4;
        float R01 = sqrt( 1. + aspect*aspect );
        float R00 = R01 + falloff_size;
        const float C0 = 0.f;
    
        const float R10 = 10.f;
        const float R11 = R10 - falloff_size;
        const float C1 = R10;
    
        float C = mix( C1, C0, t );
        float R0 = mix( R10, R00, t );
        float R1 = mix( R11, R01, t );
    
        float r_p = length( v + vec2(0.,C) );
        float r_m = length( v - vec2(0.,C) );
        
        float a_p = clamp( 1. - (r_p - R1)/(R0-R1), 0., 1. );
        float a_m = clamp( 1. - (r_m - R1)/(R0-R1), 0., 1. );
        float a = a_p*a_m;
    
        return vec4(c*a, 1.);
    }
    
    void main()
    {
        frag_color = transition_blink(v_texCoord);
    }
    """,
    videoSize = drawSize) {

    private val uniformDuration = GLES20.glGetUniformLocation(mProgramHandle, "effectDuration");

    // The time argument is ignored; glUniform1f writes to whichever program is in use, so this
    // relies on the program already being bound.
    override fun setupRender(time: Float) {
        GLES20.glUniform1f(uniformDuration, effectDuration)
    }
}
