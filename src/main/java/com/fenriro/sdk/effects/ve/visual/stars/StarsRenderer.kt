/*
 * Adds a streak glow to isolated bright points of the input in three stages per render call. A
 * threshold program marks points much brighter than their neighbours in a downscaled buffer. A
 * filter program then ping-pongs between two downscaled framebuffers, smearing each colour channel
 * along its own direction, with a longer reach each pass. Last, an apply program adds the summed,
 * tinted streaks to the full-size input in the output framebuffer. All programs, both framebuffers
 * and the vertex buffer are created in init and freed only by release.
 */
package com.fenriro.sdk.effects.ve.visual.stars

import android.opengl.GLES20
import android.opengl.GLES30
import android.util.Size

import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.core.effects.BaseEffectRenderer

import gl.RenderTarget as FrameBuffer
import gl.GlUtils

import java.nio.FloatBuffer

/**
 * Implements EffectRenderer directly and owns three programs and two intermediate render targets,
 * rather than a single shader pair.
 */
internal class StarsRenderer(drawSize: Size) : EffectRenderer {

    /**
     * Full output size in pixels. The apply pass uses it as its viewport; the threshold and filter
     * passes use it divided by downscale.
     */
    private val rW: Int
    private val rH: Int
    /**
     * Integer divisor for the intermediate buffers. With 4, a 1080x1920 output gets 270x480
     * buffers, and sizes not divisible by 4 are truncated.
     */
    private val downscale: Int
    /**
     * Number of filter passes. The filter shader indexes a four-entry kernel_scales array with the
     * pass index, so this must stay at most 4. Its parity also decides which buffer holds the
     * final streaks.
     */
    private val numPasses: Int

    /**
     * Threshold program handle; it and its locations below are filled in init right after the
     * program is built.
     */
    private val progThreshold: Int
    private val progThresholdSampler: Int
    private val progThresholdTreshold: Int
    private val progThresholdPosition: Int

    /**
     * Filter program. It takes no vertex attributes and makes a full-screen triangle from
     * gl_VertexID.
     */
    private val progFilter: Int
    private val thresholdTexLocFromFilterProg: Int
    private val passULoc: Int

    /**
     * Apply program that composites the streaks over the full-size input.
     */
    private val progApply: Int
    private val progApplyPosition: Int
    private val srcTexLocFromApplyProg: Int
    private val filterTexLocFromApplyProg: Int
    private val colorULoc: Int

    // Post processing
    private val firstFBO: FrameBuffer
    /**
     * Ping-pong partner of firstFBO, with the same downscaled size; filter passes alternate
     * between reading one and drawing into the other.
     */
    private val secondFBO: FrameBuffer
    /**
     * Vertex buffer holding BaseEffectRenderer.RECTANGLE_VERTEX, drawn as a four-vertex triangle
     * strip by the threshold and apply passes.
     */
    private val vbo: Int

