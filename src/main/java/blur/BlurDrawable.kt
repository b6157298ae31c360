package blur

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import android.util.Size
import app.effects.render.EffectBase
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.core.effects.QuadRenderParams
import gl.GlUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.UUID

/**
 * A blur object effect on the timeline (type 6, which GLEffectsDrawer chains as a blur pass): the frame is pixelated
 * in squares of squareSize pixels where the shape mask is drawn, and passed on unchanged elsewhere. The mask is the
 * frame-sized bitmap that CommonUtils draws the blur's shape into (createShapeBitmap, recalculateBlur); when the shape
 * is moved its mask is redrawn in place and invalidate() makes the renderers upload it again (EditorDispatcher).
 * SyncEffectsLambda and EditorUtils build it as BitmapEffectRequest(uuid, mask, transform, squareSize).
 */
class BlurDrawable(uuid: UUID, val mask: Bitmap, transform: QuadRenderParams, val squareSize: Int) : EffectBase(uuid, transform) {

    @Volatile
    private var maskVersion = 0

    /** The mask bitmap was redrawn: each renderer uploads it again before its next frame. */
    fun invalidate() {
        maskVersion++
    }

    override fun createEffectRenderer(drawSize: Size): EffectRenderer = Renderer(drawSize)

    override fun getCacheKey(): String = mask.toString()

    override fun getType(): Int = 6

    override fun copy(): Any = BlurDrawable(uuid, mask, renderParams.copy(), squareSize)

    private inner class Renderer(private val size: Size) : EffectRenderer {
        private val program = GlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER)
        private val positionLocation = GLES20.glGetAttribLocation(program, "a_position")
        private val texCoordLocation = GLES20.glGetAttribLocation(program, "a_texCoord")
        private val frameLocation = GLES20.glGetUniformLocation(program, "u_frame")
        private val maskLocation = GLES20.glGetUniformLocation(program, "u_mask")
        private val sizeLocation = GLES20.glGetUniformLocation(program, "u_size")
        private val squareLocation = GLES20.glGetUniformLocation(program, "u_square")
        private val positions = floatBuffer(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
        private val texCoords = floatBuffer(floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f))
        private val maskTexture = GlUtils.createTexture()
        private var uploadedVersion = -1

        override fun render(input: Int, output: Int, params: FloatBuffer?, timeLocalSec: Float, timeGlobalSec: Float) {
            if (uploadedVersion != maskVersion) {
                uploadedVersion = maskVersion
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mask, 0)
            }
            GLES20.glUseProgram(program)
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, positions)
            GLES20.glEnableVertexAttribArray(positionLocation)
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, texCoords)
            GLES20.glEnableVertexAttribArray(texCoordLocation)
            GlUtils.bindTexture(0, frameLocation, input, false)
            GlUtils.bindTexture(1, maskLocation, maskTexture, false)
            GLES20.glUniform2f(sizeLocation, size.width.toFloat(), size.height.toFloat())
            // A square of at least one pixel; one pixel leaves the frame as it is.
            GLES20.glUniform1f(squareLocation, squareSize.coerceAtLeast(1).toFloat())
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            GLES20.glDisableVertexAttribArray(positionLocation)
            GLES20.glDisableVertexAttribArray(texCoordLocation)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glUseProgram(0)
        }

        override fun release() {
            GlUtils.deleteProgram(program)
            GlUtils.deleteTexture(maskTexture)
        }
    }

    private companion object {
        const val VERTEX_SHADER = """
attribute vec2 a_position;
attribute vec2 a_texCoord;
varying vec2 v_texCoord;
void main() {
    gl_Position = vec4(a_position, 0.0, 1.0);
    v_texCoord = a_texCoord;
}
"""

        // The mask's rows run top down and the frame's bottom up, hence the flipped y for the mask.
        const val FRAGMENT_SHADER = """
precision mediump float;
varying vec2 v_texCoord;
uniform sampler2D u_frame;
uniform sampler2D u_mask;
uniform vec2 u_size;
uniform float u_square;
void main() {
    vec2 cell = (floor(v_texCoord * u_size / u_square) + 0.5) * u_square / u_size;
    vec4 frame = texture2D(u_frame, v_texCoord);
    vec4 pixelated = texture2D(u_frame, cell);
    float weight = texture2D(u_mask, vec2(v_texCoord.x, 1.0 - v_texCoord.y)).a;
    gl_FragColor = mix(frame, pixelated, weight);
}
"""

        fun floatBuffer(values: FloatArray): FloatBuffer =
            ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
                put(values)
                position(0)
            }
    }
}
