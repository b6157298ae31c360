/*
 * Pulses a zoom by scaling texture coordinates about the center in the vertex stage, while the
 * fragment stage only samples iChannel0 at the moved coordinates. The scale is the same over the
 * whole quad, so computing it per vertex gives the same result at every pixel after interpolation.
 */
package com.fenriro.sdk.effects.ve.visual.zoom

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * One cycle lasts 7 × 0.7 + 0.5 = 5.4 s. It starts with 0.5 s unscaled, then runs seven 0.7 s
 * slots: ease the scale to 0.7, hold, ease back to 1.0, hold, ease to 1.0 + 1.25 × -0.3 = 0.625,
 * hold, then ease back to 1.0. A scale below 1 shows a smaller central area, so it zooms in. For
 * iTime 1.0, time is 0.5 and the scale is 1 - 0.3 × sin(0.5 / 0.7 × π/2) ≈ 0.73.
 */
internal class ZoomRenderer(drawSize: Size) : BaseEffectRenderer(
    """#version 300 es
    in vec4 position;
    in vec2 texCoord;
    uniform vec4 rect;
    uniform float iTime;
    out vec2 texCoordVarying;

    #define PI 3.14159265359

    float easeOutSine(float t, float b , float c, float d)
    {
        return c * sin(t / d * (PI / 2.0)) + b;
    }

    const float phaseDuration = 0.7;
    const float delayDuration = 0.5;

    // zoom in 1
    const float startValue1 = 1.0;
    const float changeValue1 = -0.3;

    // zoom out 1
    const float startValue2 = startValue1 + changeValue1;
    const float changeValue2 = -changeValue1;

    // zoom in 2
    const float startValue3 = startValue2 + changeValue2;
    const float changeValue3 = 1.25 * changeValue1;

    // zoom out 2
    const float startValue4 = startValue3 + changeValue3;
    const float changeValue4 = -changeValue3;

    float phase1(float time)
    {
        return easeOutSine(time, startValue1, changeValue1, phaseDuration);
    }

    float phase2(float time)
    {
        return easeOutSine(time, startValue2, changeValue2, phaseDuration);
    }

    float phase3(float time)
    {
        return easeOutSine(time, startValue3, changeValue3, phaseDuration);
    }

    float phase4(float time)
    {
        return easeOutSine(time, startValue4, changeValue4, phaseDuration);
    }

    void main()
    {
        float time = mod(iTime, 7.0 * phaseDuration + delayDuration);
        time -= delayDuration;
        vec2 uv = texCoord;
        gl_Position = position;
        if (time >= 0.0)
        {
            time = mod(time, 7.0 * phaseDuration);

            uv -= vec2(0.5);

            if (time < 1.0 * phaseDuration)
            {
                uv.xy *= phase1(mod(time, phaseDuration));
            }
            else if (time < 2.0 * phaseDuration)
            {
                uv.xy *= phase1(phaseDuration);
            }
            else if (time < 3.0 * phaseDuration)
            {
                uv.xy *= phase2(mod(time, phaseDuration));
            }
            else if (time < 4.0 * phaseDuration)
            {
                uv.xy *= phase2(phaseDuration);
            }
            else if (time < 5.0 * phaseDuration)
            {
                uv.xy *= phase3(mod(time, phaseDuration));
            }
            else if (time < 6.0 * phaseDuration)
            {
                uv.xy *= phase3(phaseDuration);
            }
            else if (time < 7.0 * phaseDuration)
            {
                uv.xy *= phase4(mod(time, phaseDuration));
            }

            uv += vec2(0.5);
        }

        texCoordVarying = uv;
    }
""",
    """#version 300 es
    precision highp float;
    in vec2 texCoordVarying;
    uniform sampler2D iChannel0;
    out vec4 frag_color;

    void main()
    {
        frag_color = texture(iChannel0, texCoordVarying);
    }
""",
    drawSize
)
