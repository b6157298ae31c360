/*
 * Cycles through six tonal looks, switching every 0.5 units of iTime. The fragment shader computes
 * every variant from the sampled pixel and picks one by index.
 */
package com.fenriro.sdk.effects.ve.visual.randommonochrome

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * The index is int(iTime / 0.5) % 6 into the list r, bt, c, g, bm, bt. r warms the BT.601 luma
 * gray more toward uv.y 1, and bt tints it blue toward uv.y 0. c is the original colour, g is
 * plain gray, and bm tints it blue most at mid-height. At iTime 1.7 the index is 3, which gives
 * gray. The #defines let the HLSL-style type names compile as GLSL.
 */
class RandomMonochromeRender(
    drawSize: Size
) : BaseEffectRenderer(
    // language=GLSL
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
    // language=GLSL
    fragmentShaderCode =
    """#version 300 es
    precision highp float;
    
    in vec2 v_texCoord;
    uniform sampler2D iChannel0;
    uniform float iTime;
    
    out vec4 frag_color;
    
    #define float2 vec2
    #define float3 vec3
    #define float4 vec4
    #define constexpr const
    
    vec4 effect_random_monochrome(vec2 uv)
    {
    
        constexpr float period = 0.5;
    
        float3 c = textureLod( iChannel0, uv, 0. ).xyz;
        float3 g = float3( dot( c, float3( 0.299, 0.587, 0.114 ) ) );
        float3 r = mix( g, g*float3(1.4, 1.1, 0.9), uv.y );
        float3 bt = mix( g, g*float3(0.95, 0.95, 1.2), 1.-uv.y );
        float3 bm = mix( g, g*float3(0.975, 0.975, 1.1), smoothstep(0.,1.,2.*min(uv.y,1.-uv.y)) );
    
        float3 order[] = float3[]( r, bt, c, g, bm, bt );
        int i = int(iTime/period)%6;
        float3 f = order[i];
    
        return float4( f.x, f.y, f.z, 1. );
    }
    
    void main()
    {
        frag_color = effect_random_monochrome(v_texCoord);
    }
""",
    videoSize = drawSize
)
