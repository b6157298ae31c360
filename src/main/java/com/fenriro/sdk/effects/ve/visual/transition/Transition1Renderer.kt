/*
 * Draws the input image as a texture on a bone-animated 3D mesh loaded from assets, then copies
 * the result into the output framebuffer. The constructor needs a current GL ES 3 context. It
 * compiles the program, uploads the vertex and index data into a vertex array, stores the
 * per-frame bone matrices in a half-float texture and creates an offscreen framebuffer. Each
 * render call picks an animation frame from the local time, draws with depth testing into the
 * offscreen framebuffer and blits the colour to output. release frees what the constructor
 * created.
 */
package com.fenriro.sdk.effects.ve.visual.transition

import android.content.res.AssetManager
import android.opengl.GLES20
import android.opengl.GLES30
import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import gl.RenderTarget as Framebuffer
import gl.GlUtils
import app.util3.AppUtils
import java.nio.FloatBuffer

class Transition1Renderer(
    assets: AssetManager,
    drawSize: Size
) : EffectRenderer {

    companion object {
        /**
         * Each vertex holds its position in xyz and a bone index in w. The bone's 3x4 transform is
         * three texels in row u_frame of u_anim, and vec4(pos,1)*m gives the moved xyz. Shifting z
         * by -200 places the mesh between the near plane 100 and the far plane 300. The projection
         * has A = -2 and B = -300, so z = -200 gives w = 200 and depth 100/200 = 0.5. x is also
         * scaled by 16/9, and v is flipped.
         */
        private const val VERTEX_SHADER_SRC = """#version 300 es

    precision mediump sampler2D;
    precision highp float;

    layout(location = 0) in vec4 attrib_pos_bone;
    layout(location = 1) in vec2 attrib_tex_coord;

    uniform sampler2D u_anim;
    uniform int u_frame;

    out vec2 var_uv;

    mat3x4 get_bone(int bone_idx, int y)
    {
        int b = bone_idx * 3;
        mat3x4 m = mat3x4(
            texelFetch(u_anim, ivec2(b, y), 0),
            texelFetch(u_anim, ivec2(b + 1, y), 0),
            texelFetch(u_anim, ivec2(b + 2, y), 0));
        return m;
    }

    void main()
    {
        mat3x4 m = get_bone(int(attrib_pos_bone.w), u_frame);
        vec3 vpos = attrib_pos_bone.xyz;

        vpos = vec4(vpos, 1.0) * m;
        vpos.z -= 200.0;

        const float aspect = 9.0 / 16.0;
        const float N = 100.0;
        const float F = 300.0;
        const float FOV = radians(43.623 * 0.5);
        const float A = -(F + N) / (F - N);
        const float B = -2.0 * F * N / (F - N);

        float xymax = N * tan(FOV);
        float ymin = -xymax;
        float xmin = -xymax;

        float width = xymax - xmin;
        float height = xymax - ymin;

        float depth = F - N;

        float w = 2.0 * N / width;
        w = w / aspect;
        float h = 2.0 * N / height;

        mat4 mm = mat4(0.0);
        mm[0][0] = w;

        mm[1][1] = h;

        mm[2][2] = A;
        mm[2][3] = -1.0;

        mm[3][2] = B;

        vec4 pos = vec4(vpos.xyz, 1.0);
        pos = mm * pos;
        gl_Position = pos;

        var_uv = vec2(attrib_tex_coord.x, 1.0 - attrib_tex_coord.y);
    }
"""
        /**
         * Only samples the source image at the mesh coordinates; all of the shaping comes from the
         * vertex stage.
         */
        private const val FRAG_SHADER_SRC = """#version 300 es
    precision lowp float;
    precision lowp sampler2D;

    in vec2 var_uv;

    out vec4 frag_color;

    uniform sampler2D source_image;

    void main()
    {
        frag_color = texture(source_image, var_uv);
    }
"""
    }

    /**
     * This size is used for both the offscreen framebuffer and the blit rectangles, so the copy to
     * output is at 1:1 scale.
     */
    private val renderWidth = drawSize.width
    private val renderHeight = drawSize.height
    /**
     * These single-element id arrays start at -1, are filled by the glGen* calls in the
     * constructor, and are read back at element 0 by render and release.
     */
    private val vertexBufferIds = intArrayOf(-1)
    private val indexBufferIds = intArrayOf(-1)
    private val vertexArrayIds = intArrayOf(-1)
    private val animTextureIds = intArrayOf(-1)
    private val program: Int
    private val srcTexLoc: Int
    private val animTexLoc: Int
    private val frameULoc: Int
    private val attribPosBoneLoc: Int
    private var attribTexCoordLoc: Int
    private val framebuffer: Framebuffer

    init {
        program = GlUtils.createProgram(VERTEX_SHADER_SRC, FRAG_SHADER_SRC)
        srcTexLoc = GLES20.glGetUniformLocation(program, "source_image")
        animTexLoc = GLES20.glGetUniformLocation(program, "u_anim")
        frameULoc = GLES20.glGetUniformLocation(program, "u_frame")
        attribPosBoneLoc = GLES20.glGetAttribLocation(program, "attrib_pos_bone")
        attribTexCoordLoc = GLES20.glGetAttribLocation(program, "attrib_tex_coord")

        // The vertex data is interleaved at 24 bytes per vertex, the indices are read as 16-bit
        // values, and the animation is read as 162x80 half-float RGBA texels.
        val animBuffer = AppUtils.readAssetToBuffer(assets, "bnb-resources/visual/transitionAnim.bin")
        val indicesBuffer = AppUtils.readAssetToBuffer(assets, "bnb-resources/visual/transitionIndices.bin")
        val verticesBuffer = AppUtils.readAssetToBuffer(assets, "bnb-resources/visual/transitionVertices.bin")

        GLES20.glGenBuffers(1, vertexBufferIds, 0)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferIds[0])
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, verticesBuffer.capacity(), verticesBuffer, GLES20.GL_STATIC_DRAW)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        GLES20.glGenBuffers(1, indexBufferIds, 0)
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferIds[0])
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indicesBuffer.capacity(), indicesBuffer, GLES20.GL_STATIC_DRAW)

        // The vertex array records the enabled attributes, both attribute pointers and the element
        // buffer binding, so render only has to bind it.
        GLES30.glGenVertexArrays(1, vertexArrayIds, 0)
        GLES30.glBindVertexArray(vertexArrayIds[0])
        GLES20.glEnableVertexAttribArray(attribPosBoneLoc)
        GLES20.glEnableVertexAttribArray(attribTexCoordLoc)

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferIds[0])
        // Each 24-byte vertex holds four floats (position plus bone index) at offset 0, then two
        // texture-coordinate floats at offset 16.
        GLES20.glVertexAttribPointer(attribPosBoneLoc, 4, GLES20.GL_FLOAT, false, 24, 0)
        GLES20.glVertexAttribPointer(attribTexCoordLoc, 2, GLES20.GL_FLOAT, false, 24, 16)

        // The element buffer is bound while the vertex array is bound, so the array records it.
        // The vertex array must be unbound before the element buffer is unbound, or that recorded
        // index binding would be cleared.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferIds[0])
        GLES30.glBindVertexArray(0)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)

        GLES20.glGenTextures(1, animTextureIds, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, animTextureIds[0])
        // The width of 162 gives three texels per bone, for bone indices 0 to 53, and the 80 rows
        // are the frames chosen by u_frame. The storage has one level, which matches BASE and MAX
        // level 0.
        GLES30.glTexStorage2D(GLES20.GL_TEXTURE_2D, 1, GLES30.GL_RGBA16F, 162, 80)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES30.GL_TEXTURE_BASE_LEVEL, 0)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAX_LEVEL, 0)
        // The upload covers exactly 162x80 RGBA half-float texels at 8 bytes each, so the asset
        // buffer must hold at least 103,680 bytes.
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 162, 80, GLES20.GL_RGBA, GLES30.GL_HALF_FLOAT, animBuffer)

        // This is the offscreen target at the draw size. render clears both its colour and its
        // depth, but blits only the colour.
        framebuffer = Framebuffer.create(renderWidth, renderHeight, true)
    }

    /**
     * Frees the framebuffer, program, animation texture and both buffers; the GL context that
     * created them should be current.
     */
    override fun release() {
        framebuffer.release()
        GlUtils.deleteProgram(program)
        GlUtils.deleteTexture(animTextureIds[0])
        GlUtils.deleteBuffers(vertexBufferIds[0], indexBufferIds[0])
        // Only delete a vertex array that was actually generated
        if (vertexArrayIds[0] >= 0) {
            GLES30.glDeleteVertexArrays(1, intArrayOf(vertexArrayIds[0]), 0)
        }
    }

    override fun render(
        input: Int,
        output: Int,
        params: FloatBuffer?,
        timeLocalSec: Float,
        timeGlobalSec: Float
    ) {
        // Both faces of the mesh are drawn, nearer triangles hide farther ones and there is no
        // blending. Depth writes are enabled before the clear, because a masked depth buffer would
        // not be cleared.
        GLES20.glDisable(GLES20.GL_CULL_FACE)
        GLES20.glEnable(GLES20.GL_DEPTH_TEST)
        GLES20.glDepthMask(true)
        GLES20.glDisable(GLES20.GL_BLEND)

        GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, framebuffer.framebuffer)
        GLES20.glViewport(0, 0, renderWidth, renderHeight)

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

        GLES20.glUseProgram(program)
        // At 30 frames per second the frame wraps through 79 rows, 0 to 78 for non-negative time.
        // For example, 1.0 s gives frame 30, and 2.7 s gives round(81) % 79 = 2.
        val frame = (Math.round(timeLocalSec * 30.0f) % 79).toInt()
        GLES20.glUniform1i(frameULoc, frame)

        // The animation texture and the input texture go to slots 0 and 1 with their sampler
        // locations, so the two samplers read different textures.
        GlUtils.bindTexture(0, animTexLoc, animTextureIds[0], false)
        GlUtils.bindTexture(1, srcTexLoc, input, false)

        GLES30.glBindVertexArray(vertexArrayIds[0])
        // Draws 1404 unsigned-short indices, that is 468 triangles, through the element buffer
        // recorded in the vertex array.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 1404, GLES20.GL_UNSIGNED_SHORT, 0)
        GLES30.glBindVertexArray(0)

        // Copies the colour 1:1 from the offscreen framebuffer into output. Here output is a
        // framebuffer id, while input was bound as a texture id.
        GLES20.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, framebuffer.framebuffer)
        GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, output)

        GLES30.glBlitFramebuffer(
            0, 0, renderWidth, renderHeight,
            0, 0, renderWidth, renderHeight,
            GLES20.GL_COLOR_BUFFER_BIT,
            GLES20.GL_NEAREST
        )

        // Leaves output bound for both reading and drawing, so later GL calls target it.
        GLES20.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, output)
        GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, output)

        GLES20.glUseProgram(0)
    }
}