    /**
     * Order matters: each location lookup follows creation of its program, and the framebuffers
     * use rW, rH and downscale assigned above.
     */
    init {

        rW = drawSize.width
        rH = drawSize.height

        // Configurable params
        numPasses = 4
        downscale = 4

        // Threshold shader. It takes the dot product with (0.299, 0.587, 0.114) for the pixel and
        // for four neighbours offset 0.03 in UV. It writes opaque white only where the pixel beats
        // both horizontal or both vertical neighbours by more than 0.5; every other pixel gets all
        // zeros. Example: intensity 0.9 with horizontal neighbours 0.3 and 0.35 passes, since both
        // differences exceed 0.5.
        progThreshold = GlUtils.createProgram(
            "#version 300 es\n" +
                    "\n" +
                    "    in vec3 position;\n" +
                    "    out vec2 var_uv;\n" +
                    "    void main()\n" +
                    "    {\n" +
                    "        \n" +
                    "        gl_Position = vec4(position, 1.0);\n" +
                    "        var_uv = gl_Position.xy * 0.5 + 0.5;\n" +
                    "    }\n"
            ,
            "#version 300 es\n" +
                    "    precision lowp float;\n" +
                    "    layout(location = 0) out vec4 F;\n" +
                    "    \n" +
                    "    uniform sampler2D source_texture;\n" +
                    "    uniform float u_threshold;\n" +
                    "    \n" +
                    "    in vec2 var_uv;\n" +
                    "\n" +
                    "    void main()\n" +
                    "    {\n" +
                    "        vec2 offset = vec2(0.03, 0.0);\n" +
                    "        vec3 intensity = vec3(0.299, 0.587, 0.114);\n" +
                    "        \n" +
                    "        vec3 c = texture(source_texture, var_uv).rgb;\n" +
                    "        vec3 c1 = texture(source_texture, var_uv + offset).rgb;\n" +
                    "        vec3 c2 = texture(source_texture, var_uv - offset).rgb;\n" +
                    "        vec3 c3 = texture(source_texture, var_uv + offset.yx).rgb;\n" +
                    "        vec3 c4 = texture(source_texture, var_uv - offset.yx).rgb;\n" +
                    "        \n" +
                    "        float i = dot(c, intensity);\n" +
                    "        float i1 = dot(c1, intensity);\n" +
                    "        float i2 = dot(c2, intensity);\n" +
                    "        float i3 = dot(c3, intensity);\n" +
                    "        float i4 = dot(c4, intensity);\n" +
                    "\n" +
                    "        float d1 = i - i1;\n" +
                    "        float d2 = i - i2;\n" +
                    "        float d3 = i - i3;\n" +
                    "        float d4 = i - i4;\n" +
                    "\n" +
                    "        const float thr = 0.5;\n" +
                    "        vec4 color = vec4(0.0);\n" +
                    "        if ((d1 > thr && d2 > thr) || (d3 > thr && d4 > thr)) {\n" +
                    "            color = vec4(1.0);\n" +
                    "        }\n" +
                    "\n" +
                    "        F = color;\n" +
                    "    }\n ")
        progThresholdPosition = GLES20.glGetAttribLocation(progThreshold, "position")
        progThresholdSampler = GLES20.glGetUniformLocation(progThreshold, "source_texture")
        progThresholdTreshold = GLES20.glGetUniformLocation(progThreshold, "u_threshold")

        // Filter shader. The vertex stage emits the triangle (-1,-1), (3,-1), (-1,3), which covers
        // the viewport, and passes the direction (cos 30°, sin 30°) scaled by 1.3 raised to the
        // pass index. The fragment stage keeps 0.40472 of the centre sample. It adds two taps per
        // channel, at 1.59 and 3.70 times that direction in texels, weighted 0.303 and 0.096: red
        // along it, green along its +90° rotation, blue against it. The weights sum to 0.8035, the
        // shader scales the result by 1.3 to about 1.045, and it writes alpha as 1.
        progFilter = GlUtils.createProgram(
            "#version 300 es\n" +
                    "    precision highp int;\n" +
                    "    uniform int u_pass;\n" +
                    "\n" +
                    "    out vec4 var_uv_off;\n" +
                    "\n" +
                    "    void main()\n" +
                    "    {\n" +
                    "        const vec2 verts[3] = vec2[](vec2(-1.0, -1.0), vec2(3.0, -1.0), vec2(-1.0, 3.0));\n" +
                    "        vec2 v = verts[gl_VertexID];\n" +
                    "        gl_Position = vec4(v, 0.0, 1.0);\n" +
                    "        vec2 uv = v * 0.5 + 0.5;\n" +
                    "\n" +
                    "\n" +
                    "        const float kernel_scales[] = float[](1.0, 1.3, 1.3 * 1.3, 1.3 * 1.3 * 1.3);\n" +
                    "        float angle = radians(30.0);\n" +
                    "        mat2 rot = mat2(cos(angle), sin(angle), -sin(angle), cos(angle));\n" +
                    "        var_uv_off = vec4(uv, vec2(cos(angle), sin(angle)) * kernel_scales[u_pass]);\n" +
                    "        \n" +
                    "        //var_uv_off = vec4(uv, uv);\n" +
                    "    }\n"
            ,
            "#version 300 es\n" +
                    "    precision highp int;\n" +
                    "    precision highp float;\n" +
                    "\n" +
                    "    layout(location = 0) out vec4 F;\n" +
                    "    in vec4 var_uv_off;\n" +
                    "\n" +
                    "    uniform sampler2D threshold_texture;\n" +
                    "    uniform int u_pass;\n" +
                    "\n" +
                    "    void main()\n" +
                    "    {\n" +
                    "        vec2 uv = var_uv_off.xy;\n" +
                    "        vec2 d = var_uv_off.zw;\n" +
                    "\n" +
                    "        const float s0 = 2.0 * 0.20236;\n" +
                    "        const float s1 = 0.124009 + 0.179044;\n" +
                    "        const float s2 = 0.028532 + 0.067234;\n" +
                    "\n" +
                    "        float o1 = 1.0 + 0.179044 / s1;\n" +
                    "        float o2 = 3.0 + 0.067234 / s2;\n" +
                    "\n" +
                    "        vec4 c = s0 * texture(threshold_texture, uv);\n" +
                    "\n" +
                    "        vec2 px_size = 1.0 / vec2(textureSize(threshold_texture, 0));\n" +
                    "\n" +
                    "        vec2 uv_off = d * o1;\n" +
                    "        c += s1 * vec4(\n" +
                    "                texture(threshold_texture, uv + px_size * uv_off).x,\n" +
                    "                texture(threshold_texture, uv + px_size * vec2(-uv_off.y, uv_off.x)).y,\n" +
                    "                texture(threshold_texture, uv - px_size * uv_off).z,\n" +
                    "                texture(threshold_texture, uv + px_size * vec2(uv_off.y, -uv_off.x)).w);\n" +
                    "\n" +
                    "        uv_off = d * o2;\n" +
                    "        c += s2 * vec4(\n" +
                    "               texture(threshold_texture, uv + px_size * uv_off).x,\n" +
                    "               texture(threshold_texture, uv + px_size * vec2(-uv_off.y, uv_off.x)).y,\n" +
                    "               texture(threshold_texture, uv - px_size * uv_off).z,\n" +
                    "               texture(threshold_texture, uv + px_size * vec2(uv_off.y, -uv_off.x)).w);\n" +
                    "\n" +
                    "        F = vec4(vec3(c * 1.3), 1.0);\n" +
                    "        //F = vec4(texture(threshold_texture, uv).rgb, 1.0);\n" +
                    "    }\n "
        )
        // Looked up once; the loop in render rewrites u_pass for each pass while this program
        // stays bound.
        passULoc = GLES20.glGetUniformLocation(progFilter, "u_pass")
        thresholdTexLocFromFilterProg =
            GLES20.glGetUniformLocation(progFilter, "threshold_texture")

        // Apply shader: adds u_color times the sum of the filtered red, green and blue to the
        // source colour, so three full channels give a streak of 3 before tinting. Output alpha is
        // 1.
        progApply = GlUtils.createProgram(
            "#version 300 es\n" +
                    "\n" +
                    "    in vec3 position;\n" +
                    "    out vec2 var_uv;\n" +
                    "    void main()\n" +
                    "    {\n" +
                    "        \n" +
                    "        gl_Position = vec4(position, 1.0);\n" +
                    "        var_uv = gl_Position.xy * 0.5 + 0.5;\n" +
                    "    }\n",
            "#version 300 es\n" +
                    "    precision lowp float;\n" +
                    "\n" +
                    "    in vec2 var_uv;\n" +
                    "    layout(location = 0) out vec4 F;\n" +
                    "\n" +
                    "    uniform sampler2D source_texture;\n" +
                    "    uniform sampler2D filter_texture;\n" +
                    "\n" +
                    "    uniform vec3 u_color;\n" +
                    "\n" +
                    "    void main()\n" +
                    "    {\n" +
                    "        vec3 bg = texture(source_texture, var_uv).xyz;\n" +
                    "        float streak = dot(texture(filter_texture, var_uv).rgb, vec3(1.0));\n" +
                    "        F = vec4(bg + u_color * streak, 1.0);\n" +
                    "    }\n"
        )
        // Apply reuses the threshold vertex stage, so it binds the same rectangle buffer through
        // its own position location.
        progApplyPosition = GLES20.glGetAttribLocation(progApply, "position")
        srcTexLocFromApplyProg = GLES20.glGetUniformLocation(progApply, "source_texture")
        filterTexLocFromApplyProg = GLES20.glGetUniformLocation(progApply, "filter_texture")
        colorULoc = GLES20.glGetUniformLocation(progApply, "u_color")

        // Created at the downscaled size, matching the viewport the threshold and filter passes
        // draw with.
        firstFBO = FrameBuffer.create(rW / downscale, rH / downscale, false)
        secondFBO = FrameBuffer.create(rW / downscale, rH / downscale, false)

        vbo = GlUtils.createVertexBuffer(BaseEffectRenderer.RECTANGLE_VERTEX)
    }

