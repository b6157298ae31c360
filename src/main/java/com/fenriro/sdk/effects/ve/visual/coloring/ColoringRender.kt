/*
 * Pulses the source texture between greyscale and extra saturation on a two second cycle, with all
 * animation in the fragment shader driven by iTime.
 */
package com.fenriro.sdk.effects.ve.visual.coloring

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * At iTime 0 the triangle wave is 1, smoothing makes t 0 and the pixel is pure luma grey. At iTime
 * 1 the wave is 0, t becomes 1.5 and colour is pushed half again past the original.
 */
internal class ColoringRender(drawSize: Size) : BaseEffectRenderer(
    // vertex shader
    """#version 300 es
    in vec4 position;
    in vec2 texCoord;
    out vec2 v_texCoord;

    void main()
    {
        gl_Position = position;
        v_texCoord = texCoord;
    }
"""
    , // fragment shader
    """#version 300 es
    precision highp float;
    
    in vec2 v_texCoord;
    uniform sampler2D iChannel0;
    uniform float iTime;
    
    out vec4 frag_color;
    
    const float period = 2.;
    
    vec4 effect_coloring(vec2 uv)
    {
        float t = abs(fract(iTime/period)*2.-1.);
        t = 1.5 - t*t*(3.-2.*t)*1.5;
    
        vec3 c = textureLod( iChannel0, uv, 0. ).xyz;
        float grey = dot( c, vec3( 0.299, 0.587, 0.114 ) );
    
        return vec4( c*t + grey*(1.-t), 1. );
    }
    
    void main()
    {
        frag_color = effect_coloring(v_texCoord);
    }
""", drawSize
)
