/*
 * Overlays glowing yellow-green fireflies on the source frame. Three cellular layers at different
 * scales each place one drifting dot per grid cell. The field zooms over a three second loop that
 * blends into the next loop's view to hide the restart. Dots are combined with the frame by screen
 * blending, so they brighten it.
 */
package com.fenriro.sdk.effects.ve.visual.fireflies

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * In firefly_layer each pixel checks its own and eight neighbouring cells and keeps the nearest
 * hashed point by squared distance. It then draws a soft disc of radius 0.035 to 0.05, with
 * opacity 0.25 to 0.75 taken from that cell's hash. uv is first centred to -1..1, and the shorter
 * axis is shrunk by the aspect ratio so both axes share units. Zoom runs from 0.5 at loop start to
 * 2 at its end; iTime 0.3 gives t 0.316, zt 0.532 and zoom about 1.32. firefly_next uses uv times
 * 0.5, the next loop's opening view, and is mixed in only once t passes 0.9.
 */
internal class FirefliesRender(drawSize: Size) : BaseEffectRenderer(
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
    
    vec2 hash(vec2 p)
    {
        uvec2 x = uvec2(p+333.);
        x = ((x>>8u)^x.yx)*1103515245u;
        return vec2(x)*(1./float(0xffffffffu));
    }
    
    float firefly_layer( vec2 st, float t )
    {
        // https://thebookofshaders.com/12/
    
        // Tile the space
        vec2 i_st = floor(st);
        vec2 f_st = fract(st);
    
        float m_dist = 1.;  // minimum distance
    
        float opacity = 0.;
    
        for (int y= -1; y <= 1; y++) {
            for (int x= -1; x <= 1; x++) {
                // Neighbor place in the grid
                vec2 neighbor = vec2(float(x),float(y));
    
                // Random position from current + neighbor place in the grid
                vec2 rnd = hash(i_st + neighbor);
                vec2 point = rnd.xy;
    
                // Animate the point
                point = 0.7*sin(t + 6.2831*point);
    
                // Vector between the pixel and the point
                vec2 diff = neighbor + point - f_st;
    
                // Distance^2 to the point
                float dist = dot(diff,diff);
    
                // Keep the closer distance
                if( dist < m_dist )
                {
                    m_dist = dist;
                    opacity = 0.25 + rnd.x*0.5;
                }
            }
        }
    
        return (1. - smoothstep( 0.035*0.035, 0.05*0.05, m_dist ))*opacity;
    }
    
    void main() {
        vec2 uv = v_texCoord;
    
        vec3 c = textureLod( iChannel0, uv, 0. ).xyz;
    
        vec2 sz = vec2(textureSize(iChannel0,0).xy);
        float aspect = sz.x/sz.y;
        uv = (uv*2.-1.)*min(vec2(aspect,1./aspect),1.);
    
        const float period = 3.;
        float t = sqrt(fract( iTime*(1./period) ));
        float zt = t*(2.-t);
        float zoom = 0.5-zt*zt*(3.*zt-4.5);
    
        float time = iTime*0.4;
        float firefly_next = firefly_layer( uv*0.5, time ) + firefly_layer( uv*1.5*0.5, time + 1. ) + firefly_layer( uv*2.5*0.5, time + 2. );
    
        uv *= zoom;
    
        float firefly = firefly_layer( uv, time ) + firefly_layer( uv*1.5, time + 1. ) + firefly_layer( uv*2.5, time + 2. );
    
        firefly = mix( firefly, firefly_next, max(t*10.-9.,0.) );
    
        c = 1. - (1.-c)*(1.-firefly*vec3(0.776, 1., 0.18));
    
        frag_color = vec4(c, 1.);
    }
""", drawSize
)
