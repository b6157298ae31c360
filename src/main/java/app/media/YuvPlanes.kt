package app.media

import android.opengl.GLES20
import com.fenriro.sdk.ve.media.FrameTransform
import java.nio.ByteBuffer

/**
 * A decoded frame's YUV planes as textures, in the layout that Blitter samples: for the planar
 * format (19) Y, U and V each in its own luminance texture; for the semi-planar ones Y and one
 * luminance-alpha texture of the interleaved U and V. The buffer holds visibleHeight rows of
 * visibleWidth bytes of Y, then the chroma, as GLEffectsDrawer.drawCameraFrame reads it too.
 */
object YuvPlanes {

    /** Gives each plane texture linear sampling, clamped edges and storage of its plane's size. */
    @JvmStatic
    fun allocate(transform: FrameTransform, textures: IntArray) {
        forEachPlane(transform) { index, format, width, height, _ ->
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index])
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, null)
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    /** Uploads the frame's planes from [buffer] into the textures that [allocate] set up; the buffer's position stays. */
    @JvmStatic
    fun upload(transform: FrameTransform, textures: IntArray, buffer: ByteBuffer) {
        // Chroma rows of odd widths are not 4-byte aligned.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1)
        forEachPlane(transform) { index, format, width, height, offset ->
            val plane = buffer.duplicate()
            plane.position(offset)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index])
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, format, GLES20.GL_UNSIGNED_BYTE, plane.slice())
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    /** Each plane's texture index, pixel format, size in texels and byte offset in the frame buffer. */
    private inline fun forEachPlane(transform: FrameTransform, block: (Int, Int, Int, Int, Int) -> Unit) {
        val stride = transform.visibleWidth
        val rows = transform.visibleHeight
        val lumaLength = stride * rows
        block(0, GLES20.GL_LUMINANCE, stride, rows, 0)
        if (transform.colorFormat == 19) {
            block(1, GLES20.GL_LUMINANCE, stride / 2, rows / 2, lumaLength)
            block(2, GLES20.GL_LUMINANCE, stride / 2, rows / 2, lumaLength * 5 / 4)
        } else {
            block(1, GLES20.GL_LUMINANCE_ALPHA, stride / 2, rows / 2, lumaLength)
        }
    }
}
