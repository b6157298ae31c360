/*
 * Bridges FFmpeg video decoder callbacks to the decoder's listener and frame sink. Metadata sets
 * the playback range and builds a FrameTransform that is stored on the decoder for later frames
 * and handed to the listener. Decoded frames then go to the sink with that transform, and seeks
 * are passed through to the listener.
 */
package com.fenriro.sdk.ve.media

import android.util.Log
import java.nio.ByteBuffer

internal class VideoDecodeCallback(
    private val decoder: FFmpegVideoDecoder
) : FFmpegVideoDecoder.DecodeCallback {

    override fun onMetaReceived(
        width: Int,
        height: Int,
        pixelFormat: Int,
        rotation: Int,
        flipMode: Int,
        timeStartUs: Long,
        timeEndUs: Long
    ) {
        val listener = decoder.eventListener
        Log.d("FFmpegMovieDecoder", "Receive meta")
        // A pixel format of -1 ends decoding before any transform is set, so frames delivered
        // afterwards are dropped by the eos check.
        if (pixelFormat == -1) {
            Log.w("FFmpegMovieDecoder", "Unsupported color format!", null)
            decoder.eos = true
            decoder.interrupt()
            return
        }
        listener.setPlaybackRange(LongRange(timeStartUs, timeEndUs), flipMode)
        val renderState = listener.renderState
        FrameTransform(
            width,
            height,
            rotation,
            pixelFormat,
            renderState.drawParams,
            renderState.drawSize
        ).also {
            decoder.decodeParams = it
            listener.setFrameTransform(it)
        }
    }

    override fun onFrameDecoded(
        bufferIndex: Int,
        buffer: ByteBuffer,
        timeUs: Long
    ) {
        // Once eos is set, frames are discarded rather than sent with stale or missing parameters.
        if (decoder.eos) return
        decoder.frameSink.onFrame(decoder.decodeParams, bufferIndex, buffer, timeUs, 0)
    }

    override fun onSeekPerformed(frameTime: Long) {
        decoder.eventListener.onSeekPerformed(frameTime)
    }
}
