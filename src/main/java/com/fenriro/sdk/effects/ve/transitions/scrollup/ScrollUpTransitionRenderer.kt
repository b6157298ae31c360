/*
 * Renders a transition that scrolls the input texture vertically with wraparound, speeding up over
 * time. The fragment shader does all of the work. The Kotlin side looks up the effectDuration
 * uniform once, when the renderer is built, and uploads it on every setupRender call, so that
 * progress is iTime divided by it.
 */
package com.fenriro.sdk.effects.ve.transitions.scrollup

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

internal class ScrollUpTransitionRenderer(
    drawSize: Size,
    private val effectDuration: Float
) : BaseEffectRenderer(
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
    
    uniform float iTime;
    uniform sampler2D iChannel0;
    uniform float effectDuration; //sec
    
    in vec2 v_texCoord;
    out vec4 fragColor;

    void main()
    {
        float fxProgress = min(iTime / effectDuration, 1.);
        float slide = fxProgress * fxProgress * 2.;
        vec2 uv = v_texCoord;
        uv.y = fract(uv.y + slide);
        vec4 color = texture(iChannel0, uv);    
        fragColor = color;
    }
    """,
    videoSize = drawSize,
) {

    private val uniformDuration = GLES20.glGetUniformLocation(mProgramHandle, "effectDuration")

    /**
     * Progress p is min(iTime/effectDuration, 1) and the offset is 2p², added to y. At p = 0.5 the
     * offset is 0.5, so y = 0.7 samples fract(1.2) = 0.2. At p = 1 the offset is 2 and the frame
     * matches the start.
     */
    override fun setupRender(time: Float) {
        GLES20.glUniform1f(uniformDuration, effectDuration)
    }
}
