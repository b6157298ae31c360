/*
 * Renders a linear fade to black, with the shader darkening each sampled pixel by elapsed iTime
 * over effectDuration, the only value this renderer uploads.
 */
package com.fenriro.sdk.effects.ve.transitions.intoDark

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

class IntoDarkTransitionRenderer(
    drawSize: Size,
    private val effectDuration: Float
) : BaseEffectRenderer(intoDarkTransitionVertexShader, intoDarkTransitionFragmentShader, drawSize) {

    private val uniformDuration = GLES20.glGetUniformLocation(mProgramHandle, "effectDuration")

    override fun setupRender(time: Float) {
        // glUniform1f writes to the program currently in use, so mProgramHandle must be bound when
        // this runs.
        GLES20.glUniform1f(uniformDuration, effectDuration)
    }

}

const val intoDarkTransitionVertexShader = """#version 300 es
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
 * t falls linearly from 1 to 0 as iTime goes from 0 to effectDuration and scales the RGB: with a 2
 * s effect, iTime = 0.5 gives 75% brightness, and any later time past 2 s gives black. Alpha stays
 * 1.
 */
const val intoDarkTransitionFragmentShader = """#version 300 es
    precision highp float;
    
    in vec2 v_texCoord;
    uniform sampler2D iChannel0;
    uniform float iTime;
    
    out vec4 frag_color;
    
    uniform float effectDuration; //sec
    
    vec4 effect_into_dark(vec2 uv)
    {
        float t = 1. - clamp(iTime/effectDuration,0.,1.);
        vec3 c = textureLod( iChannel0, uv, 0. ).xyz;
        return vec4( t*c, 1. );
    }
    
    void main()
    {
        frag_color = effect_into_dark(v_texCoord);
    }
    """
