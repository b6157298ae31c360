package com.fenriro.sdk.core.lut

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLES30
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A colour look-up table stored as an image: side tiles of side x side pixels, laid left to right
 * and top to bottom. Within a tile x is red and y is green; the tile's index is blue. A 256x16 strip
 * holds a side of 16, a 512x512 square of 8x8 tiles a side of 64.
 */
object LutUtils {

    /**
     * The side of the table that a width x height image holds, or 0 when the image is no such table.
     */
    @JvmStatic
    fun lutSide(width: Int, height: Int): Int {
        if (width <= 0 || height <= 0) return 0
        var side = Math.round(Math.cbrt(width.toDouble() * height)).toInt()
        if (side.toLong() * side * side != width.toLong() * height) side = 0
        return if (side > 0 && width % side == 0 && height % side == 0) side else 0
    }

    /**
     * The image's pixels as RGBA bytes, row by row from the top, in a direct buffer.
     */
    @JvmStatic
    fun pixelBuffer(bitmap: Bitmap): ByteBuffer {
        val buffer = ByteBuffer.allocateDirect(bitmap.byteCount).order(ByteOrder.nativeOrder())
        bitmap.copyPixelsToBuffer(buffer)
        buffer.rewind()
        return buffer
    }

    /**
     * Reorders the RGBA pixels of a width x height table image into the texels of a side^3 cube,
     * slice (blue) by slice, each slice row (green) by row.
     */
    private fun toCube(pixels: ByteBuffer, width: Int, height: Int): ByteBuffer {
        val side = lutSide(width, height)
        require(side > 0) { "Not a LUT image: ${width}x$height" }
        val tilesPerRow = width / side
        val cube = ByteBuffer.allocateDirect(side * side * side * 4).order(ByteOrder.nativeOrder())
        val row = ByteArray(side * 4)
        for (blue in 0 until side) {
            val left = blue % tilesPerRow * side
            val top = blue / tilesPerRow * side
            for (green in 0 until side) {
                pixels.position(((top + green) * width + left) * 4)
                pixels.get(row)
                cube.put(row)
            }
        }
        pixels.rewind()
        cube.rewind()
        return cube
    }

    /**
     * Uploads the table as an RGBA 3D texture with linear filtering and clamped edges; returns its
     * name. Needs a current GL context.
     */
    @JvmStatic
    fun loadLUTTexture(pixels: ByteBuffer, width: Int, height: Int): Int {
        val side = lutSide(width, height)
        val cube = toCube(pixels, width, height)
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        GLES20.glBindTexture(GLES30.GL_TEXTURE_3D, textures[0])
        GLES20.glTexParameteri(GLES30.GL_TEXTURE_3D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES30.GL_TEXTURE_3D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES30.GL_TEXTURE_3D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES30.GL_TEXTURE_3D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES30.GL_TEXTURE_3D, GLES30.GL_TEXTURE_WRAP_R, GLES20.GL_CLAMP_TO_EDGE)
        GLES30.glTexImage3D(
            GLES30.GL_TEXTURE_3D, 0, GLES20.GL_RGBA, side, side, side, 0,
            GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, cube
        )
        GLES20.glBindTexture(GLES30.GL_TEXTURE_3D, 0)
        return textures[0]
    }
}
