/*
 * Produces an analogue television look. A fragment shader displaces each texture row horizontally
 * with noise, overlays per-row interference and colour fringing, then multiplies the result by a
 * per-pixel grain. main combines waves and foam. waves calls snoise, which uses mod289 and permute
 * to hash the lattice corners. iTime drives all the motion: waves runs at twice that rate and foam
 * reseeds from fract(iTime). The output is waves times (foam + 0.75). foam returns a fract, in
 * 0..1, so the grain multiplier lies between 0.75 and 1.75 and output channels can exceed 1.
 */
package com.fenriro.sdk.effects.ve.visual.tvfoam

import android.util.Size

import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * In waves, the slow noise term keeps only the part of the noise above 0.3 and rescales it, so 1
 * stays 1 and anything at or below 0.3 becomes 0. A faster, finer term then adds (snoise - 0.5) ·
 * 0.15. Each row shifts left by noise² · 0.25, and fract wraps a negative x, so -0.1 becomes 0.9.
 * The row colour mixes toward a per-row random grey by noise · 0.3. Green and blue are read 0.01 ·
 * noise to either side, keeping 70 percent of that read over red.
 */
class TVFoamRenderer(drawSize: Size) : BaseEffectRenderer(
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
    uniform float     iTime;                 // shader playback time (in seconds)
//    uniform float     iTimeDelta;          // render time (in seconds)
//    uniform int       iFrame;              // shader playback frame
//    uniform vec4      iDate;               // (year, month, day, time in seconds)

    in vec2 texCoordVarying;
    out vec4 frag_color;
    uniform sampler2D iChannel0;

    vec3 mod289(vec3 x) { return x - floor(x * (1.0 / 289.0)) * 289.0; }
    vec2 mod289(vec2 x) { return x - floor(x * (1.0 / 289.0)) * 289.0; }
    vec3 permute(vec3 x) { return mod289(((x*34.0)+1.0)*x); }

    float snoise(vec2 v)
    {
      const vec4 C = vec4(0.211324865405187,  // (3.0-sqrt(3.0))/6.0
                          0.366025403784439,  // 0.5*(sqrt(3.0)-1.0)
                         -0.577350269189626,  // -1.0 + 2.0 * C.x
                          0.024390243902439); // 1.0 / 41.0
    // First corner
      vec2 i  = floor(v + dot(v, C.yy) );
      vec2 x0 = v -   i + dot(i, C.xx);

    // Other corners
      vec2 i1;
      //i1.x = step( x0.y, x0.x ); // x0.x > x0.y ? 1.0 : 0.0
      //i1.y = 1.0 - i1.x;
      i1 = (x0.x > x0.y) ? vec2(1.0, 0.0) : vec2(0.0, 1.0);
      // x0 = x0 - 0.0 + 0.0 * C.xx ;
      // x1 = x0 - i1 + 1.0 * C.xx ;
      // x2 = x0 - 1.0 + 2.0 * C.xx ;
      vec4 x12 = x0.xyxy + C.xxzz;
      x12.xy -= i1;

    // Permutations
      i = mod289(i); // Avoid truncation effects in permutation
      vec3 p = permute( permute( i.y + vec3(0.0, i1.y, 1.0 )) + i.x + vec3(0.0, i1.x, 1.0 ));
      vec3 m = max(0.5 - vec3(dot(x0,x0), dot(x12.xy,x12.xy), dot(x12.zw,x12.zw)), 0.0);
      m = m*m ;
      m = m*m ;

    // Gradients: 41 points uniformly over a line, mapped onto a diamond.
    // The ring size 17*17 = 289 is close to a multiple of 41 (41*7 = 287)

      vec3 x = 2.0 * fract(p * C.www) - 1.0;
      vec3 h = abs(x) - 0.5;
      vec3 ox = floor(x + 0.5);
      vec3 a0 = x - ox;

    // Normalise gradients implicitly by scaling m
    // Approximation of: m *= inversesqrt( a0*a0 + h*h );
      m *= 1.79284291400159 - 0.85373472095314 * ( a0*a0 + h*h );

    // Compute final noise value at P
      vec3 g;
      g.x  = a0.x  * x0.x  + h.x  * x0.y;
      g.yz = a0.yz * x12.xz + h.yz * x12.yw;
      return 130.0 * dot(m, g);
    }

    float rand(vec2 co)
    {
       return fract(sin(dot(co.xy,vec2(12.9898,78.233))) * 43758.5453);
    }


    vec4 waves(in vec2 uv )
    {
        vec4 fragColor;

        float time = iTime * 2.0;

        // Create large, incidental noise waves
        float noise = max(0.0, snoise(vec2(time, uv.y * 0.3)) - 0.3) * (1.0 / 0.7);

        // Offset by smaller, constant noise waves
        noise = noise + (snoise(vec2(time*10.0, uv.y * 2.4)) - 0.5) * 0.15;

        // Apply the noise as x displacement for every line
        float xpos = uv.x - noise * noise * 0.25;
        if (xpos < 0.0)
        {
            xpos = fract(xpos);
        }

        fragColor = texture(iChannel0, vec2(xpos, uv.y));

        // Mix in some random interference for lines
        fragColor.rgb = mix(fragColor.rgb, vec3(rand(vec2(uv.y * time))), noise * 0.3).rgb;

        // Shift green/blue channels (using the red channel)
        fragColor.g = mix(fragColor.r, texture(iChannel0, vec2(xpos + noise * 0.01, uv.y)).g, 0.7);
        fragColor.b = mix(fragColor.r, texture(iChannel0, vec2(xpos - noise * 0.01, uv.y)).b, 0.7);

        return fragColor;
    }


    vec4 grayscale(in vec4 color, float factor)
    {
        vec3 gray = vec3(0.3, 0.59, 0.11);
        float col = dot(color.xyz, gray);
        return vec4(mix(color.xyz, vec3(col), factor), color.w);
    }

    vec4 color_shift(in vec2 uv)
    {
        float speed_multiplier = 2.0;
        float distance_multiplier = 0.001;

        float abberation = abs(sin(iTime * speed_multiplier)) * distance_multiplier;
           abberation += 0.002;

           vec4 fragColor;
        fragColor.r = texture(iChannel0, vec2(uv.x + abberation, uv.y)).r;
        fragColor.g = texture(iChannel0, vec2(uv.x - abberation, uv.y)).g;
        fragColor.b = texture(iChannel0, vec2(uv.x, uv.y)).b;
        fragColor.a = 1.0;

        return fragColor;
    }

    vec4 vhs_color_correction(in vec4 inColor)
    {
        float avg = grayscale(inColor, 1.0).r; // grayscale
        inColor.r *= abs(cos(avg));
        inColor.g *= abs(sin(avg));
        inColor.b *= abs(atan(avg) * sin(avg));
        return inColor + 0.3;
    }

    vec4 pixel(in vec2 uv)
    {
        return texture(iChannel0, uv);
    }


    float foam(in vec2 uv)
    {
        return fract(sin(fract(iTime) / 100.0 * dot(uv, vec2(12.9898, 78.233))) * 43758.5453123);
    }

    void main()
    {
        frag_color = waves(texCoordVarying) * abs(foam(texCoordVarying) + 0.75);
    }
""", drawSize
)
