/*
 * Holds the GLSL sources and date formats shared by VHS2Renderer, plus the builder for its fixed
 * on-screen labels. The copy shader passes the input through unchanged. The effect shader
 * sharpens, tone-maps, and adds grain and random horizontal streaks. Both pair with the single
 * pass-through vertex shader. getConstVHS2Text lays out label strings with print into the packed
 * glyph form that SimpleTextGLRenderer draws.
 */
@file:JvmName("VHS2RendererKt")

package com.fenriro.sdk.effects.ve.visual.vhs

import android.os.Build
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.min
import kotlin.text.dropLast

/**
 * uv.y is split into 250 bands, and each band gets a per-frame random count of up to 36 cells. A
 * cell whose squared hash passes the threshold gets a 0.6 brightness streak, shaped across the
 * cell by ease_in_out_bounce. Inside uv.y 0.03 to 0.9, the threshold is 0.95 and the band's second
 * hash must also be at most 0.05; outside, the threshold is 0.92 and grain is 1.5×. Colour is
 * sharpened with weights 5 and -1 on four neighbours, which sum to 1 so flat areas keep their
 * value. Each channel then goes through the Bezier's y component, which maps 0 to 24/255 and 1 to
 * 1.
 */
internal const val fragment_effect_vhs2 = """#version 300 es
    precision highp float;

    uniform sampler2D iChannel0;
    uniform float iTime;
        
    in vec2 texCoordVarying;
        
    layout(location = 0) out vec4 out_color;
        
    float grain(vec2 uv)
    {
       const float strength = 14.0;
            
       float x = (uv.x + 4.0 ) * (uv.y + 4.0 ) * (iTime * 10.0);
       float grain = (mod((mod(x, 13.0) + 1.0) * (mod(x, 123.0) + 1.0), 0.01) - 0.005) * strength;
            
       return grain;
    }
        
    float random (in float x)
    {
       return fract(sin(x) * 10000.0);
    }
        
    float random (in vec2 st)
    {
       return fract(sin(dot(st.xy, vec2(12.9898,78.233))) * 43758.5453123);
    }
        
    float ease_in_out_bounce(float t)
    {
       if (t < 0.5) {
          return 8.0 * pow(2.0, 8.0 * (t - 1.0)) * abs(sin(t * 3.14 * 7.0));
       }
            
       return 1.0 - 8.0 * pow(2.0, -8.0 * t) * abs(sin(t * 3.14 * 7.0));
    }
        
    // Cubic Bezier
    float get_y_pos_cubic_bezier(float x)
    {
       // x *= 255.0;
       float p1 = (1.0 - x) * (1.0 - x) * (1.0 - x); // * vec2(0.0, 0.1) +
       float p2 = 3.0 * x * (1.0 - x) * (1.0 - x);// * vec2(0.53, 0.59) +
       float p3 = 3.0 * x * x * (1.0 - x);// * vec2(0.88, 0.89) +
       float p4 = x * x * x;//  * vec3(1.0, 1.0);
            
       vec2 p = p1 * vec2(0.0, 24.0 / 255.0) + p2 * vec2(131.0 / 255.0, 148.0 / 255.0) + p3 * (226.0 / 255.0, 221.0 / 255.0) + p4 * vec2(255.0 / 255.0, 255.0 / 255.0);
       return p.y;
    }
        
    void main()
    {
       vec2 st = texCoordVarying;
       vec2 uv = st;
       float time = iTime;
            
       vec2 grid = vec2(random(time * floor(uv.y * 250.0)) * random(time) * 36.0, 1.0);
       if (grid.x < 0.0) {
          grid.x = 1.0;
       }
       st *= grid;
            
       vec2 ipos = floor(st);
       vec2 fpos = fract(st);
            
       float distortion = 0.0;
            
       float value = random(ipos.yx + grid * 2000.0);
       value = value * value;
            
       float grain = grain(uv);
       if (1.0 - uv.y > 0.1 && 1.0 - uv.y < 0.97) {
          if (value > 0.95) {
                distortion = 0.6;
          }
          value = random (grid);
          if (value > 0.05) {
                distortion = 0.0;
          }
       } else {
          if (value > 0.92) {
                distortion = 0.6;
          }
          grain *= 1.5;
       }

        vec2 pix = 1.0 / vec2(textureSize(iChannel0, 0).xy);

        vec3 tex = 5.0 * texture(iChannel0, uv).rgb
            - texture(iChannel0, uv + vec2(pix.x, 0.0)).rgb
            - texture(iChannel0, uv - vec2(pix.x, 0.0)).rgb
            - texture(iChannel0, uv + vec2(0.0, pix.y)).rgb
            - texture(iChannel0, uv - vec2(0.0, pix.y)).rgb;

       tex.r = get_y_pos_cubic_bezier(tex.r);
       tex.g = get_y_pos_cubic_bezier(tex.g);
       tex.b = get_y_pos_cubic_bezier(tex.b);
       // tex *= 0.0;
       vec3 color = tex;
            
       distortion *= ease_in_out_bounce(1.0 - fpos.x);
       color += vec3(distortion) + grain * 0.4;
            
       out_color = vec4(color, 1.0);
    }    
"""

/**
 * Plain copy so the text can be drawn over the frame inside fbo.
 */
internal const val fragment_copy_input = """#version 300 es
    precision lowp float;
    precision lowp sampler2D;
    uniform sampler2D iChannel0;
    
    layout(location = 0) out vec4 frag_color; 
    in vec2 texCoordVarying;
    
    void main()
    {
        frag_color = texture(iChannel0, texCoordVarying);
    }
"""

/**
 * Positions arrive already in clip space, so no transform is applied.
 */
internal const val vertex_common = """#version 300 es
   in vec3 position;
   in vec2 texCoord;
   out vec2 texCoordVarying;
   void main()
   {
   gl_Position = vec4(position, 1.0);
   texCoordVarying = texCoord;
   }
"""

/**
 * Shared by every renderer instance.
 */
internal val FORMAT_TIME = SimpleDateFormat("HH:mm", Locale.ENGLISH)
internal val FORMAT_DATE = SimpleDateFormat("dd.MM.yyyy EE", Locale.ENGLISH)

// Static overlay labels (camera, play mode, source and device model) as glyph entries for SimpleTextGLRenderer
internal fun getConstVHS2Text(symbolsW: Int): IntArray {
    val list = mutableListOf<Int>()
    // These labels start at column 1 in rows 3 and 4.
    print("CAMERA1", 1, 3, list)
    print("PLAY \u007F", 1, 4, list)
    // Starting at symbolsW - 7 puts the last letter in column symbolsW - 2, leaving the final
    // column blank.
    print("SOURCE", symbolsW - "SOURCE ".length, 3, list)
    val m = Build.MODEL
    // Limits the model name to symbolsW minus 10 columns. With 40 columns and a 12-character
    // model, s = min(30, 12) = 12, so the whole name is kept. Below 10 columns, s is negative and
    // t comes out empty.
    val s = min(symbolsW - " PLAY >".length - 3, m.length)
    val t = m.dropLast(m.length - s)
    // Right-aligns the model name in row 4 so its last character sits in the last column.
    print(t, symbolsW - t.length, 4, list)
    return list.toIntArray()
}
