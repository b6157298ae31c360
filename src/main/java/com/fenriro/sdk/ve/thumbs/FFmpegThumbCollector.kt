/*
 * Bridges thumbnail decoding to a native decoder through a handle created at construction.
 * updateParams sends one meta per video range, plus the screen height. decodeRanges and
 * collectFirstFrames then run the decoding, and each decoded bitmap comes back through the
 * callback to videoSource.onThumbDecoded. destroy frees the native instance and zeroes the handle,
 * so it must be the last call.
 */
package com.fenriro.sdk.ve.thumbs

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.Keep
import flutter.bridge.ChannelHandler
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.ve.media.FFmpegHelper

internal class FFmpegThumbCollector(
    @JvmField internal val videoSource: ChannelHandler,
    name: String
) : ThumbsStrategy {

    /**
     * Kept so that native code can find this class and read its fields by name.
     */
    @Keep
    class NativeSingleVideoRangeThumbsMeta(
        val uuid: String,
        val path: String,
        val startOnSourceMicroSec: Long,
        val durationMicroSec: Long,
        val thumbsCount: Int,
        val rotation: Rotation,
        val lastRemainderPart: Double
    )

    @Keep
    interface NativeDecodeThumbnailCallback {
        fun onDecoded(uuid: String, index: Int, thumb: Bitmap?)
    }

    @Keep
    private inner class ThumbnailDecodeCallback : NativeDecodeThumbnailCallback {
        override fun onDecoded(uuid: String, index: Int, thumb: Bitmap?) {
            videoSource.onThumbDecoded(uuid, index, thumb)
        }
    }

    private external fun nativeInit(
        handler: NativeDecodeThumbnailCallback
    ): Long

    private external fun nativeSetParams(
        instance: Long,
        metas: Array<NativeSingleVideoRangeThumbsMeta>,
        screenHeight: Int
    )

    private external fun nativeDecodeThumbnails(instance: Long, indices: IntArray): Boolean
    private external fun nativeCollectFirstFrames(instance: Long): Boolean

    private external fun nativeDestroy(instance: Long)
    private external fun nativeInterruptDecoder(instance: Long)

    private var nativeHandle = nativeInit(ThumbnailDecodeCallback())
    /**
     * The metas last sent, kept so that a later update can reuse each video's resolved path.
     */
    private var metas: Array<NativeSingleVideoRangeThumbsMeta> = emptyArray()

    override fun updateParams(context: Context, config: ThumbsConfig, params: ArrayList<ThumbSingleVideoParams>) {
        val metas_ = params.map { p1 ->
            val uid = p1.meta.uuid
            val mmm = metas.find { it.uuid == uid.toString() }
            // Prefers a non-empty path already found for this uuid, then a SAF path from the Uri,
            // and otherwise an empty string.
            val path = mmm?.path?.takeIf { it.isNotEmpty() } ?: FFmpegHelper.getSafPathForRead(context, p1.requestParams.uri) ?: ""
            NativeSingleVideoRangeThumbsMeta(
                uid.toString(),
                path,
                p1.meta.startOnSourceMicroSec,
                p1.meta.durationMicroSec,
                p1.meta.thumbsCount,
                p1.meta.rotation,
                p1.meta.lastThumbRemainderPart
            )
        }.toTypedArray()
        metas = metas_
        // Native code receives the same array that is now stored in metas.
        nativeSetParams(nativeHandle, metas_, config.height)
    }

    override fun decodeRanges(indices3: List<IntRange>): Boolean {
        // each range goes to native code as its first and last index
        val indices = mutableListOf<Int>().apply {
            for (range in indices3) {
                addAll(listOf(range.first, range.last))
            }
        }.toIntArray()
        // An empty request skips the native call and counts as success.
        if (indices.isEmpty()) {
            return true
        }
        return nativeDecodeThumbnails(nativeHandle, indices)
    }

    override fun collectFirstFrames(): Boolean {
        return nativeCollectFirstFrames(nativeHandle)
    }

    override fun interruptDecoder() {
        nativeInterruptDecoder(nativeHandle)
    }

    override fun destroy() {
        nativeDestroy(nativeHandle)
        nativeHandle = 0L
    }
}
