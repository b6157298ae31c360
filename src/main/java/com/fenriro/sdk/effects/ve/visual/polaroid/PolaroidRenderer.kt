/*
 * Fades a developed colour grade in and out on a repeating 5.5-unit timeline. The timeline is a
 * 0.5 delay, a linear 1.5 rise to strength 0.7, a 2.0 hold, then a 1.5 fall back to zero. The
 * fragment shader computes that strength, builds the graded colour from the sampled pixel and
 * blends it over the original.
 */
package com.fenriro.sdk.effects.ve.visual.polaroid

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * The grade half-desaturates the pixel, adds 0.3 to its red value and uses the result as an angle.
 * It scales red by |cos|, green by |sin| and blue by |atan·sin|, then adds 0.3 to all four
 * components, alpha included. For example, iTime 1.25 gives time 0.75 and strength 0.75 / 1.5 ·
 * 0.7 = 0.35. Because mod keeps time below 5.0, the last branch covers the rest of the cycle.
 */
class PolaroidRenderer(
    drawSize: Size
) : BaseEffectRenderer(
    // language=GLSL
    vertexShaderCode =
    """#version 300 es
   in vec4 position;
   in vec2 texCoord;
   out vec2 texCoordVarying;
   void main()
   {
      gl_Position = position;
      texCoordVarying = texCoord;
   }
""",
    // language=GLSL
    fragmentShaderCode =
    """#version 300 es
    precision highp float;
    uniform float iTime;                 // shader playback time (in seconds)

    in vec2 texCoordVarying;
    out vec4 frag_color;
    uniform sampler2D iChannel0;

    float easeLinear(float t, float b, float c, float d)
    {
        return t / d * c + b;
    }

    vec4 grayscale(in vec4 color, float factor)
    {
        vec3 gray = vec3(0.3, 0.59, 0.11);
        float col = dot(color.xyz, gray);
        return vec4(mix(color.xyz, vec3(col), factor), color.w);
    }

    vec4 vhs_color_correction(in vec4 inColor, float add)
    {
        float avg = grayscale(inColor, 0.5).r + add;
        inColor.r *= abs(cos(avg));
        inColor.g *= abs(sin(avg));
        inColor.b *= abs(atan(avg) * sin(avg));
        return inColor + 0.3;
    }

    vec4 developed(in vec4 color)
    {
        return vhs_color_correction(color, 0.3);
    }

    void main()
    {
        vec2 uv = texCoordVarying;

        const float animDuration = 5.5; // delay(0.5) + up(1.5) + hold(2.0) +  down(1.5)
        float time = mod(iTime, animDuration);

        time -= 0.5; // delay;

        float lerp = 0.0;
        if (time >= 0.0)
        {
            if (time <= 1.5)
            {
                lerp = easeLinear(time, 0.0, 0.7, 1.5);
            }
            else if (time <= 3.5)
            {
                lerp = easeLinear(1.5, 0.0, 0.7, 1.5);
            }
            else if (time <= 5.0)
            {
                lerp = easeLinear(time - 3.5, 0.7, -0.7, 1.5);
            }
        }

        vec4 base = texture(iChannel0, uv);
        frag_color = mix(base, developed(base), lerp);
    }
""",
    videoSize = drawSize
)
