/*
 * Holds the DV camera fragment shader that DVCamRenderer runs in its final pass, and getConstText,
 * which builds the fixed text overlay codes for a character grid. The shader reads iTime and the
 * offscreen texture. getConstText runs once per renderer, and its codes are drawn every frame
 * before the time readout.
 */
@file:JvmName("DVCamRendererKt")

package com.fenriro.sdk.effects.ve.visual.vhs

/**
 * A glitch1 window is the last 1/20 s of each 1.5, 2.7 or 3.9 s period; in one, uv shifts by a
 * hashed offset per cell of a fuzzy 16-cell grid. Blue is then blended 35% with a sample offset by
 * (-0.014, 0.002). During glitch2 windows, red and green get striped gamma. 160 wavy vertical
 * lines darken the image by up to 2.5%. The vignette scales r to 1 in the corners and fades red
 * and blue between r 0.925 and 0.965, green between 0.92 and 0.96, so at r 0.945 rb is 0.5 and g
 * is 0.375.
 */
internal const val fragment_effect_dvcam = """#version 300 es
    precision highp float;

    uniform sampler2D iChannel0;

    uniform float iTime;
        
    in vec2 texCoordVarying;
        
    layout(location = 0) out vec4 out_color;

    float stripes(float t, float e)
    {
        return smoothstep((1.0 - e) / 4.0, (1.0 + e) / 4.0, abs(fract(t) - 0.5));
    }

    vec2 fuzzy_grid(vec2 c, float e)
    {
        return floor(c) + smoothstep(1.0 - e, 1.0, fract(c));
    }

    float glitch1(float t)
    {
        float a = 1.5;
        float b = 2.7;
        float c = 3.9;
        return
            step(a - 1.0 / 20.0, mod(t, a))
            +step(b - 1.0 / 20.0, mod(t, b))
            +step(c - 1.0 / 20.0, mod(t, c));
    }

    float glitch2(float t)
    {
        float a = 1.9;
        float b = 2.9;
        float c = 5.9;
        return
            step(a - 1.0 / 20.0, mod(t, a))
            +step(b - 1.0 / 20.0, mod(t, b))
            +step(c - 1.0 / 20.0, mod(t, c));
    }

    vec2 hash22(vec2 p)
    {
        p = vec2( dot(p,vec2(127.1,311.7)),
                  dot(p,vec2(269.5,183.3)));
        
        //return normalize(-1.0 + 2.0 * fract(sin(p)*43758.5453123));
        return -1.0 + 2.0 * fract(sin(p)*43758.5453123);
    }
        
    void main()
    {
        vec2 image_size = vec2(textureSize(iChannel0, 0));
        float aspect = image_size.x / image_size.y;
        vec2 square_mult = image_size.x > image_size.y ? vec2(1.0, 1.0 / aspect) : vec2(aspect, 1.0);
        vec2 square_xy = texCoordVarying * square_mult;
        vec2 uv = texCoordVarying;
        
        // squares
        if (glitch1(iTime) > 0.5) {
            vec2 grid_coord = fuzzy_grid(square_xy * 16.0, 0.15) / 16.0;
            grid_coord = grid_coord * (15.0 / 16.0) + 0.5 / 16.0;
            //uv += (texture(u_rand, grid_coord).xy * 2.0 - 1.0) * 0.03;
            uv += (hash22(grid_coord) * 2.0 - 1.0) * 0.03;
        }

        // blue channel shift
        vec3 c = texture(iChannel0, uv).rgb;
        c.b = mix(c.b, texture(iChannel0, uv + vec2(-0.014, 0.002)).b, 0.35);

        // yellow-violet
        if (glitch2(iTime) > 0.5) {
            float yv_factor = stripes(uv.y * 5.0, 0.25);
            c.rg = pow(c.rg, mix(
                vec2(1.0, 1.2),
                vec2(0.9, 1.05),
                yv_factor));
        }

        // vertical lines
        float vline = stripes(square_xy.x * 160.0 + 3.0 * sin(square_xy.y * 12.0), 0.4);
        const float vline_factor = 0.025;
        c *= vline * vline_factor + (1.0 - vline_factor);

        // vignette
        vec2 xy = texCoordVarying * 2.0 - 1.0;
        xy.x *= aspect;
        float r = length(xy) * inversesqrt(aspect * aspect + 1.0); // circular radius = 1 in the corners
        const float rb0 = 0.965; // radius of RB = 0
        const float rb1 = 0.925; // radius of RB = 1
        const float rbM = -1.0 / (rb0 - rb1);
        const float rbA = rb0 / (rb0 - rb1);
        float rb = clamp(rbM * r + rbA, 0.0, 1.0);
        const float g0 = 0.96; // radius of G = 0
        const float g1 = 0.92; // radius of G = 1
        const float gM = -1.0 / (g0 - g1);
        const float gA = g0 / (g0 - g1);
        float g = clamp(gM * r + gA, 0.0, 1.0);
        vec3 vignette = vec3(rb, g, rb);
        c *= vignette;

        out_color = vec4(c, 1.0);
    }    
"""

/**
 * Packs each label with print into one flat array that SimpleTextGLRenderer draws in a single
 * call.
 */
internal fun getConstText(symbolsW: Int, symbolsH: Int): IntArray {
    val constText = mutableListOf<Int>()

    // Positions are measured from symbolsW and symbolsH: two rows near the top right and three
    // near the bottom left, so they follow the grid size.
    print("", symbolsW - 16, 2, constText)
    print("", symbolsW - 10, 3, constText)
    print("", 2, symbolsH - 6, constText)
    print("", 2, symbolsH - 5, constText)
    print("", 2, symbolsH - 4, constText)

    return constText.toIntArray()
}
