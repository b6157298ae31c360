/*
 * Fades the frame in from black by scaling its colour with progress clamp(iTime/effectDuration, 0,
 * 1), with the duration uniform uploaded on each setupRender call.
 */
package com.fenriro.sdk.effects.ve.transitions.fromDark

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * Progress is 0 for negative iTime and 1 after effectDuration, so frames outside the window show
 * black or the plain image. For example, with 2 s, iTime 0.5 gives a quarter brightness. Alpha is
 * always written as 1.
 */
class FromDarkTransitionRenderer(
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
    
    vec4 effect_from_dark(vec2 uv)
    {
        float t = clamp(iTime/effectDuration,0.,1.);
        vec3 c = textureLod( iChannel0, uv, 0. ).xyz;
        return vec4( t*c, 1. );
    }
    
    void main()
    {
        frag_color = effect_from_dark(v_texCoord);
    }
    """,
    videoSize = drawSize) {

    private val uniformDuration = GLES20.glGetUniformLocation(mProgramHandle, "effectDuration");

    override fun setupRender(time: Float) {
        GLES20.glUniform1f(uniformDuration, effectDuration)
    }
}
