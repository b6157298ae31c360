package com.fenriro.sdk.ve.media

import android.content.Context
import android.net.Uri
import app.effects7.Fraction
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * One decode of [media] into memory for AudioDataLoader: the decoders it plays in turn
 * ([currentIndex] is the one playing), the format they report, and the 16-bit samples of the
 * buffers whose time lies in [contentStartTime, contentStartTime + contentDuration), from
 * [startPts] on. [normalization] is the output format asked of the decoder: AS_IS keeps the
 * source's channels and rate, REDUCED one channel at the source's rate, NORMALIZED two channels
 * at 48 kHz.
 */
internal class AudioDecodeSession(
    context: Context,
    media: Uri,
    normalization: NormalizationMode,
    private val contentStartTime: Fraction,
    private val contentDuration: Fraction,
) : AudioFrameCallback {

    val decoders: List<ApiClient> =
        listOf(FFmpegAudioDecoder(context, media, null, this, outputFormat(normalization), false))

    @Volatile
    var currentIndex = 0

    var format: AudioDecoder.Format = AudioDecoder.Format.DEFAULT

    private var samples: ByteBuffer = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder())

    /** The samples kept so far, from position 0 to their end. */
    val decodedSamples: ByteBuffer
        get() = samples.duplicate().order(samples.order()).flip()

    /** The time of the first kept buffer; the content start while none is kept. */
    var startPts: Fraction = contentStartTime

    private var kept = false

    override fun onBufferDecoded(
        format: AudioDecoder.Format?,
        index: Int,
        byteBuffer: ByteBuffer,
        timestamp: Fraction,
        samplesRead: Int,
    ) {
        if (format != null) {
            this.format = format
        }
        val offset = timestamp - contentStartTime
        if (offset >= Fraction(0L) && offset < contentDuration) {
            if (!kept) {
                kept = true
                startPts = timestamp
            }
            // samplesRead counts sample frames: each holds one 16-bit value per channel.
            val chunk = byteBuffer.duplicate()
            chunk.limit(minOf(chunk.limit(), chunk.position() + samplesRead * this.format.channelCount * 2))
            append(chunk)
        }
        decoders[currentIndex].releaseBuffer(index)
    }

    override fun onFinished() {
        // play() returns once the decoder's queue has run dry, so the status change needs no
        // answer here.
    }

    private fun append(chunk: ByteBuffer) {
        if (samples.remaining() < chunk.remaining()) {
            // Doubling keeps the number of copies logarithmic in the decoded length.
            val grown = ByteBuffer.allocateDirect(
                maxOf(samples.capacity() * 2, samples.position() + chunk.remaining())
            ).order(ByteOrder.nativeOrder())
            samples.flip()
            grown.put(samples)
            samples = grown
        }
        samples.put(chunk)
    }

    private companion object {
        fun outputFormat(normalization: NormalizationMode): AudioDecoder.Format? = when (normalization) {
            NormalizationMode.AS_IS -> null
            NormalizationMode.REDUCED -> AudioDecoder.Format(2, 1, -1)
            NormalizationMode.NORMALIZED -> AudioDecoder.Format.DEFAULT
        }
    }
}
