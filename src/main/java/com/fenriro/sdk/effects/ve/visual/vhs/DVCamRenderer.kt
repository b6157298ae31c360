/*
 * Renders a camcorder-style look in two passes per frame. render first copies the input texture
 * into an offscreen target of surface size. It then draws text overlays into that target on a
 * character grid sized by getSymbolsSize. Last, it runs the DV camera shader from the offscreen
 * texture into the output framebuffer. All GL objects are created at construction, which needs a
 * current GL context, and release frees them.
 */
package com.fenriro.sdk.effects.ve.visual.vhs

import android.content.res.AssetManager
import android.opengl.GLES20
import android.util.Size

import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.core.effects.BaseEffectRenderer

import gl.RenderTarget as AudioDecoderFactory
import gl.GlUtils

import java.nio.FloatBuffer

class DVCamRenderer(
    assets: AssetManager,
    drawSize: Size
) : EffectRenderer {

    private val rW = drawSize.width
    private val rH = drawSize.height

    /**
     * Program for the first pass, which copies the input unchanged; its locations are looked up
     * once here.
     */
    private val progCopy = GlUtils.createProgram(vertex_common, fragment_copy_input)
    private val progCopyPosition = GLES20.glGetAttribLocation(progCopy, "position")
    private val progCopyTextureCoord = GLES20.glGetAttribLocation(progCopy, "texCoord")
    private val progCopySampler = GLES20.glGetUniformLocation(progCopy, "iChannel0")

    private val progEffect = GlUtils.createProgram(vertex_common, fragment_effect_dvcam)
    private val progEffectPosition = GLES20.glGetAttribLocation(progEffect, "position")
    private val progEffectTextureCoord = GLES20.glGetAttribLocation(progEffect, "texCoord")
    private val progEffectSampler = GLES20.glGetUniformLocation(progEffect, "iChannel0")
    private val progEffectTime = GLES20.glGetUniformLocation(progEffect, "iTime")

    private val renderText = SimpleTextGLRenderer(assets)

    /**
     * Offscreen target holding the copied frame plus text; its texture feeds the effect pass.
     */
    private val fbo: AudioDecoderFactory = AudioDecoderFactory.create(rW, rH, false)

    private val error = GlUtils.checkGlError("DVCamRenderer")

    /**
     * Column and row counts of the character grid that the packed text codes refer to.
     */
    private val symbolsSize: Size = getSymbolsSize(rW, rH)
    private val symbolsWidth = symbolsSize.width
    private val symbolsHeight = symbolsSize.height
    /**
     * Reused every frame and cleared before refilling, so time codes from earlier frames don't
     * accumulate.
     */
    private val varText = mutableListOf<Int>()

    /**
     * Built once, because it depends only on the grid size.
     */
    private val constText = getConstText(symbolsWidth, symbolsHeight)

    /**
     * render binds vbo[0] as positions and vbo[1] as texture coordinates.
     */
    private val vbo = GlUtils.createVertexBuffers(BaseEffectRenderer.RECTANGLE_VERTEX, BaseEffectRenderer.RECTANGLE_TEXTURE_UV)

    private fun printVideoTime(
        timeSeconds: Float,
        x: Int,
        y: Int,
        text: MutableList<Int>
    ) {
        // Worked example: 3725.5 s gives 3725500 ms, which yields hours 1, minutes 2, seconds 5
        // and msec 30 * 500 / 1000 = 15.
        val timeMillis = (1000.0f * timeSeconds).toInt()

        // The hours value is taken modulo this, so it stays below 100.
        val h = 100
        val hours = timeMillis / (1000 * 3600)
        val minutes = (timeMillis % (1000 * 3600)) / (1000 * 60)
        val seconds = (timeMillis % (1000 * 60)) / (1000)
        // Scales the fraction of a second to a count from 0 to 29 rather than milliseconds.
        val msec = 30 * (timeMillis % 1000) / 1000

        val timeStr = String.format("", *arrayOf<Any>(hours % h, minutes, seconds, msec))

        print(timeStr, x, y, text)
    }

    /**
     * Frees every GL resource created in the constructor, along with the text renderer.
     */
    override fun release() {
        GlUtils.deletePrograms(
            progEffect,
            progCopy
        )
        GLES20.glDeleteBuffers(vbo.size, vbo, 0)
        renderText.release()
        fbo.release()
    }

    override fun render(
        input: Int,
        output: Int,
        params: FloatBuffer?,
        timeLocalSec: Float,
        timeGlobalSec: Float
    ) {
        // Pass one copies the input into fbo at full surface size.
        GlUtils.bindFramebuffer(fbo.framebuffer, rW, rH)
        GLES20.glUseProgram(progCopy)
        GlUtils.bindPositionBuffer(vbo[0], progCopyPosition)
        GlUtils.bindTexCoordBuffer(vbo[1], progCopyTextureCoord)
        GlUtils.bindTexture(0, progCopySampler, input, false)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GlUtils.disableVertexAttributes(progCopyPosition, progCopyTextureCoord)

        varText.clear()
        // The clock starts 13 columns from the right edge, on row 2.
        printVideoTime(timeGlobalSec, symbolsWidth - 13, 2, varText)

        // Both text layers draw into fbo while it is still bound, so the effect pass distorts them
        // along with the picture.
        renderText.renderToCurrentFramebuffer(symbolsWidth, symbolsHeight, constText)
        renderText.renderToCurrentFramebuffer(symbolsWidth, symbolsHeight, varText.toIntArray())

        // Pass two applies the effect from fbo into output. Local time drives the glitch timing,
        // while the clock shows global time.
        GlUtils.bindFramebuffer(output, rW, rH)
        GLES20.glUseProgram(progEffect)
        GlUtils.bindPositionBuffer(vbo[0], progEffectPosition)
        GlUtils.bindTexCoordBuffer(vbo[1], progEffectTextureCoord)
        GlUtils.bindTexture(0, progEffectSampler, fbo.texture, false)
        GLES20.glUniform1f(progEffectTime, timeLocalSec)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GlUtils.disableVertexAttributes(progEffectPosition, progEffectTextureCoord)

    }
}
