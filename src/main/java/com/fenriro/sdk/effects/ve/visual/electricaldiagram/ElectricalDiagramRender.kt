/*
 * Shows the source frame as a 3 by 3 grid of small copies separated by black gaps. All copies are
 * greyscale except one lit in colour, and the lit copy steps through a fixed sequence every 0.15
 * seconds.
 */
package com.fenriro.sdk.effects.ve.visual.electricaldiagram

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * In the shader each tile spans k = (1 - 2g) / 3 with pitch k + g, and scaled cell coordinates
 * past 1 go black as the gap. The 23 step sequence repeats every 3.45 s, and entries of 9 light no
 * tile since idx only reaches 8. At iTime 1, step 6 lights tile 0.
 */
internal class ElectricalDiagramRender(drawSize: Size) : BaseEffectRenderer(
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
    
    const float gap = 0.02;
    const float timestep = 0.15;
    
    vec4 effect_electrical_diagram(vec2 uv)
    {
        vec2 sz = vec2(textureSize(iChannel0,0));
        float aspect = sz.x/sz.y;
        vec2 g = vec2(gap,gap*aspect);
        vec2 k = (1.-g-g)/3.;
        vec2 p = k + g;
    
        vec2 uv_grid = fract(uv/p)*(p/k);
    
        vec2 black = 1.-step(1.,uv_grid);
    
        vec3 c = textureLod( iChannel0, uv_grid, 0. ).xyz * black.x * black.y;
        float grey = dot( c, vec3( 0.299, 0.587, 0.114 ) );
    
        ivec2 ij = ivec2(uv*3.);
        int idx = ij.y*3+ij.x;
    
        const int order[] = int[]( 6,7,8,5,2,1,0,3,6,7,8,5,2,1,0,3,4,9,4,9,4,9,4 );
    
        int current = int(mod(iTime/timestep,float(order.length())));
    
        float color_mix = idx == order[current] ? 1. : 0.;
    
        return vec4( mix( vec3(grey), c, color_mix ), 1. );
    }
    
    void main()
    {
        frag_color = effect_electrical_diagram(v_texCoord);
    }
""", drawSize
)
