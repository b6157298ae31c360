/*
 * Pixelates every frame with fixed 15-pixel blocks, so all fragments in a block take the colour
 * sampled at its corner.
 */
package com.fenriro.sdk.effects.ve.visual.pixel

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * Block size in texture units is 15 / iResolution. On a 1080-wide target dxdy.x ≈ 0.01389, so x
 * 0.51 gives floor(36.7) = 36 and samples x 0.5.
 */
class PixelStaticRenderer(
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

    out vec4 frag_color;

    void main()
    {
        vec2 pixel_size = vec2(15.0);
        vec2 dxdy = pixel_size / iResolution;
        vec2 uv = dxdy * floor(texCoordVarying / dxdy);

        frag_color = texture(iChannel0, uv);
    }

""",
    videoSize = drawSize
)
