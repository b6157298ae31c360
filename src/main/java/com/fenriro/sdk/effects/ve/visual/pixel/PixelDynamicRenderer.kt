/*
 * Pixelates frames with a block size that pulses over time. The fragment shader snaps each texture
 * coordinate down to the corner of its block and samples the colour there.
 */
package com.fenriro.sdk.effects.ve.visual.pixel

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * Over each 3-unit cycle of iTime, t rises from 0 to 1 and then falls back to 0. Block size is
 * clamp(100·t, 1, 100) pixels of iResolution. At iTime 0.75 the blocks are 50 pixels, so on a
 * 1000-wide target x 0.123 snaps to 0.1.
 */
class PixelDynamicRenderer(
    drawSize: Size
) : BaseEffectRenderer(
    // language=GLSL
    vertexShaderCode =
    """#version 300 es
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
    fragmentShaderCode =
    """#version 300 es
    precision highp float;

    in vec2 texCoordVarying;
    uniform sampler2D iChannel0;
    uniform vec2 iResolution;
    uniform float iTime;

    out vec4 frag_color;

    void main()
    {
        const float max_pixel_size = 100.0;
        float t = mod(iTime, 3.0);
        t = mix(t / 1.5, 1.0 - (t - 1.5) / 1.5, step(1.5, t));
        
        vec2 pixel_size = clamp(vec2(max_pixel_size) * t, 1.0, max_pixel_size);

        vec2 dxdy = pixel_size / iResolution;
        vec2 uv = dxdy * floor(texCoordVarying / dxdy);

        frag_color = texture(iChannel0, uv);
    }

""",
    videoSize = drawSize
)
