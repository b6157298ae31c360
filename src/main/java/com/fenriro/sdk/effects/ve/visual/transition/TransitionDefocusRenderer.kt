/*
 * Renders a defocus transition that repeats every two seconds of iTime: the input starts blurred
 * and sharpens back to the original. Both shaders are passed, with the draw size, to
 * BaseEffectRenderer.
 */
package com.fenriro.sdk.effects.ve.visual.transition

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

class TransitionDefocusRenderer(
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
    out vec2 texCoordVarying;

    void main()
    {
        gl_Position = position;
        texCoordVarying = texCoord;
    }
"""

        /**
         * blur averages a 7x7 grid of taps (res 3, 49 taps) on a slanted lattice. Offsets reach
         * ±2*size horizontally and ±2*aspect*size vertically, where aspect is the texture's width
         * divided by its height. Each sample is raised to the power 10.2 before averaging, so
         * bright pixels dominate. The blur size is mix(0.01, 0, sqrt(t/2)), which falls fastest at
         * first: t = 0.5 s gives 0.005, and at size 0 every tap hits the same texel.
         */
        private val FRAGMENT_SHADER =
            """#version 300 es
    precision highp float;

    in vec2 texCoordVarying;
    uniform float iTime;
    uniform sampler2D iChannel0;

    out vec4 frag_color;

    vec3 blur(sampler2D tex, float size, int res, vec2 uv, float ratio)
    {
        const float gamma = 10.2;
        float div = float((res*2+1)*(res*2+1));
        vec3 sum = vec3(0.);
    
        vec2 dy = vec2(-1./float(res),ratio/float(res));
        vec2 dx = vec2(1./float(res),ratio/float(res));
    
        for(int iy = -res; iy <= res; iy++)
        {
            vec2 y = float(iy)*dy;
            for(int ix = -res; ix <= res; ix++)
            {
                vec2 x = float(ix)*dx;
                sum += pow(textureLod(tex, uv+(x+y)*size, 0.).xyz, vec3(gamma));
            }
        }
    
        return pow(sum/div, vec3(1.0 / gamma));
    }
    
    vec4 transition_defocus(vec2 uv, vec2 texCoordVarying, float iTime, sampler2D textureRGBA)
    {
        vec2 sz = vec2(textureSize(textureRGBA,0));
        float aspect = sz.x/sz.y;
    
        const float duration = 2.;
        float t = mod(iTime, duration);
    
        float defocus_size = mix( 0.01, 0., sqrt(t/duration) );
        return vec4(blur(textureRGBA, defocus_size, 3, uv, aspect), 1.);
    
        return vec4(textureLod(textureRGBA, uv, 0.).xyz, 1.);
    }
    
    void main()
    {
        vec2 uv = texCoordVarying;
    
        frag_color = transition_defocus(uv, uv, iTime, iChannel0);
    }
"""
    }
}
