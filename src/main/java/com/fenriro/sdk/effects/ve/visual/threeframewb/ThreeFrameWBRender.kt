/*
 * Renders a three-strip frame effect. The output is cut into three stacked horizontal strips, and
 * each strip shows the vertical middle third of the input at full width. The middle strip keeps
 * its colour, while the two outer strips show a lifted grayscale. Both shader sources are handed,
 * with the draw size, to BaseEffectRenderer.
 */
package com.fenriro.sdk.effects.ve.visual.threeframewb

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

class ThreeFrameWBRender(
    drawSize: Size
) : BaseEffectRenderer(VERTEX_SHADER, FRAGMENT_SHADER, drawSize) {

    companion object {
        /**
         * Passes the vertex position and texture coordinate through unchanged, so all the effect's
         * work happens per fragment.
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
         * With FRAMES_Y = 3, uv.y is scaled to [0,3], and color_mix is 1 only for 1 ≤ uv.y ≤ 2,
         * which is the middle strip. The #if branch maps each strip's fract to y/3 + 1/3. For
         * example, v_texCoord.y = 0.5 gives uv.y 1.5, fract 0.5 and sample y 0.5. The outer strips
         * show luma*0.8 + 0.2, so black becomes 0.2 gray.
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
    
    vec4 effect_3frame_wb(vec2 uv)
    {
        uv = uv*vec2(float(FRAMES_X),float(FRAMES_Y));
    
        float color_mix = step(1.,uv.y)*step(-2.,-uv.y);
    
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
    
        float white = dot( c, vec3( 0.299, 0.587, 0.114 ) )*0.8 + 0.2;
    
        return vec4( mix( vec3(white), c, color_mix ), 1. );
    }
    
    void main()
    {
        frag_color = effect_3frame_wb(v_texCoord);
    }
"""
    }
}
