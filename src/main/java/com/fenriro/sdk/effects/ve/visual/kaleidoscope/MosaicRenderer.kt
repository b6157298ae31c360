/*
 * Tiles the frame into cells that are square on screen, each showing a centred square crop of the
 * frame, and blacks out everything outside a central circle. Outside a diamond in each cell, the
 * colour comes from a sample shifted by half a cell. The vertex shader derives texture coordinates
 * from the clip-space position (xy*0.5+0.5), so it reads only a position attribute. Sizes use
 * aspect = long side / short side, and step_cond, which is 1 when height ≥ width, picks the
 * landscape or portrait variant.
 */
package com.fenriro.sdk.effects.ve.visual.kaleidoscope

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * For 16:9 landscape, aspect ≈ 1.778 and dxdy = (0.5625, 1). After uv*4 a cell spans 0.5625 in x,
 * and adding (1-dxdy)*0.5 puts local x in 0.219..0.781, the middle slice. st then runs -1..1
 * across the cell, so the diamond is solid where |x|+|y| < 0.833 and gone past 1.111. Outside the
 * diamond, uv shifts by half a cell, down when ≥ 0.5 and up below it. The circle mask, radius 1 in
 * aspect-corrected units, is 1 inside 0.9 and 0 beyond 1.1.
 */
class MosaicRenderer(
    drawSize: Size,
) : BaseEffectRenderer(
    // language=GLSL
    vertexShaderCode = """#version 300 es

    in vec3 position;
    out vec2 v_tex_coord;
    void main()
    {
        
        gl_Position = vec4(position, 1.0);
        v_tex_coord = gl_Position.xy * 0.5 + 0.5;
    }
""",

    // language=GLSL
    fragmentShaderCode = """#version 300 es
    precision highp float;

    in vec2 v_tex_coord;
    uniform sampler2D iChannel0;
    uniform vec2 iResolution;

    out vec4 frag_color;

    float box(vec2 st, vec2 size)
    {
        size = 0.5 - size * 0.5;
        vec2 uv = step(size, st) * step(size, 1.0 - st);
        return uv.x * uv.y;
    }


    float circle(vec2 uv, float r)
    {
        float l = length(uv);
        return smoothstep(l - 0.1, l + 0.1, r);
    }


    float rhombus(vec2 uv, float r)
    {
        //r = r / sqrt(2.0);
        //vec2 xy = abs(0.0 - uv);
        
        //r = mix(r * 0.98, r, step(0.01, xy.x) * step(0.01, xy.y));
        return 1.0 - smoothstep(1.5, 2.0, abs((uv.x) / r) + abs((uv.y) / r));
    }


    void main()
    {
        float step_cond = step(iResolution.x, iResolution.y);
        vec2 uv = v_tex_coord;

        float aspect = mix(iResolution.x / iResolution.y, iResolution.y / iResolution.x, step_cond);
        
        vec2 dxdy = mix(vec2(1.0 / aspect, 1.0), vec2(1.0, 1.0  / aspect), step_cond);
        
        float is_circle = circle((uv * 2.0 - 1.0) * mix(vec2(aspect, 1.0), vec2(1.0, aspect), step_cond), 1.0);
        
        uv *= 4.0;
        vec2 iuv = floor(uv / dxdy);
        uv = mod(uv, dxdy) + (1.0 - dxdy) * 0.5;
        
        vec2 st = uv * 2.0 - 1.0;
        st *= mix(vec2(aspect, 1.0), vec2(1.0, aspect), step_cond);
        
        float is_rhombus = rhombus(st * 0.9, 0.5);
        float is_edge_box = box(uv, dxdy * (1.0 - step(0.9999, is_rhombus)));

        vec3 may_be_mix = texture(iChannel0, uv).rgb;
        
        uv = mix(uv, uv - dxdy * (step(0.5, uv) - 0.5), is_edge_box);
        vec3 col = texture(iChannel0, uv).rgb;
        
        col = mix(col, may_be_mix, is_rhombus);
        
        float cond = (is_edge_box + step(0.9999, is_rhombus)) * is_circle;

        frag_color = vec4(col * cond,  1.0);
    }
""", videoSize = drawSize
)
