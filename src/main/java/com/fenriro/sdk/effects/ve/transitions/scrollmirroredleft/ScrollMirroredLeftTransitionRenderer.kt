/*
 * Draws a transition that slides the texture along the horizontal axis with the coordinate rising
 * over time, mirroring it at the edges rather than wrapping. The base renderer receives both
 * shaders, then this class finds the effectDuration uniform and uploads the duration in
 * setupRender, so the shader can turn iTime into 0..1 progress.
 */
package com.fenriro.sdk.effects.ve.transitions.scrollmirroredleft

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

class ScrollMirroredLeftTransitionRenderer(
    drawSize: Size,
    private val effectDuration: Float
) :
    BaseEffectRenderer(VERTEX_SHADER, FRAGMENT_SHADER, drawSize) {

    /**
     * Runs after the BaseEffectRenderer constructor, so it looks up the uniform in whatever
     * program handle that constructor set. A current GL context is required.
     */
    private val uniformDuration: Int = GLES20.glGetUniformLocation(mProgramHandle, "effectDuration")

    companion object {
        private const val VERTEX_SHADER = """#version 300 es
    in vec4 position;
    in vec2 texCoord;
    out vec2 v_texCoord;

    void main()
    {
        gl_Position = position;
        v_texCoord = texCoord;
    }
"""

        // FLIP_DIRECTION is commented out, so uv_for_t adds 2*smoothstep(t) to x before folding
        // with abs(mod(uv+1,2)-1). With x=0.3, t=0.5 gives x=1.3, which folds to 0.7. Eight
        // samples advance t by up to 0.005, the largest step at t=0.5, and their average gives
        // motion blur.
        private const val FRAGMENT_SHADER = """#version 300 es
    precision highp float;
    
    in vec2 v_texCoord;
    uniform sampler2D iChannel0;
    uniform float iTime;
    
    #define SINGLE_ITERATION
    #define SCROLL_AXIS 0 // 1 for vertical
    //#define FLIP_DIRECTION
    
    out vec4 frag_color;
    
    uniform float effectDuration; //sec
    
    vec2 uv_for_t( vec2 uv, float t )
    {
    #ifdef FLIP_DIRECTION
        uv[SCROLL_AXIS] -= 2.*smoothstep(0.,1.,t);
    #else
        uv[SCROLL_AXIS] += 2.*smoothstep(0.,1.,t);
    #endif
        return abs(mod(uv+1.,2.)-1.);
    }
    
    vec4 transition_scroll(vec2 uv)
    {
    #ifdef SINGLE_ITERATION
        float t = clamp( iTime/effectDuration, 0., 1. );
    #else
        float t = clamp( fract( iTime/(effectDuration*2.) )*2., 0., 1. );
    #endif
    
        const int num_samples = 8;
        const float dt = 0.005;
    
        vec3 c = vec3(0.);
    
        for( int i = 0; i < num_samples; ++i )
        {
            c += textureLod( iChannel0, uv_for_t( uv, t ), 0. ).xyz;
            t += dt*(1.-2.*abs(t-0.5));
        }
        c *= 1./float(num_samples);
    
        return vec4(c, 1.);
    }
    
    void main()
    {
        frag_color = transition_scroll(v_texCoord);
    }
    """
    }

    /**
     * Sets only the duration uniform. glUniform1f targets the program in use, so this program must
     * already be bound.
     */
    override fun setupRender(time: Float) {
        GLES20.glUniform1f(uniformDuration, effectDuration)
    }
}