    /**
     * Frees everything init created; the renderer must not render after this call.
     */
    override fun release() {
        GlUtils.deletePrograms(progThreshold, progFilter, progApply)
        GlUtils.deleteVertexBuffer(vbo)

        firstFBO.release()
        secondFBO.release()
    }

    /**
     * Draws the effect from texture input into framebuffer output in three stages: threshold, then
     * numPasses filter passes, then apply.
     */
    override fun render(
        input: Int,
        output: Int,
        params: FloatBuffer?,
        timeLocalSec: Float,
        timeGlobalSec: Float
    ) {

        // Threshold pass: draws into firstFBO at the downscaled size, sampling the full-size input
        // on texture unit 0.
        GlUtils.bindFramebufferAndViewport(firstFBO.framebuffer, rW / downscale, rH / downscale)
        GLES20.glUseProgram(progThreshold)
        GlUtils.bindVertexBuffer(vbo, progThresholdPosition)
        GlUtils.bindTexture(0, progThresholdSampler, input, false)
        GLES20.glUniform1f(progThresholdTreshold, 0.99f)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        // Disables the position array before switching to the filter program, which draws with no
        // vertex arrays.
        GlUtils.disableAttribute(progThresholdPosition)
        GLES20.glUseProgram(progFilter)
        // Makes unit 1 active before the loop, so each glBindTexture inside it binds that pass's
        // source to unit 1, where the sampler uniform points.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glUniform1i(thresholdTexLocFromFilterProg, 1)
        // Ping-pong: pass 0 reads firstFBO and writes secondFBO, pass 1 does the reverse, and so
        // on. With 4 passes the last write lands in firstFBO. The threshold pass's viewport still
        // applies, since both targets share its size. In pass 3 the scale is 1.3^3 = 2.197, so the
        // far tap lands about 8.1 texels, or 32 output pixels, from the centre.
        for (i in 0 until numPasses) {

            if (i % 2 == 0) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, firstFBO.texture)
                // Changes only the draw binding; GL_DRAW_FRAMEBUFFER needs OpenGL ES 3.0, matching
                // the version 300 es shaders.
                GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, secondFBO.framebuffer)
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondFBO.texture)
                GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, firstFBO.framebuffer)
            }

            GLES20.glUniform1i(passULoc, i)
            // Draws three vertices with no bound arrays; the filter vertex shader takes positions
            // from gl_VertexID.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 3)
        }
        // Final pass returns to the caller's output framebuffer at full resolution and clears it
        // before the apply draw.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output)
        GLES20.glViewport(0, 0, rW, rH)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glUseProgram(progApply)
        GlUtils.bindVertexBuffer(vbo, progApplyPosition)
        // The tint multiplies the streak sum, weighting red most: a sum of 0.6 adds (0.9, 0.6,
        // 0.3).
        GLES20.glUniform3f(colorULoc, 1.5f, 1.0f, 0.5f)
        GlUtils.bindTexture(0, srcTexLocFromApplyProg, input, false)
        // Picks the target written by the last filter pass: firstFBO for an even numPasses,
        // secondFBO for an odd one.
        GlUtils.bindTexture(
            1,
            filterTexLocFromApplyProg,
            if (numPasses % 2 == 0) firstFBO.texture else secondFBO.texture,
            false
        )
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        // Leaves the position array disabled, the same state as after the threshold pass.
        GlUtils.disableAttribute(progApplyPosition)
    }
}
