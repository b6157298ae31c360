/*
 * Draws a grid of fixed-size text glyphs over whatever framebuffer is currently bound, using one
 * GLES 3 program and one texture array that holds the font. The constructor compiles the program,
 * looks up its uniforms and uploads the font asset. renderToCurrentFramebuffer then sends a packed
 * glyph array as a uniform and draws six vertices per entry with no vertex buffer, because the
 * vertex shader builds each quad from gl_VertexID. release frees the program and the texture.
 * Every call needs a current GL context.
 */
package com.fenriro.sdk.effects.ve.visual.vhs

import android.content.res.AssetManager
import android.opengl.GLES20.*
import android.opengl.GLES30.GL_R8
import android.opengl.GLES30.GL_RED
import android.opengl.GLES30.GL_TEXTURE_2D_ARRAY
import android.opengl.GLES30.GL_TEXTURE_BASE_LEVEL
import android.opengl.GLES30.GL_TEXTURE_MAX_LEVEL
import android.opengl.GLES30.glTexStorage3D
import android.opengl.GLES30.glTexSubImage3D
import app.audio2.Releasable
import gl.GlUtils
import app.util3.AppUtils

class SimpleTextGLRenderer(assets: AssetManager): Releasable {
    /**
     * Each text entry packs a character code in bits 0–7, a column in bits 8–15 and a row from bit
     * 16 up. Vertex N reads entry N / 6 and uses corner N % 6. For example, on a 40-column grid,
     * column 1 spans x = -0.95 to -0.9 in clip space. The character code minus 0x20 picks the
     * array layer, so codes 0x20 to 0x85 reach layers 0 to 101.
     */
    private val vertex = """#version 300 es

    uniform int text[64];
    uniform vec4 view;
    out vec3 var_uvw;

    const vec2[] vpos = vec2[](
        vec2(0.0, 0.0), vec2(0.0, 1.0), vec2(1.0, 0.0),
        vec2(1.0, 0.0), vec2(0.0, 1.0), vec2(1.0, 1.0));

    void main()
    {
        int quad_idx = gl_VertexID / 6;
        int v_idx = gl_VertexID % 6;

        int q = text[quad_idx];

        vec2 v = vpos[v_idx];
        int screen_x = (q >> 8) & 0xff;
        int screen_y = q >> 16;

        gl_Position = vec4((vec2(screen_x, screen_y) + v) * view.xy + view.zw, 0.0, 1.0);
        gl_Position.y = -gl_Position.y;

        int ch = (q & 0xff) - 0x20;
        var_uvw = vec3(v, float(ch));
    }
"""

    /**
     * The colour is a fixed light grey, and the font texel's red channel becomes alpha for the
     * blending that renderToCurrentFramebuffer sets up.
     */
    private val fragment ="""#version 300 es
    precision lowp float;
    precision lowp sampler2DArray;
    
    layout(location = 0) out vec4 F;
    uniform sampler2DArray font;
    in vec3 var_uvw;
    
    void main()
    {
        F = vec4(0.9, 0.9, 0.9, texture(font, var_uvw).x);
    }
"""

    /**
     * Holds the generated texture name; glGenTextures writes into this one-element array.
     */
    private val fontTextures = intArrayOf(-1)
    private val program = GlUtils.createProgram(vertex, fragment)

    private var textULocation: Int
    private var viewULocation: Int
    private var fontTextureLocation: Int

    init {
        textULocation = glGetUniformLocation(program, "text")
        viewULocation = glGetUniformLocation(program, "view")
        fontTextureLocation = glGetUniformLocation(program, "font")
        val fontDataBuffer = AppUtils.readAssetToBuffer(assets, "bnb-resources/visual/fontData.bin")
        glGenTextures(1, fontTextures, 0)
        glBindTexture(GL_TEXTURE_2D_ARRAY,fontTextures[0])
        // Allocates immutable storage of 102 layers of 12×18 single-byte texels, so the asset must
        // supply at least 22032 bytes. Rows of 12 bytes fit the default 4-byte unpack alignment
        // with no padding.
        glTexStorage3D(GL_TEXTURE_2D_ARRAY, 1, GL_R8, 12, 18, 102)
        glTexParameteri(GL_TEXTURE_2D_ARRAY, GL_TEXTURE_MAG_FILTER, GL_LINEAR)
        glTexParameteri(GL_TEXTURE_2D_ARRAY, GL_TEXTURE_MIN_FILTER, GL_LINEAR)
        glTexParameteri(GL_TEXTURE_2D_ARRAY, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE)
        glTexParameteri(GL_TEXTURE_2D_ARRAY, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE)
        // Base and max level 0 make the single level complete, so sampling works without mipmaps.
        glTexParameteri(GL_TEXTURE_2D_ARRAY, GL_TEXTURE_BASE_LEVEL, 0)
        glTexParameteri(GL_TEXTURE_2D_ARRAY, GL_TEXTURE_MAX_LEVEL, 0)
        glTexSubImage3D(
            GL_TEXTURE_2D_ARRAY,
            0, 0, 0, 0, 12, 18, 102, GL_RED,GL_UNSIGNED_BYTE,
            fontDataBuffer
        )
        // Unbinds the texture so later texture calls do not change the font.
        glBindTexture(GL_TEXTURE_2D_ARRAY, 0)
    }

    override fun release() {
        GlUtils.deleteProgram(program)
        GlUtils.deleteTexture(fontTextures[0])
    }

    fun renderToCurrentFramebuffer(screenSymbolsWidth:Int, screenSymbolsHeight:Int, text: IntArray) {
        glUseProgram(program)
        glActiveTexture(GL_TEXTURE0)
        glBindTexture(GL_TEXTURE_2D_ARRAY, fontTextures[0])
        glUniform1i(fontTextureLocation, 0)
        // The shader's array holds 64 ints, so text should have at most 64 entries; the draw count
        // below follows text.size.
        glUniform1iv(textULocation, text.size, text, 0)
        // Maps grid cells to clip space as x = col * 2 / W - 1 and y = 1 - row * 2 / H. The shader
        // then negates y, so row 0 lands at y = -1.
        glUniform4f(viewULocation, 2.0f/ screenSymbolsWidth, -2.0f/ screenSymbolsHeight, -1.0f,1.0f)
        // These states stay set after the call, so anything drawn afterwards still has blending on
        // and depth writes off.
        glDisable(GL_CULL_FACE)
        glDisable(GL_DEPTH_TEST)
        glDepthMask(false)
        glEnable(GL_BLEND)
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA)
        glDrawArrays(GL_TRIANGLES, 0, text.size*6)
    }
}
