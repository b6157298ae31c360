/*
 * Renders a vertical wrap-around scroll: the fragment shader offsets each pixel's y texture
 * coordinate by an amount that grows with progress squared. The class stores the effectDuration
 * uniform location and uploads the duration before each draw.
 */
package com.fenriro.sdk.effects.ve.transitions.scrolldown

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * Progress is iTime/effectDuration capped at 1, and slide is twice its square. At progress 0.5,
 * slide is 0.5, so y = 0.2 samples fract(-0.3) = 0.7. At progress 1, slide is 2, which is two
 * whole wraps, so the frame ends unshifted.
 */
class ScrollDownTransitionRenderer(drawSize: Size, private val effectDuration: Float) :
    BaseEffectRenderer(
        """#version 300 es
    in vec4 position;
    in vec2 texCoord;
    out vec2 v_texCoord;

    void main()
    {
        gl_Position = position;
        v_texCoord = texCoord;
    }
""", """#version 300 es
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
        uv.y = fract(uv.y - slide);
        vec4 color = texture(iChannel0, uv);    
        fragColor = color;
    }
    """, drawSize
    ) {

    private var iDurationLocation = 0

    init {
        iDurationLocation =
            GLES20.glGetUniformLocation(mProgramHandle, "effectDuration")
    }

    /**
     * Sets the divisor the shader uses for progress.
     */
    public override fun setupRender(time: Float) {
        GLES20.glUniform1f(iDurationLocation, effectDuration)
    }

}
