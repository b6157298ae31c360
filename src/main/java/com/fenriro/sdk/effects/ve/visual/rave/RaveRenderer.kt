/*
 * Full-frame colour wash over the input. The fragment shader moves four corner colours round the
 * frame, blends them across the texture coordinates and raises the blend to the power 1.5. It adds
 * the result to the input texture sample and forces alpha to 1. The corner colours restart from
 * fixed values in every fragment invocation, so the output depends only on iTime and the input,
 * never on earlier frames.
 */
package com.fenriro.sdk.effects.ve.visual.rave

import android.util.Size

import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * The shader sets time = mod(iTime * 3, 4) and feeds it to four staggered rave calls, each clamped
 * to 0..1. A full call moves every colour one corner on. Each step lasts 1/3 second and a full
 * cycle lasts 4/3 seconds. Four full steps bring the colours back to their start, so the wrap from
 * 4 to 0 shows no jump. At time 2.5, two calls run fully, one runs at 0.5 and one has no effect.
 */
internal class RaveRenderer(drawSize: Size) : BaseEffectRenderer(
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
    """#version 300 es
    precision highp float;

    uniform float iTime;
    uniform sampler2D iChannel0;

    in vec2 texCoordVarying;
    out vec4 frag_color;

    // start values
    const vec3 sx0y0 = vec3( 0.0, 0.0, 1.0 ); // Bottom Left
    const vec3 sx1y0 = vec3( 1.0, 0.0, 0.0 ); // Bottom Right
    const vec3 sx0y1 = vec3( 0.0, 1.0, 0.0 ); // Top Left
    const vec3 sx1y1 = vec3( 1.0, 0.0, 0.0 ); // Top Right

    // finish values
    const vec3 fx0y0 = vec3( 1.0, 0.0, 0.0 ); // Bottom Left
    const vec3 fx1y0 = vec3( 0.0, 0.0, 1.0 ); // Bottom Right
    const vec3 fx0y1 = vec3( 1.0, 0.0, 0.0 ); // Top Left
    const vec3 fx1y1 = vec3( 0.0, 1.0, 0.0 ); // Top Right


    vec3 x0y0 = vec3(0.0, 0.0, 1.0 );   // Bottom Left
    vec3 x1y0 = vec3(1.0, 0.0, 1.0);    // Bottom Right
    vec3 x0y1 = vec3(0.0, 1.0, 0.0);    // Top Left
    vec3 x1y1 = vec3(1.0, 0.0, 0.0);    // Top Right
    vec3 bl, br, tl, tr;


    void rave(float value)
    {
        bl = mix(x0y0, x1y0, clamp(value, 0.0, 1.0));
        br = mix(x1y0, x1y1, clamp(value, 0.0, 1.0));
        tl = mix(x0y1, x0y0, clamp(value, 0.0, 1.0));
        tr = mix(x1y1, x0y1, clamp(value, 0.0, 1.0));

        x0y0 = bl;
        x1y0 = br;
        x1y1 = tr;
        x0y1 = tl;
    }

    void main()
    {
        vec2 uv = texCoordVarying;

        const float speed = 3.0;
        float time = mod(iTime * speed, 4.0);

        rave(clamp(time, 0.0, 1.0));
        rave(clamp(time - 1.0, 0.0, 1.0));
        rave(clamp(time - 2.0, 0.0, 1.0));
        rave(clamp(time - 3.0, 0.0, 1.0));

        vec3 x0 = mix(bl, tr, uv.x);
        vec3 x1 = mix(tl, br, uv.x);
        vec3 clr = mix(x0, x1, uv.y);

        vec4 tex = texture(iChannel0, uv);

        clr = pow(clr, vec3(1.5)) + tex.rgb;

        frag_color = vec4(clr, 1.0);
    }
""",
    drawSize
)
