/*
 * Flips each video frame left to right on the GPU. The vertex stage passes the quad through
 * unchanged, and the fragment stage samples the texture at the mirrored coordinate.
 */
package com.fenriro.sdk.effects.ve.visual.mirror

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * The fragment shader reads iChannel0 at x = 1 - uv.x with level of detail 0, so output at x 0.2
 * shows source x 0.8. Alpha is always written as 1.
 */
class MirrorRender(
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
    fragmentShaderCode =
    """#version 300 es
    precision highp float;
    
    in vec2 v_texCoord;
    uniform sampler2D iChannel0;
    uniform float iTime;
    
    out vec4 frag_color;
    
    vec4 effect_mirror(vec2 uv)
    {
        vec3 c = textureLod( iChannel0, vec2(1.-uv.x,uv.y), 0. ).xyz;
        return vec4( c, 1. );
    }
    
    void main()
    {
        frag_color = effect_mirror(v_texCoord);
    }
""",
    videoSize = drawSize
)
