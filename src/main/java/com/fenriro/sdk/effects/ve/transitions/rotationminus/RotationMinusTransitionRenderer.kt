/*
 * Renders a rotating transition: the fragment shader spins each texture lookup about the image
 * center by an aspect-corrected angle that grows with progress squared, then averages eight
 * samples taken at slightly later times to blur the motion. The class finds the effectDuration
 * uniform once and uploads the duration in setupRender.
 */
package com.fenriro.sdk.effects.ve.transitions.rotationminus

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * FLIP_ROTATION_DIRECTION is defined, so the column-major mat2(c, -s, s, c) is used, turning
 * opposite to RotationPlusTransitionRenderer. The angle is t*t*2π with t = iTime/effectDuration
 * clamped to 0..1: at t = 0.5 it is a quarter turn, and at t = 1 it is a full turn, upright again.
 */
class RotationMinusTransitionRenderer(drawSize: Size, private val effectDuration: Float) :
    BaseEffectRenderer(
        """#version 300 es
    in vec4 position;
    in vec2 texCoord;
    out vec2 v_texCoord;

    void main()
    {
        gl_Position = position;
        v_texCoord = texCoord;
    }
""", """#version 300 es
    precision highp float;
    
    in vec2 v_texCoord;
    uniform sampler2D iChannel0;
    uniform float iTime;
    
    out vec4 frag_color;
    
    #define SINGLE_ITERATION
    #define FLIP_ROTATION_DIRECTION
    
    
    uniform float effectDuration; //sec
    
    vec2 uv_for_t( vec2 uv, float t, float aspect )
    {
        t = t*t*6.2831853;
        float s = sin(t);
        float c = cos(t);
    #ifdef FLIP_ROTATION_DIRECTION
        mat2 r = mat2( c, -s, s, c );
    #else
        mat2 r = mat2( c, s, -s, c );
    #endif
    
        uv -= 0.5;
        uv.x *= aspect;
        uv = r * uv;
        uv.x /= aspect;
        uv += 0.5;
    
        return abs(mod(uv+1.,2.)-1.);
    }
    
    vec4 transition_rotation(vec2 uv)
    {
    #ifdef SINGLE_ITERATION
        float t = clamp( iTime/effectDuration, 0., 1. );
    #else
        float t = clamp( fract( iTime/(effectDuration*2.) )*2., 0., 1. );
    #endif
    
        vec2 sz = vec2(textureSize(iChannel0,0));
        float aspect = sz.x/sz.y;
    
    
        const int num_samples = 8;
        const float dt = 0.005;
    
        vec3 c = vec3(0.);
    
        for( int i = 0; i < num_samples; ++i )
        {
            c += textureLod( iChannel0, uv_for_t( uv, t, aspect ), 0. ).xyz;
            t += dt*(1.-2.*abs(t*t-0.5));
        }
        c *= 1./float(num_samples);
    
        return vec4(c, 1.);
    }
    
    void main()
    {
        frag_color = transition_rotation(v_texCoord);
    }
    """, drawSize
    ) {

    private var iDurationLocation = 0

    // Runs after the base constructor, so mProgramHandle already refers to the program built from
    // these shaders.
    init {
        iDurationLocation =
            GLES20.glGetUniformLocation(mProgramHandle, "effectDuration")
    }

    // Sets the shader's progress divisor before drawing.
    public override fun setupRender(time: Float) {
        GLES20.glUniform1f(iDurationLocation, effectDuration)
    }
}
