/*
 * Exposes two native buffer routines from the native-core-sdk library: erasing a buffer, and
 * mixing a source buffer into a mix buffer at a volume.
 */
package com.fenriro.sdk.core.data

import java.nio.ByteBuffer

abstract class AudioSamplesMixer {

    companion object {
        init {
            // Runs when the companion is first initialized, so the library is loaded before either
            // external function is called.
            System.loadLibrary("native-core-sdk")
        }

        @JvmStatic
        external fun erase(buffer: ByteBuffer)

        @JvmStatic
        external fun mixSamples(sourceBuffer: ByteBuffer, mixBuffer: ByteBuffer, volume: Int)
    }
}
