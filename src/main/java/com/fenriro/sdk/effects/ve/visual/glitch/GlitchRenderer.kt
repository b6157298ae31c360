/*
 * Breaks the input texture into horizontally shifted blocks with a red/blue horizontal split, and
 * replaces some displaced blocks with a flat color. blockyNoise drives all of it: gradient noise
 * along one axis is quantized, mapped through noise() to [−0.5,0.5) and zeroed above a threshold,
 * so offsets stay within ±threshold. brand_color returns colorA when a hash of fract(iTime) falls
 * below 0.4, else colorB. The class only passes V, F and its draw size to BaseEffectRenderer.
 */
package com.fenriro.sdk.effects.ve.visual.glitch

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * The effect is defined entirely by the V and F sources handed to BaseEffectRenderer.
 */
class GlitchRenderer(drawSize: Size) : BaseEffectRenderer(V, F, drawSize) {

    /**
     * texCoordVarying links V to F; its name and type must match in both sources or linking fails.
     * trimIndent drops the blank first line so each source starts with #version.
     */
    private companion object {

        /**
         * Extends the 3-component position with w = 1 so it is used directly as a clip coordinate;
         * texCoord is forwarded unchanged.
         */
        private val V = """
            #version 300 es
               in vec3 position;
               in vec2 texCoord;
               out vec2 texCoordVarying;
               void main()
               {
               gl_Position = vec4(position, 1.0);
               texCoordVarying = texCoord;
               }

        """.trimIndent()

        /**
         * blockyNoise reads only noiseUV = uv.yy/scale + scroll, so it varies along its argument's
         * y alone. The first displace call therefore gives horizontal bands, the second (whose y
         * is 2·uv.x) vertical ones, and their product forms blocks. scroll jumps in steps of 0.77
         * as floor(iTime + sin(11·iTime) + sin(iTime)) changes. displaceIntesnsity ranges from
         * −0.1 to 0.5, and while it is negative every id is zeroed, so displace is 0. A pixel
         * shows the flat mask color only when displace ≥ 0.01 and the product with max(displace,
         * offs.x) moves maskNoise away from 1.0. Otherwise it gets the split channels.
         */
        private val F = """
            #version 300 es
                precision highp float;
                in vec2 texCoordVarying;
                out vec4 frag_color;
                uniform float     iTime;
                uniform sampler2D iChannel0;

                float rand(float n)
                {
                    return fract(sin(n) * 43758.5453123);
                }

                float rand(vec2 co)
                {
                    return fract(sin(dot(co.xy ,vec2(12.9898,78.233))) * 43758.5453);
                }

                vec2 hash( vec2 x )  // replace this by something better
                {
                    const vec2 k = vec2( 0.3183099, 0.3678794 );
                    x = x*k + k.yx;
                    return -1.0 + 2.0*fract( 16.0 * k*fract( x.x*x.y*(x.x+x.y)) );
                }

                float perlin_noise( in vec2 p )
                {
                    vec2 i = floor( p );
                    vec2 f = fract( p );

                    vec2 u = f*f*(3.0-2.0*f);

                    return mix( mix( dot( hash( i + vec2(0.0,0.0) ), f - vec2(0.0,0.0) ),
                                     dot( hash( i + vec2(1.0,0.0) ), f - vec2(1.0,0.0) ), u.x),
                                mix( dot( hash( i + vec2(0.0,1.0) ), f - vec2(0.0,1.0) ),
                                     dot( hash( i + vec2(1.0,1.0) ), f - vec2(1.0,1.0) ), u.x), u.y);
                }

                float noise(float p)
                {
                    float fl = floor(p);
                    float fc = fract(p);
                    return mix(rand(fl), rand(fl + 1.0), fc);
                }

                float blockyNoise(vec2 uv, float threshold, float scale, float seed)
                {
                    float scroll = floor(iTime + sin(11.0 *  iTime) + sin(iTime) ) * 0.77;
                    vec2 noiseUV = uv.yy / scale + scroll;
                    float noise2 = perlin_noise(noiseUV);

                    float id = floor( noise2 * 20.0);
                    id = noise(id + seed) - 0.5;

                    if ( abs(id) > threshold )
                        id = 0.0;

                    return id;
                }

                vec3 brand_color_preset_0(vec3 rgb)
                {
                    vec3 r = vec3(255.0 / 255.0, 79.0 / 255.0, 50.0 / 255.0); //#FF4F32
                    vec3 g = vec3(4.0 / 255.0, 47.0 / 255.0, 242.0 / 255.0); //#042FF2
                    vec3 b = vec3(255.0 / 255.0, 255.0 / 255.0, 255.0 / 255.0); //#FFFFFF

                    return (rgb.r * r) + (rgb.g * g) + (rgb.b * b);
                }

                vec3 brand_color_preset_1(vec3 rgb)
                {
                    vec3 r = vec3(90.0  / 255.0, 232.0 / 255.0, 0.0   / 255.0); //#5AE800
                    vec3 g = vec3(255.0 / 255.0, 254.0 / 255.0, 3.0   / 255.0); //#FFFE03
                    vec3 b = vec3(120.0 / 255.0, 1.0   / 255.0, 251.0 / 255.0); //#7801FB

                    return (rgb.r * r) + (rgb.g * g) + (rgb.b * b);
                }

                vec3 brand_color()
                {
                    const vec3 colorA = vec3(0.353, 0.910, 0.000); //#5AE800
                    const vec3 colorB = vec3(1.000, 0.310, 0.137); //#FF4F23

            //        const vec3 colorA = vec3(0.000, 0.910, 0.353); //#5AE800
            //        const vec3 colorB = vec3(0.137, 0.310, 1.000); //#FF4F23

                    float time = fract(iTime);

                    if (fract(rand(vec2(time, pow(time, colorA.g)))) < 0.4)
                    {
                        return colorA;
                    }

                    return colorB;
                }

                vec4 glitch( in vec2 fragCoord )
                {
                    float rgbIntesnsity         = (0.1 + 0.1 * sin(iTime* 7.7));
                    float displaceIntesnsity     = (0.2 + 0.3 * sign(sin(iTime * 1.8)) * pow(abs(sin(iTime * 1.8)), 5.0));
                    float interlaceIntesnsity     = (0.045);
                    float dropoutIntensity         = (0.1);

                    vec2 uv = fragCoord;

                    float displace = blockyNoise((uv + vec2(uv.y, 0.0)), displaceIntesnsity, 0.5, 66.6);
                    displace *= blockyNoise((uv.yx + vec2(0.0, uv.x)), displaceIntesnsity, 111.0, 13.7);

                    uv.x += displace;

                    vec2 offs = 0.1 * vec2(blockyNoise(uv.xy + vec2(uv.y, 0.0), rgbIntesnsity, 65.0, 341.0), 0.0);

                    float colr = texture(iChannel0, uv - offs).r;
                    float colg = texture(iChannel0, uv).g;
                    float colb = texture(iChannel0, uv + offs).b;

                    vec3 mask = brand_color();

                    float maskNoise = blockyNoise(uv, interlaceIntesnsity, 90.0, iTime) * max(displace, offs.x);

                    maskNoise = 1.0 - maskNoise;
                    if (maskNoise == 1.0 || displace < 0.01)
                    {
                        return vec4(colr, colg, colb, 1.0);
                    }

                    return vec4(mask, 1.0);
                }

                void main()
                {
                    frag_color = glitch(texCoordVarying);
                }

        """.trimIndent()
    }
}
