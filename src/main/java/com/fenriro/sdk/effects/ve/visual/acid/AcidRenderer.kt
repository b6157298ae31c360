package com.fenriro.sdk.effects.ve.visual.acid

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * Five bars sweep down the frame, each pushing uv.x sideways within ±0.05 of its position, and bar
 * idx 0 has i = 0, so its offset is zero. Green samples the warped uv, red 0.14·(tear+0.01) lower
 * and blue 0.12·(tear+0.01) higher, with tear peaking near 0.048 at y ≈ 0.97. For any
 * channel x, the tone-mapping step works out to x + 1/255.
 */
internal class AcidRenderer(drawSize: Size) :
    BaseEffectRenderer(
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
    precision lowp sampler2D;
    uniform float     iTime;
    in vec2 texCoordVarying;
    uniform sampler2D iChannel0;
    layout( location = 0 ) out vec4 F;

    const float range = 0.05;
    const float offsetIntensity = 0.05;
    const float speed = 0.01;

    float verticalBar(float pos, float uvY, float offset)
    {
        float edge0 = (pos - range);
        float edge1 = (pos + range);
        float   x = smoothstep(edge0, pos, uvY) * offset;
        x -= smoothstep(pos, edge1, uvY) * offset;
        return x;
    }

    vec2 wave_uv(in vec2 uv )
    {
        for (int idx = 0; idx < 5; idx += 1)
        {
            float i = 0.1313 * float(idx);
            float d = mod(-iTime * i, 1.5);
            float o = sin(20.0 * i * speed);
            o *= offsetIntensity * 5.0;
            uv.x += verticalBar(d, uv.y, o);
        }

        return uv;
    }

    vec4 color_shift(in vec2 uv)
    {
        uv = wave_uv(uv);
        float speed_multiplier = 1.0;
        float distance_multiplier = 0.005;

        const float offc = 0.1;
        mat3 cmat = mat3(
                 1.0,  -offc,  offc,
                 offc,  1.0,  -offc,
                -offc,  offc,   1.0
        );

        float y = fract(uv.y + iTime / 2.0);
        float tear = min(y * 0.05, 1.5 * (1.0 - y));
        float g = texture(iChannel0, uv).y;
        uv.y -= 0.007 / 0.05 * (tear + 0.01);
        float r = texture(iChannel0, uv).x;
        uv.y += 0.013 / 0.05 * (tear + 0.01);
        float b = texture(iChannel0, uv).z;

        vec3 clr = vec3(r, g, b);

        vec3 result = cmat * clr * 1.1;
        result += 1.0 / 255.0; // simple tone mapping
        return vec4(result, 1.0);
    }

    vec4 pixel(in vec2 uv)
    {
        return color_shift(uv);
    }

    vec4 acid_whip(in vec2 fragCoord)
    {
        return pixel(fragCoord);
    }

    void main()
    {
        F = acid_whip(texCoordVarying);
    }
""",
        drawSize
    )
