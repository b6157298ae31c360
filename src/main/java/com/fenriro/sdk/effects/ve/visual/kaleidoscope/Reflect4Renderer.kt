/*
 * Splits the frame into four quadrants, each holding the whole frame, mirrored so that
 * neighbouring copies meet edge to edge along both centre lines.
 */
package com.fenriro.sdk.effects.ve.visual.kaleidoscope

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * The right half flips x and the half with st.y < 0.5 flips y. For example, st = (0.8, 0.3) gives
 * fract = (0.6, 0.6), which is sampled at (0.4, 0.4).
 */
class Reflect4Renderer(
    drawSize: Size,
) : BaseEffectRenderer(
    // language=GLSL
    vertexShaderCode = """#version 300 es
    in vec4 position;
    in vec2 texCoord;
    out vec2 texCoordVarying;

    void main()
    {
        gl_Position = position;
        texCoordVarying = texCoord;
    }
""",
    // language=GLSL
    fragmentShaderCode = """#version 300 es
    precision highp float;
    in vec2 texCoordVarying;
    uniform sampler2D iChannel0;

    out vec4 frag_color;

    void main()
    {
        vec2 st = texCoordVarying;
        vec2 uv = fract(st * 2.0);
        
        uv.x = st.x > 0.5 ? 1.0 - uv.x : uv.x;
        uv.y = st.y < 0.5 ? 1.0 - uv.y : uv.y;

        frag_color = texture(iChannel0, uv);
    }
""", videoSize = drawSize
)
