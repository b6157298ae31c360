/*
 * Produces the VHS look in two passes through an offscreen framebuffer. render first copies the
 * input texture into fbo and draws the static labels plus the per-frame timecode and clock on top.
 * It then runs the VHS shader from fbo's texture into the output framebuffer, animated by local
 * effect time. Programs, uniform locations, the text renderer, fbo and the glyph grid are all
 * fixed at construction from drawSize, so a new size needs a new instance.
 */
package com.fenriro.sdk.effects.ve.visual.vhs

import android.content.res.AssetManager
import android.opengl.GLES20.*
import android.util.Size
import com.fenriro.sdk.core.effects.BaseEffectRenderer
import com.fenriro.sdk.core.effects.EffectRenderer
import gl.RenderTarget as FrameBuffer
import gl.GlUtils
import java.nio.FloatBuffer
import java.util.Date
import java.util.Locale

class VHS2Renderer(assets: AssetManager, drawSize: Size) : EffectRenderer {
    private val renderWidth = drawSize.width
    private val renderHeight = drawSize.height

    private val progCopy = GlUtils.createProgram(vertex_common,fragment_copy_input)

    private val progCopyPosition = glGetAttribLocation(progCopy, "position")
    private val progTextureCoord = glGetAttribLocation(progCopy, "texCoord")
    private val progSampler = glGetUniformLocation(progCopy, "iChannel0")

    private val progEffect = GlUtils.createProgram(vertex_common,fragment_effect_vhs2)

    private val progEffectPosition = glGetAttribLocation(progEffect, "position")
    private val progEffectTextureCoord = glGetAttribLocation(progEffect, "texCoord")
    private val progEffectSampler = glGetUniformLocation(progEffect, "iChannel0")
    private val progEffectTime = glGetUniformLocation(progEffect, "iTime")

    private val renderText = SimpleTextGLRenderer(assets)

    private val fbo = FrameBuffer.create(renderWidth, renderHeight, false)

    private val error = GlUtils.getTagId("VHS2Renderer")
    private val symbolsSize = getSymbolsSize(renderWidth, renderHeight)
    private val symbolsWidth = symbolsSize.width
    private val symbolsHeight = symbolsSize.height
    
    /**
     * Cleared and refilled on every render call, so only the current frame's timecode and clock
     * are drawn.
     */
    private val varText = mutableListOf<Int>()
    /**
     * Built once, because it depends only on the grid width and the device model.
     */
    private val constText = getConstVHS2Text(symbolsWidth)

    private val vbo = GlUtils.createVbo(BaseEffectRenderer.RECTANGLE_VERTEX, BaseEffectRenderer.RECTANGLE_TEXTURE_UV)

    override fun release() {
        GlUtils.deleteProgram(progEffect, progCopy)
        glDeleteBuffers(vbo.size, vbo, 0)
        renderText.release()
        fbo.release()
    }

    override fun render(input: Int, output: Int, params: FloatBuffer?, timeLocalSec:Float, timeGlobalSec:Float) {
        // The text must land on the copied frame, so the copy pass and both text draws use fbo
        // before the effect pass reads it.
        GlUtils.bindFramebuffer(fbo.framebuffer, renderWidth, renderHeight)
        glUseProgram(progCopy)
        GlUtils.bindAttribBuffer(vbo[0], progCopyPosition)
        GlUtils.bindUvAttribBuffer(vbo[1], progTextureCoord)
        GlUtils.bindSampler(0, progSampler, input, false)
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4)
        GlUtils.disableAttribs(progCopyPosition, progTextureCoord)

        // The timecode goes at row 5 and the clock in the two rows starting six from the bottom,
        // clear of the labels in rows 3 and 4.
        varText.clear()
        printVideoTime(timeGlobalSec, 1, 5, varText)
        printDateTime(1, symbolsHeight-6, varText)
        renderText.renderToCurrentFramebuffer(symbolsWidth, symbolsHeight, constText)
        renderText.renderToCurrentFramebuffer(symbolsWidth, symbolsHeight, varText.toIntArray())

        GlUtils.bindFramebuffer(output, renderWidth, renderHeight)
        glUseProgram(progEffect)
        GlUtils.bindAttribBuffer(vbo[0], progEffectPosition)
        GlUtils.bindUvAttribBuffer(vbo[1], progEffectTextureCoord)
        GlUtils.bindSampler(0, progEffectSampler, fbo.texture, false)
        // Local time drives grain and streaks, while the printed timecode follows global time.
        glUniform1f(progEffectTime, timeLocalSec)
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4)
        GlUtils.disableAttribs(progEffectPosition, progEffectTextureCoord)
    }

    // minutes:seconds:frames, frames counted at 30 per second
    private fun printVideoTime(timeSec:Float, x:Int, y:Int, text: MutableList<Int>){
        // Wraps at one hour so minutes stay within 00–59. For example, 75.5 s gives 75500 ms, then
        // m = 1, s = 15 and f = 500 * 30 / 1000 = 15, which prints as 01:15:15.
        val t = (timeSec * 1000).toInt() % (60*60*1000)
        val m = t / (60*1000)
        val s = (t - m*60*1000)/1000
        val f = (t - m*60*1000 - s*1000)*30/1000
        print(String.format("%02d:%02d:%02d", m, s, f), x, y, text)
    }

    private fun printDateTime(x:Int, y:Int, text: MutableList<Int>){
        // Uses the wall clock rather than video time. The day line is lowercased with English
        // rules, so the weekday abbreviation appears in lower case.
        val date = Date()
        val time = FORMAT_TIME.format(date)
        print(time, x, y, text)
        val day = FORMAT_DATE.format(date).lowercase(Locale.ENGLISH)
        print(day, x, y+1, text)
    }
}
