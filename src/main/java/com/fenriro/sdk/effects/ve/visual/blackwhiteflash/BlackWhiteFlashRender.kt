/*
 * Overlays a stepped flicker on the input texture that brightens or darkens the frame. A hash of
 * floor(iTime·20) picks a state 20 times a second, and slope_t blends linearly from one step to
 * the next. The vertex stage passes position and texCoord straight through.
 */
package com.fenriro.sdk.effects.ve.visual.blackwhiteflash

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * discrete_t yields −1, 0 or 1. At t = 1 the output is 0.75·c + 0.25, so c = 0.4 becomes 0.55. At
 * t = −1 it is 0.75·c, so 0.4 becomes 0.3. At t = 0, c is left unchanged.
 */
internal class BlackWhiteFlashRender(drawSize: Size) :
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
""",
        """#version 300 es
    precision highp float;
    
    in vec2 v_texCoord;
    uniform sampler2D iChannel0;
    uniform float iTime;
    
    out vec4 frag_color;
    
    float hash11(float p)
    {
        p = fract(p * .1031);
        p *= p + 33.33;
        p *= p + p;
        return fract(p);
    }
    
    float discrete_t(float t)
    {
        return step(0.6,hash11(floor(t))) - step(0.6,hash11(floor(t+11.)));
    }
    
    float slope_t(float t)
    {
        return mix(discrete_t(t),discrete_t(t+1.),fract(t));
    }
    
    vec4 effect(vec2 uv)
    {
        const float freq = 20.;
        float t = slope_t(iTime*freq);
        float ww = clamp( t, 0., 1. )*0.25;
        float wc = 0.75 + 0.25*clamp( 1. - abs(t), 0., 1. );
        vec3 c = textureLod( iChannel0, uv, 0. ).xyz;
        return vec4( wc*c + ww, 1. );
    }
    
    void main()
    {
        frag_color = effect(v_texCoord);
    }
""",
        drawSize
    )
