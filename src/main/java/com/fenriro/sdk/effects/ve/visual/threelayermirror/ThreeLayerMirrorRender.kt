/*
 * Renders three stacked horizontal strips, each showing the vertical middle third of the input,
 * with the middle strip flipped left to right. Both shaders are passed, with the draw size, to
 * BaseEffectRenderer.
 */
package com.fenriro.sdk.effects.ve.visual.threelayermirror

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

class ThreeLayerMirrorRender(
    drawSize: Size
) : BaseEffectRenderer(VERTEX_SHADER, FRAGMENT_SHADER, drawSize) {

    companion object {
        /**
         * The vertex stage passes the position and texture coordinate through unchanged.
         */
        private val VERTEX_SHADER =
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

        /**
         * mirror_mix is 1 only for 1 ≤ uv.y ≤ 2 after the ×3 scale. The flip is applied before
         * fract, so it uses the original x: x = 0.2 in the middle strip samples x = 0.8. The #if
         * branch then samples y/3 + 1/3 of the input.
         */
        private val FRAGMENT_SHADER =
            """#version 300 es
    precision highp float;
    
    in vec2 v_texCoord;
    uniform sampler2D iChannel0;
    uniform float iTime;
    
    out vec4 frag_color;
    
    #define FRAMES_X 1
    #define FRAMES_Y 3
    
    vec4 effect_3layer_mirror(vec2 uv)
    {
        uv = uv*vec2(float(FRAMES_X),float(FRAMES_Y));
    
        float mirror_mix = step(1.,uv.y)*step(-2.,-uv.y);
        uv.x = mix( uv.x, 1.-uv.x, mirror_mix );
    
        uv = fract(uv);
    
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
        return vec4( c, 1. );
    }
    
    void main()
    {
        frag_color = effect_3layer_mirror(v_texCoord);
    }
"""
    }
}
