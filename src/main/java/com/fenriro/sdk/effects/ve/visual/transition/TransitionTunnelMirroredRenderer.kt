/*
 * Renders a looping zoom-through transition. A fragment shader blends two mirrored, radially
 * blurred zoom layers of the same texture: one grows out of frame while the other settles in, and
 * an eased progress value weights them.
 */
package com.fenriro.sdk.effects.ve.visual.transition

import android.util.Size

import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * zoom maps uv about the centre by scale. Scale 2 reads -0.5..1.5, which gives a smaller,
 * mirror-tiled image, and scale 0.3 reads the middle 30 percent. Its 16 samples step outward from
 * the centre by strength/128, with y scaled by width/height. Progress t is smoothstep of
 * mod(iTime,2)/2. At t = 0 and t = 1 the visible layer has scale 1 and blur 0, giving the plain
 * texture. At t = 0.5 both layers have blur 4 and are mixed equally.
 */
class TransitionTunnelMirroredRenderer(drawSize: Size) : BaseEffectRenderer(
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

    in vec2 texCoordVarying;
    uniform float iTime;
    uniform sampler2D iChannel0;

    out vec4 frag_color;

    vec3 zoom(sampler2D tex, float scale, float blur_strength, vec2 uv, float ratio)
    {
        uv = (uv*2.-1.)*scale*0.5+0.5;
    
        vec3 c = vec3(0.);
        const int blur_iterations = 16;
        float blur_step = (1./128.)*blur_strength;
    
        vec2 direction = uv - vec2(0.5);
        direction.y *= ratio;
        direction *= blur_step;
    
        for( int i = 0; i < blur_iterations; ++i )
        {
            c += textureLod( tex, abs(mod(uv+1.,2.)-1.), 0. ).xyz;
            uv += direction;
        }
    
        return c*(1./float(blur_iterations));
    }
    
    vec4 transition_tunnel_mirrored(vec2 uv, vec2 texCoordVarying, float iTime, sampler2D textureRGBA)
    {
        const float duration = 2.;
        float t = smoothstep( 0., 1., mod(iTime, duration) / duration );
    
        vec2 sz = vec2(textureSize(textureRGBA,0));
        float aspect = sz.x/sz.y;
    
        float scale_layer1 = mix( 1., 2., t );
        float blur_layer1 = mix( 0., 8., t );
        vec3 layer1 = zoom( textureRGBA, scale_layer1, blur_layer1, uv, aspect );
    
        float scale_layer2 = mix( 0.3, 1., t );
        float blur_layer2 = mix( 8., 0., t );
        vec3 layer2 = zoom( textureRGBA, scale_layer2, blur_layer2, uv, aspect );
    
        return vec4(mix(layer1, layer2, t), 1.);
    }
    
    void main()
    {
        vec2 uv = texCoordVarying;
    
        frag_color = transition_tunnel_mirrored(uv, uv, iTime, iChannel0);
    }
""", drawSize
)
