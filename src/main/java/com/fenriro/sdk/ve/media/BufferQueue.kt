/*
 * Wraps a native buffer queue created with 20 slots. It keeps the free-buffer count that native
 * code last reported and passes each report to the registered listeners until release frees the
 * native side.
 */
package com.fenriro.sdk.ve.media

import androidx.annotation.Keep
import app.audio2.Releasable

internal class BufferQueue : Releasable {
    internal val nativeHandle: Long

    val listeners = mutableListOf<(Int) -> Unit>()

    @Volatile
    var freeBuffers = 0
        private set

    init {
        nativeHandle = nativeInit(20)
    }

    // Invoked from native code with the current number of free buffers
    @Keep
    private fun onNativeBufferQueueStatusUpdated(freeBuffers: Int) {
        this.freeBuffers = freeBuffers
        // Listeners run in registration order, on whatever thread native code calls from.
        listeners.forEach { it(freeBuffers) }
    }

    private external fun nativeInit(size: Int): Long

    private external fun nativeRelease(handle: Long)

    override fun release() {
        nativeRelease(nativeHandle)
    }
}
