/*
 * Renders UTF-8 text with a supplied font into a caller-owned pixel buffer through a native
 * routine from the imutils library, and returns the native result. makeTextTexture checks the
 * buffers, uses the width when the stride is zero, and turns the alignment and direction enums
 * into integers before making the call.
 */
package com.fenriro.sdk.core.render.text

import app.stories.TextAlignment
import app.text2.TextDirection
import java.nio.Buffer
import java.nio.ByteBuffer

object TextImageUtils {
    fun makeTextTexture(fontData: Buffer,
                        utf8Text: String,
                        pixels: ByteBuffer,
                        pixelsWidth: Int,
                        pixelsHeight: Int,
                        pixelsStride: Int,
                        textAlignment: TextAlignment,
                        textDirection: TextDirection): Int {
        // Native code reaches both buffers by their address, so they must be direct. These asserts
        // only run when JVM assertions are enabled.
        assert(fontData.isDirect)
        assert(pixels.isDirect)
        val pixelsCapacity = pixels.capacity()
        assert(pixelsCapacity >= pixelsHeight * pixelsStride)
        // Alignment is passed as its ordinal minus one, so ordinal 0 reaches native code as -1 and
        // ordinal 1 as 0. Direction is passed as its plain ordinal.
        return nativeMakeTextTexture(fontData,
                                     utf8Text,
                                     pixels,
                                     pixelsWidth,
                                     pixelsHeight,
                                     if (pixelsStride == 0) pixelsWidth else pixelsStride,
                                     textAlignment.ordinal - 1,
                                     textDirection.ordinal)
    }

    private external fun nativeMakeTextTexture(fontData: Buffer, utf8Text: String, pixels: Buffer, pixelsWidth: Int, pixelsHeight: Int,
                                               pixelsStride: Int, textAlignment: Int, textDirection: Int): Int

    /**
     * Runs on the object's first use, so the library is loaded before nativeMakeTextTexture can be
     * reached.
     */
    init {
        System.loadLibrary("imutils")
    }
}
