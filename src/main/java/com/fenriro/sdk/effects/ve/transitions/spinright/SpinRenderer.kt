/*
 * Renders a spin transition: each pixel is mapped to polar coordinates around the frame centre,
 * rotated by a full turn over the duration, and given a small per-ring random twist. The fragment
 * shader does all of the work, and the texture size it reads sets both the aspect correction and
 * the ring count. The Kotlin side looks up the effectDuration uniform once and uploads it on each
 * setupRender call.
 */
package com.fenriro.sdk.effects.ve.transitions.spinright

import android.opengl.GLES20
import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

internal class SpinRenderer(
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
    
    float hash1(float p)
    {
        p = fract(p * .1031);
        p *= p + 33.33;
        p *= p + p;
        return fract(p);
    }

    void main()
    {
        float fxProgress = min(iTime / effectDuration, 1.);

        vec2 tex_sz = vec2(textureSize(iChannel0, 0));
        float aspect = tex_sz.x / tex_sz.y;

        vec2 v = v_texCoord * 2. - 1.;
        v.y /= aspect;

        float r = length(v);
        float a = atan(v.y, v.x);

        a += fxProgress * 6.2831853;

        float twist_rings = float(textureSize(iChannel0, 0).x) * 0.5; // 2px wide rings
        const float max_twist = 0.5; // radians
        float twist_modulate = max(4. * fxProgress * (1. - fxProgress), 0.); // quadratic from 0 at fxProgress=0, through 1 at fxProgress=0.5 and to 0 at fxProgress=1
        a += hash1(floor(r * twist_rings)) * max_twist * twist_modulate;

        vec2 uv = vec2(cos(a), sin(a)) * r;
        uv.y *= aspect;
        uv = uv * 0.5 + 0.5;

        vec4 color = texture(iChannel0, uv);
        fragColor = color;
    }
    """,
    videoSize = drawSize,
) {

    private val uniformDuration = GLES20.glGetUniformLocation(mProgramHandle, "effectDuration")

    // With p = min(iTime/effectDuration, 1), the angle gains 2πp plus hash1(ring) times 0.5 times
    // 4p(1−p), and hash1 returns a value in [0,1). At p = 0.25 the rotation is π/2 and the twist
    // is at most 0.375 rad. At p = 1 the rotation is 2π and the twist is 0, so the last frame
    // matches the first. There are half as many rings as the texture is wide.
    override fun setupRender(time: Float) {
        GLES20.glUniform1f(uniformDuration, effectDuration)
    }

}
