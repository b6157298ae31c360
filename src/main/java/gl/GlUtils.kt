package gl

import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.Matrix
import android.util.Log
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * OpenGL ES helpers of the renderers, the player and the exporters: programs, textures, vertex
 * buffers, attribute and texture binding, framebuffers and error checks. All run on the thread whose
 * EGL context is current. Positions have three components and texture coordinates two.
 */
object GlUtils {
    private const val TAG = "GlUtils"

    private const val POSITION_SIZE = 3
    private const val TEX_COORD_SIZE = 2

    /** The 4x4 identity matrix. Shared: callers must not change it. */
    @JvmField
    val IDENTITY: FloatArray = identityMatrix()

    /** A fresh 4x4 identity matrix on each read. */
    @JvmStatic
    val matrix: FloatArray
        get() = identityMatrix()

    @JvmStatic
    fun identityMatrix(): FloatArray = FloatArray(16).also { Matrix.setIdentityM(it, 0) }

    /**
     * Compiles and links a program from the two sources. On a failure it logs the reason, deletes
     * what it made and returns 0.
     */
    @JvmStatic
    fun createProgram(vertexSource: String, fragmentSource: String): Int {
        val vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource)
        if (vertexShader == 0) return 0
        val fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource)
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader)
            return 0
        }
        var program = GLES20.glCreateProgram()
        if (program == 0) {
            Log.e(TAG, "Could not create program")
        } else {
            GLES20.glAttachShader(program, vertexShader)
            GLES20.glAttachShader(program, fragmentShader)
            GLES20.glLinkProgram(program)
            val status = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
            if (status[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program))
                GLES20.glDeleteProgram(program)
                program = 0
            }
        }
        // Once linked (or failed), the program no longer needs the shader objects.
        GLES20.glDeleteShader(vertexShader)
        GLES20.glDeleteShader(fragmentShader)
        return program
    }

    private fun loadShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        if (shader == 0) {
            Log.e(TAG, "Could not create shader of type $type")
            return 0
        }
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        if (status[0] == 0) {
            Log.e(TAG, "Could not compile shader $type: " + GLES20.glGetShaderInfoLog(shader))
            GLES20.glDeleteShader(shader)
            return 0
        }
        return shader
    }

    /** Deletes each non-zero program. */
    @JvmStatic
    fun deleteProgram(vararg programs: Int) {
        for (program in programs) {
            if (program != 0) GLES20.glDeleteProgram(program)
        }
    }

    @JvmStatic
    fun deletePrograms(vararg programs: Int) = deleteProgram(*programs)

    /** A new texture name, not yet bound: its first bind decides its target (2D or external). */
    @JvmStatic
    fun createTexture(): Int {
        val names = IntArray(1)
        GLES20.glGenTextures(1, names, 0)
        checkGlError("glGenTextures")
        return names[0]
    }

    /** A new external (OES) texture with linear filtering and edges clamped, as SurfaceTexture takes. */
    @JvmStatic
    fun createExternalTexture(): Int {
        val texture = createTexture()
        val target = GLES11Ext.GL_TEXTURE_EXTERNAL_OES
        GLES20.glBindTexture(target, texture)
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        checkGlError("createExternalTexture")
        return texture
    }

    /** Fills textures with new texture names, one per slot. */
    @JvmStatic
    fun allocateTextures(textures: IntArray) {
        GLES20.glGenTextures(textures.size, textures, 0)
        checkGlError("glGenTextures")
    }

    /** Deletes the texture unless it is 0. */
    @JvmStatic
    fun deleteTexture(texture: Int) {
        if (texture != 0) GLES20.glDeleteTextures(1, intArrayOf(texture), 0)
    }

    /** Puts texture on unit and points the sampler at location to that unit. */
    @JvmStatic
    fun bindTexture(unit: Int, location: Int, texture: Int, externalOes: Boolean) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit)
        GLES20.glBindTexture(if (externalOes) GLES11Ext.GL_TEXTURE_EXTERNAL_OES else GLES20.GL_TEXTURE_2D, texture)
        GLES20.glUniform1i(location, unit)
    }

    @JvmStatic
    fun bindSampler(unit: Int, location: Int, texture: Int, externalOes: Boolean) =
        bindTexture(unit, location, texture, externalOes)

    /** Uploads data into the array buffer (static draw). */
    @JvmStatic
    fun uploadVertices(data: FloatArray, buffer: Int) {
        val floats = ByteBuffer.allocateDirect(data.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        floats.put(data).position(0)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer)
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, data.size * 4, floats, GLES20.GL_STATIC_DRAW)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
    }

    /** A new array buffer holding data. */
    @JvmStatic
    fun createVertexBuffer(data: FloatArray): Int {
        val buffers = IntArray(1)
        GLES20.glGenBuffers(1, buffers, 0)
        uploadVertices(data, buffers[0])
        return buffers[0]
    }

    @JvmStatic
    fun createArrayBuffer(data: FloatArray): Int = createVertexBuffer(data)

    /** Two new array buffers: the positions and the texture coordinates. */
    @JvmStatic
    fun createVertexBuffers(positions: FloatArray, texCoords: FloatArray): IntArray =
        intArrayOf(createVertexBuffer(positions), createVertexBuffer(texCoords))

    @JvmStatic
    fun createVbo(positions: FloatArray, texCoords: FloatArray): IntArray = createVertexBuffers(positions, texCoords)

    @JvmStatic
    fun createBuffers(positions: FloatArray, texCoords: FloatArray): IntArray = createVertexBuffers(positions, texCoords)

    @JvmStatic
    fun deleteBuffers(vararg buffers: Int) {
        GLES20.glDeleteBuffers(buffers.size, buffers, 0)
    }

    @JvmStatic
    fun deleteVertexBuffer(buffer: Int) = deleteBuffers(buffer)

    private fun bindAttribute(buffer: Int, location: Int, size: Int) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer)
        GLES20.glEnableVertexAttribArray(location)
        GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, 0)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
    }

    /** Feeds the position attribute at location from buffer. */
    @JvmStatic
    fun bindPositionBuffer(buffer: Int, location: Int) = bindAttribute(buffer, location, POSITION_SIZE)

    @JvmStatic
    fun bindAttribBuffer(buffer: Int, location: Int) = bindPositionBuffer(buffer, location)

    @JvmStatic
    fun bindVertexBuffer(buffer: Int, location: Int) = bindPositionBuffer(buffer, location)

    /** Feeds the texture coordinate attribute at location from buffer. */
    @JvmStatic
    fun bindTexCoordBuffer(buffer: Int, location: Int) = bindAttribute(buffer, location, TEX_COORD_SIZE)

    @JvmStatic
    fun bindUvAttribBuffer(buffer: Int, location: Int) = bindTexCoordBuffer(buffer, location)

    @JvmStatic
    fun disableAttribs(vararg locations: Int) {
        for (location in locations) GLES20.glDisableVertexAttribArray(location)
    }

    @JvmStatic
    fun disableVertexAttributes(vararg locations: Int) = disableAttribs(*locations)

    @JvmStatic
    fun disableAttribute(location: Int) = disableAttribs(location)

    /** Draws into framebuffer (0: the window surface) over width x height. */
    @JvmStatic
    fun bindFramebuffer(framebuffer: Int, width: Int, height: Int) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer)
        GLES20.glViewport(0, 0, width, height)
    }

    @JvmStatic
    fun bindFramebufferAndViewport(framebuffer: Int, width: Int, height: Int) =
        bindFramebuffer(framebuffer, width, height)

    /** Clears the color buffer to the clear color set before. */
    @JvmStatic
    fun clearBuffers() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }

    @JvmStatic
    fun prepareState() = clearBuffers()

    /** The plain 2D state that drawing frames needs: no face culling, depth test or blending. */
    @JvmStatic
    fun prepare(op: String) {
        GLES20.glDisable(GLES20.GL_CULL_FACE)
        GLES20.glDisable(GLES20.GL_DEPTH_TEST)
        GLES20.glDisable(GLES20.GL_BLEND)
        checkGlError(op)
    }

    /** Throws if GL has recorded an error, naming op and the error code. */
    @JvmStatic
    @JvmOverloads
    fun checkGlError(op: String = "GL") {
        val error = GLES20.glGetError()
        if (error != GLES20.GL_NO_ERROR) {
            val message = op + ": glError 0x" + Integer.toHexString(error)
            Log.e(TAG, message)
            throw RuntimeException(message)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun checkError(op: String = "GL") = checkGlError(op)

    @JvmStatic
    fun assertNoError(op: String) = checkGlError(op)

    @JvmStatic
    fun glError(op: String) = checkGlError(op)

    @JvmStatic
    fun checkGlState(op: String) = checkGlError(op)

    /** Logs a recorded GL error under op, without throwing. */
    @JvmStatic
    fun log(op: String) {
        getTagId(op)
    }

    @JvmStatic
    fun trace(op: String) = log(op)

    /** Takes GL's recorded error (0 when there is none), logging a non-zero one under tag. */
    @JvmStatic
    fun getTagId(tag: String): Int {
        val error = GLES20.glGetError()
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, tag + ": glError 0x" + Integer.toHexString(error))
        }
        return error
    }
}
