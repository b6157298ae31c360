/*
 * Decodes audio from a content URI through a native decoder. The constructor turns the URI into a
 * descriptor path with FFmpegHelper and creates the native instance with a callback that wraps
 * this object. play runs decoding and maps the native integer status to a DecodeResult. The
 * remaining methods forward buffer release, seek, interrupt and clear to the same handle.
 */
package com.fenriro.sdk.ve.media

import android.content.Context
import android.net.Uri
import androidx.annotation.Keep
import com.fenriro.sdk.ve.media.AudioChunkListener as ViewDelegate
import java.nio.ByteBuffer

internal class FFmpegAudioDecoder(
    context: Context,
    uri: Uri,
    val listener: ViewDelegate?,
    val bufferQueue: AudioFrameCallback,
    format: AudioDecoder.Format? = null,
    waitForNewBuffers: Boolean,
) :
    ApiClient {
    val handle: Long
    var format: AudioDecoder.Format? = null

    init {
        val callback = AudioDecodeCallback(this)
        val path = FFmpegHelper.getSafPathForRead(context, uri)
        // A URI that cannot be opened reaches native code as an empty path. When no format is
        // given, Format(2, -1, -1) is passed instead.
        handle = nativeInit(path ?: "", callback, format ?: AudioDecoder.Format(2, -1, -1), waitForNewBuffers)
    }

    override fun play(): DecodeResult {
        // Example: a handle of -1 gives 0 here, which falls to FAILED without any native call.
        val result = if (handle != -1L) nativeDecode(handle) else 0
        return when (result) {
            1 -> DecodeResult.FINISHED
            2 -> DecodeResult.PAUSED
            else -> DecodeResult.FAILED
        }
    }

    override fun releaseBuffer(index: Int) {
        // An index of -1 never reaches native code.
        if (index != -1) {
            nativeReleaseBuffer(handle, index)
        }
    }



    override fun interrupt() {
        nativeInterrupt(handle)
    }

    override fun clear() {
        nativeClear(handle)
    }

    override fun seekTo(positionUs: Long) {
        // Seeking is skipped entirely when the handle is -1.
        if (handle != -1L) {
            nativeSeekTo(handle, positionUs)
        }
    }

    private external fun nativeInit(
        path: String,
        callback: DecodeCallback,
        format: AudioDecoder.Format,
        waitForNewBuffers: Boolean,
    ): Long

    private external fun nativeInterrupt(handle: Long)

    private external fun nativeClear(handle: Long)

    private external fun nativeDecode(handle: Long): Int

    private external fun nativeReleaseBuffer(handle: Long, bufferIndex: Int)

    private external fun nativeSeekTo(handle: Long, micros: Long)

    @Keep
    interface DecodeCallback {
        fun onMetaReceived(format: Int, channelCount: Int, sampleRate: Int)
        fun onBufferQueueStatusUpdated(freeBuffers: Int)
        // Presentation time arrives as a fraction of seconds, num over den. For example, num 3 and
        // den 2 mean 1.5 s.
        fun onFrameDecoded(
            index: Int,
            buffer: ByteBuffer,
            samples: Int,
            presentationTimeSecNum: Long,
            presentationTimeSecDen: Long,
        )
    }

    companion object {
        /**
         * Loads the native library when the class is first initialised, before any external method
         * can run.
         */
        init {
            System.loadLibrary("native-ve-sdk")
        }
    }
}
