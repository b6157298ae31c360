/*
 * Swings each frame back and forth like a pendulum. The fragment shader rotates texture
 * coordinates about the frame centre by a time-driven angle and corrects for aspect ratio so the
 * rotation is not skewed. It also zooms in slightly.
 */
package com.fenriro.sdk.effects.ve.visual.pendulum

import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer

/**
 * The angle comes from a triangle wave of iTime with period 2, which is smoothstepped, centred and
 * scaled to the range -0.125 to 0.125 radians. At iTime 0 the angle is 0.125, and at 0.5 it is 0.
 * Coordinates are shrunk by 0.8, which magnifies the image 1.25 times. drawSize is passed
 * positionally as the third base argument.
 */
class PendulumRender(
    drawSize: Size
): BaseEffectRenderer(
// language=GLSL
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
// language=GLSL
    fragmentShaderCode =
    """#version 300 es
    precision highp float;
    
    in vec2 v_texCoord;
    uniform sampler2D iChannel0;
    uniform float iTime;
    
    out vec4 frag_color;
    
    const float period = 2.;
    
    vec4 effect_pendulum(vec2 uv)
    {
        vec2 sz = vec2(textureSize(iChannel0,0));
        float aspect = sz.x/sz.y;
    
        float t = abs(fract(iTime/period)*2.-1.);
        t = (t*t*(3.-2.*t) - 0.5)*0.25;
    
        float s = sin(t);
        float c = cos(t);
        mat2 r = mat2( c, s, -s, c );
        uv -= 0.5;
        uv.x *= aspect;
        uv *= 0.8;
        uv = r * uv;
        uv.x /= aspect;
        uv += 0.5;
    
        return vec4(textureLod( iChannel0, uv, 0. ).xyz, 1.);
    }
    
    void main()
    {
        frag_color = effect_pendulum(v_texCoord);
    }
""",
    drawSize
)
