package com.fenriro.sdk.core.effects

import android.opengl.GLES20
import android.util.Size
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Base of the effects drawn by one shader program over the full-frame quad. The vertex shader gets
 * the attributes position (clip space) and texCoord; the input texture is bound to the sampler
 * iChannel0, iTime gets the effect's local time in seconds and iResolution the draw size in
 * pixels. A subclass sets its own uniforms in setupRender, which runs with the program in use.
 * Construction compiles the program, so it needs a current GL context.
 */
abstract class BaseEffectRenderer(
    vertexShaderCode: String,
    fragmentShaderCode: String,
    private val videoSize: Size
) : EffectRenderer {

    @JvmField
    protected val mProgramHandle: Int = linkProgram(vertexShaderCode, fragmentShaderCode)

    private val positionLocation = GLES20.glGetAttribLocation(mProgramHandle, "position")
    private val texCoordLocation = GLES20.glGetAttribLocation(mProgramHandle, "texCoord")
    private val channelLocation = GLES20.glGetUniformLocation(mProgramHandle, "iChannel0")
    private val timeLocation = GLES20.glGetUniformLocation(mProgramHandle, "iTime")
    private val resolutionLocation = GLES20.glGetUniformLocation(mProgramHandle, "iResolution")

    /**
     * Sets the subclass's own uniforms for a frame at time seconds; the shared ones are set by then.
     */
    protected open fun setupRender(time: Float) {
    }

    /**
     * Draws the whole frame, so params are not read.
     */
    override fun render(input: Int, output: Int, params: FloatBuffer?, timeLocalSec: Float, timeGlobalSec: Float) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output)
        GLES20.glViewport(0, 0, videoSize.width, videoSize.height)
        GLES20.glUseProgram(mProgramHandle)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, input)
        // A location of -1 (a uniform the shader lacks) is ignored by glUniform*.
        GLES20.glUniform1i(channelLocation, 0)
        GLES20.glUniform1f(timeLocation, timeLocalSec)
        GLES20.glUniform2f(resolutionLocation, videoSize.width.toFloat(), videoSize.height.toFloat())
        setupRender(timeLocalSec)
        enableAttribute(positionLocation, 3, QUAD_VERTICES)
        enableAttribute(texCoordLocation, 2, QUAD_TEX_COORDS)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        if (positionLocation >= 0) GLES20.glDisableVertexAttribArray(positionLocation)
        if (texCoordLocation >= 0) GLES20.glDisableVertexAttribArray(texCoordLocation)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glUseProgram(0)
    }

    override fun release() {
        GLES20.glDeleteProgram(mProgramHandle)
    }

    private fun enableAttribute(location: Int, size: Int, data: FloatBuffer) {
        // A shader may derive its coordinates itself and declare no such attribute.
        if (location < 0) return
        data.position(0)
        GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, size * 4, data)
        GLES20.glEnableVertexAttribArray(location)
    }

    companion object {
        /**
         * The full-frame quad as a triangle strip: clip-space corners (x, y, z) and their texture
         * coordinates (u, v), bottom-left, bottom-right, top-left, top-right.
         */
        @JvmField
        val RECTANGLE_VERTEX = floatArrayOf(
            -1f, -1f, 0f,
            1f, -1f, 0f,
            -1f, 1f, 0f,
            1f, 1f, 0f
        )

        @JvmField
        val RECTANGLE_TEXTURE_UV = floatArrayOf(
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f
        )

        private val QUAD_VERTICES: FloatBuffer = floatBufferOf(RECTANGLE_VERTEX)
        private val QUAD_TEX_COORDS: FloatBuffer = floatBufferOf(RECTANGLE_TEXTURE_UV)

        private fun floatBufferOf(values: FloatArray): FloatBuffer =
            ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
                put(values)
                position(0)
            }

        private fun compileShader(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            if (status[0] == 0) {
                val log = GLES20.glGetShaderInfoLog(shader)
                GLES20.glDeleteShader(shader)
                throw IllegalStateException("Shader compile failed: $log")
            }
            return shader
        }

        private fun linkProgram(vertexShaderCode: String, fragmentShaderCode: String): Int {
            val vertex = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode)
            val fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode)
            val program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, vertex)
            GLES20.glAttachShader(program, fragment)
            GLES20.glLinkProgram(program)
            // The program keeps the compiled stages; the shader objects are no longer needed.
            GLES20.glDeleteShader(vertex)
            GLES20.glDeleteShader(fragment)
            val status = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
            if (status[0] == 0) {
                val log = GLES20.glGetProgramInfoLog(program)
                GLES20.glDeleteProgram(program)
                throw IllegalStateException("Program link failed: $log")
            }
            return program
        }
    }
}
