/*
 * Renders the input texture as a 2×2 grid of full copies that fade in and out over a two-unit
 * iTime cycle, with staggered start times per tile.
 */
package com.fenriro.sdk.effects.ve.visual.fromdark4

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * The effect is defined entirely by the V and F sources handed to BaseEffectRenderer.
 */
class FromDark4Render(drawSize: Size) : BaseEffectRenderer(V, F, drawSize) {

    companion object {
        /**
         * Pass-through vertex stage; trimIndent strips the blank first line so #version is the
         * first source line, as GLSL ES 3.00 requires.
         */
        private val V = """
            #version 300 es
                in vec4 position;
                in vec2 texCoord;
                out vec2 v_texCoord;

                void main()
                {
                    gl_Position = position;
                    v_texCoord = texCoord;
                }

        """.trimIndent()

        /**
         * Each quadrant samples the whole texture at fract(uv*2), and its index ij.y*2+ij.x picks
         * its t_offset. With d = fract(iTime/2) − offset, fade is 1 for d in [0.25,0.75] and 0
         * outside (0,1). For example, offset 0 at t=0.1 gives smoothstep(0.4)=0.352.
         */
        private val F = """
            #version 300 es
                precision highp float;
                
                in vec2 v_texCoord;
                uniform sampler2D iChannel0;
                uniform float iTime;
                
                out vec4 frag_color;
                
                const float timestep = 0.25;
                
                vec4 effect_colored3(vec2 uv)
                {
                    vec2 uv_grid = fract(uv*2.);
                
                    vec3 c = textureLod( iChannel0, uv_grid, 0. ).xyz;
                
                    ivec2 ij = ivec2(uv*2.);
                    int idx = ij.y*2+ij.x;
                
                    const float t_offset[] = float[]( 0.,1./16.,3./16.,2./16. );
                
                    const float period = 2.;
                    float t = fract( iTime*(1./period) );
                
                    float fade = smoothstep(0.,1.,2.-abs((t-t_offset[idx])*4.-2.));
                
                    return vec4( c*fade, 1. );
                }
                
                void main()
                {
                    frag_color = effect_colored3(v_texCoord);
                }

        """.trimIndent()
    }

}
