/*
 * Repeats the input texture across a 2-wide, 1-high grid, with each tile showing the centre strip
 * of the source whose shape matches the tile.
 */
package com.fenriro.sdk.effects.ve.visual.frames2

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * The vertex stage passes position and texCoord through unchanged, so all tiling happens per
 * fragment.
 */
internal class Frames2Render(
    drawSize: Size,
) : BaseEffectRenderer(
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
    Frames2Fragment,
    drawSize
)

/**
 * fract of uv times (2, 1) gives each tile its own 0..1 range; X is not smaller than Y, so M is
 * 0.5 and A is 0.25, mapping uv.x to 0.25..0.75, the middle half of the width.
 */
private const val Frames2Fragment = """#version 300 es
    precision highp float;
    
    in vec2 v_texCoord;
    uniform sampler2D iChannel0;
    uniform float iTime;
    
    out vec4 frag_color;
    
    #define FRAMES_X 2
    #define FRAMES_Y 1
    
    vec4 effect_frames(vec2 uv)
    {
        uv = fract(uv*vec2(float(FRAMES_X),float(FRAMES_Y)));
    
    #if FRAMES_X < FRAMES_Y
        const float M = float(FRAMES_X)/float(FRAMES_Y);
        const float A = 0.5 - 0.5*M;
        uv.y = uv.y*M +A;
    #else
        const float M = float(FRAMES_Y)/float(FRAMES_X);
        const float A = 0.5 - 0.5*M;
        uv.x = uv.x*M + A;
    #endif
    
        vec3 c = textureLod( iChannel0, uv, 0. ).xyz;
    
        return vec4(c, 1.);
    }
    
    void main()
    {
        frag_color = effect_frames(v_texCoord);
    }
"""
