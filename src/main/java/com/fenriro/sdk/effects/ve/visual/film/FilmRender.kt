/*
 * Turns the source frame into film strips: the image repeats in tiles with black gaps, each column
 * scrolls vertically at its own speed, and the view zooms out and back on a 5.4 second cycle.
 */
package com.fenriro.sdk.effects.ve.visual.film

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * The cycle is 0.7 s easing to 2x zoom, 3 s held, 0.7 s back and 1 s at 1x; t peaks at 2.2 when
 * the cycle time is 2.2. Column n, from floor(uv.x + 0.5), shifts by n times 2.5 units a second,
 * so at 1x every pixel is column 0 and still, while at 2x the side columns run opposite ways.
 */
internal class FilmRender(drawSize: Size) : BaseEffectRenderer(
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
    
    vec4 effect_film(vec2 uv)
    {
        vec2 sz = vec2(textureSize(iChannel0,0));
        float aspect = sz.x/sz.y;
    
        const float scroll_speed = 2.5;
        const float zoom_transition_time = 0.7;
        const float zoomed_duration = 3.;
        const float normal_duration = 1.;
    
        float t = zoomed_duration/2. + zoom_transition_time - abs(mod(iTime,zoom_transition_time*2.+zoomed_duration+normal_duration)-zoomed_duration/2. - zoom_transition_time);
        float zoom = clamp( t/zoom_transition_time, 0., 1. );
        zoom = 1.+smoothstep(0.,1.,zoom);
        float yoffset = iTime*scroll_speed;
    
        const float gap_x = 0.05;
        vec2 gap = vec2(gap_x,gap_x*aspect);
    
        uv -= 0.5;
        uv *= zoom;
        uv.y -= yoffset*floor(uv.x+0.5);
        uv = fract((uv+0.5)/(1.+gap))*(1.+gap);
        vec2 black = 1.-step(1.,uv);
    
        vec3 c = textureLod(iChannel0,uv,0.).xyz*(black.x*black.y);
    
        return vec4( c, 1. );
    }
    
    void main()
    {
        frag_color = effect_film(v_texCoord);
    }
""", drawSize
)
