/*
 * Shows the frame as a 2x2 grid of full copies and turns one copy at a time to greyscale, moving
 * the grey copy around the grid every quarter second of iTime.
 */
package com.fenriro.sdk.effects.ve.visual.greyspin4

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * Cells are numbered row by row as idx = y*2+x, and the order 0,1,3,2 walks them around the
 * square. For example, iTime 0.6 gives 0.6/0.25 = 2.4, so current is 2 and cell idx 3 goes grey.
 * Grey is computed with the 0.299/0.587/0.114 luma weights.
 */
class GreySpin4Render(drawSize: Size) : BaseEffectRenderer(
    // language=GLSL
    vertexShaderCode = """#version 300 es
    in vec4 position;
    in vec2 texCoord;
    out vec2 v_texCoord;

    void main()
    {
        gl_Position = position;
        v_texCoord = texCoord;
    }
""",

    // language=GLSL
    fragmentShaderCode = """#version 300 es
    precision highp float;
    
    in vec2 v_texCoord;
    uniform sampler2D iChannel0;
    uniform float iTime;
    
    out vec4 frag_color;
    
    const float timestep = 0.25;
    
    vec4 effect_colored3(vec2 uv)
    {
        vec2 uv_grid = fract(uv*2.);
    
        vec3 c = textureLod( iChannel0, uv_grid, 0. ).xyz;
        float grey = dot( c, vec3( 0.299, 0.587, 0.114 ) );
    
        ivec2 ij = ivec2(uv*2.);
        int idx = ij.y*2+ij.x;
    
        const int order[] = int[]( 0,1,3,2 );
    
        int current = int(mod(iTime/timestep,float(order.length())));
    
        float color_mix = idx == order[current] ? 1. : 0.;
    
        return vec4( mix( c, vec3(grey), color_mix ), 1. );
    }
    
    void main()
    {
        frag_color = effect_colored3(v_texCoord);
    }
""", videoSize = drawSize
)
