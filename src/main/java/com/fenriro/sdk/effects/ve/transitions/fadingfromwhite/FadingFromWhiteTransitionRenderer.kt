/*
 * Runs black to white to the frame: the shader maps iTime onto t = 3*iTime/effectDuration - 1,
 * which goes from -1 to 2 across the duration.
 */
package com.fenriro.sdk.effects.ve.transitions.fadingfromwhite

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * A white weight 1 - |t| peaks at t = 0, a colour weight clamp(t, 0, 1) ramps over t in [0,1], and
 * the two are added. For example, with 3 s, iTime 0 gives black, iTime 1 pure white, iTime 1.5
 * half colour plus 0.5 white, and iTime 2 or later the plain frame.
 */
class FadingFromWhiteTransitionRenderer(
    drawSize: Size,
    private val effectDuration: Float
): BaseEffectRenderer(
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
    
    uniform float effectDuration; //sec
    
    vec4 effect_fading_from_white(vec2 uv)
    {
        float t = iTime*(3./effectDuration) - 1.;
        float ww = clamp( 1.-abs( t ), 0., 1. );
        float wc = clamp( t, 0., 1. );
        vec3 c = textureLod( iChannel0, uv, 0. ).xyz;
        return vec4( wc*c + ww, 1. );
    }
    
    void main()
    {
        frag_color = effect_fading_from_white(v_texCoord);
    }
    """,
    videoSize = drawSize) {

    private val uniformDuration = GLES20.glGetUniformLocation(mProgramHandle, "effectDuration");

    override fun setupRender(time: Float) {
        GLES20.glUniform1f(uniformDuration, effectDuration)
    }
}
