/*
 * Adapts FFmpeg audio decoder callbacks to the decoder's buffer queue and output chunk. Decoded
 * frames go to the queue with the decoder's current format and a timestamp/timescale Fraction.
 * Metadata replaces that format and reallocates the listener's target AudioChunkBuffer to fit its
 * duration, so frames queued afterwards carry the new format.
 */
package com.fenriro.sdk.ve.media

import android.util.Log
import app.effects7.Fraction
import java.nio.ByteBuffer
import java.nio.ByteOrder

internal class AudioDecodeCallback(
    private val decoder: FFmpegAudioDecoder
) : FFmpegAudioDecoder.DecodeCallback {

    @Volatile
    private var queueStatus: Int = 0

    override fun onBufferQueueStatusUpdated(status: Int) {
        if (queueStatus != status) {
            queueStatus = status

            // Any change of status, whatever its value, finishes the queue, while a repeated
            // status does nothing.
            decoder.bufferQueue.onFinished()
        }
    }

    override fun onFrameDecoded(
        index: Int,
        buffer: ByteBuffer,
        duration: Int,
        timestamp: Long,
        timescale: Long
    ) {
        decoder.bufferQueue.onBufferDecoded(
            decoder.format,
            index,
            buffer,
            Fraction(timestamp, timescale),
            duration
        )
    }

    override fun onMetaReceived(
        bits: Int,
        channelCount: Int,
        sampleRate: Int
    ) {
        Log.d(
            "FFmpegAudioDecoder",
            "onMetaReceived for ${decoder.handle}: $channelCount, $bits, $sampleRate"
        )
        AudioDecoder.Format(
            channelCount = channelCount,
            format = bits,
            sampleRate = sampleRate
        ).let {
            decoder.format = it
            decoder.listener?.let { listener ->
                // allocate a buffer for the chunk duration in the new format, rounded to whole samples
                val chunk = listener.target as AudioChunkBuffer
                chunk.format = it
                val size = Math.round(chunk.durationNs / 1E9 * it.channelCount * it.sampleRate * 2)
                val alignment = 2L
                // Adds 1% headroom: 20 ms of stereo at 48000 Hz gives size 3840 and capacity
                // round(3878.4) = 3878, which is already even.
                val capacity = Math.round((size - size % alignment) * 1.01)
                chunk.buffer = ByteBuffer.allocateDirect((capacity - capacity % alignment).toInt())
                    .order(ByteOrder.nativeOrder())
            }
        }
    }
}
