/*
 * Adapts a native frame decoder to the VideoDecoder interface. Construction resolves the Uri to a
 * path and creates the native decoder with a VideoDecodeCallback bound to this instance. Native
 * code reports metadata, decoded frames and seeks through that callback. play runs one native
 * decode call, and seekTo, releaseBuffer, interrupt and clear forward to the same handle.
 */
package com.fenriro.sdk.ve.media

import android.content.Context
import android.net.Uri
import androidx.annotation.Keep
import java.nio.ByteBuffer

internal class FFmpegVideoDecoder(
    context: Context,
    uri: Uri,
    val frameSink: FrameOutputListener,
    val eventListener: PlaybackController
) : VideoDecoder {

    @Keep
    interface DecodeCallback {
        fun onFrameDecoded(index: Int, buffer: ByteBuffer, presentationTimeUs: Long)
        fun onMetaReceived(
            containerWidth: Int,
            containerHeight: Int,
            colorFormat: Int,
            rotationDegrees: Int,
            frameRate: Int,
            startPtsUs: Long,
            endPtsUs: Long
        )
        fun onSeekPerformed(ptsUs: Long)
    }

    var decodeParams: FrameTransform? = null
    private val nativeHandle: Long
    /**
     * Only play reads this flag here; once it is true, play reports FAILED even after a successful
     * native decode.
     */
    var eos = false

    init {
        // Native code reports metadata, decoded frames and seeks through this callback.
        val callback = VideoDecodeCallback(this)
        val path = FFmpegHelper.getSafPathForRead(context, uri)
        nativeHandle = nativeInit(path ?: "", 6, callback)
    }

    private external fun nativeInit(path: String, queueLimit: Int, callback: DecodeCallback): Long
    private external fun nativeDecode(handle: Long): Boolean
    private external fun nativeInterrupt(handle: Long)
    private external fun nativeSeekTo(handle: Long, positionUs: Long)
    private external fun nativeReleaseBuffer(handle: Long, bufferIndex: Int)
    private external fun nativeClear(handle: Long)

    override fun seekTo(seekOffsetPts: Long) {
        nativeSeekTo(nativeHandle, seekOffsetPts)
    }

    override fun play(): DecodeResult {
        // A handle of -1 skips native decoding. FINISHED needs a true native result while eos is
        // still false, so every other case reports FAILED.
        val done = if (nativeHandle != -1L) nativeDecode(nativeHandle) else false
        return if (done && !eos) {
            DecodeResult.FINISHED
        } else {
            DecodeResult.FAILED
        }
    }

    override fun releaseBuffer(bufferIndex: Int) {
        nativeReleaseBuffer(nativeHandle, bufferIndex)
    }

    override fun interrupt() {
        nativeInterrupt(nativeHandle)
    }

    override fun clear() {
        nativeClear(nativeHandle)
    }

    companion object{
        init {
            System.loadLibrary("native-ve-sdk")
        }
    }
}
