package com.fenriro.sdk.ve.media

import app.firebase.Assertions.throwIllegalArgumentMessage
import app.effects7.Fraction

object AudioDataLoader : AudioDecoderFactory {
    /**
     * Decode media data to raw samples.
     *
     * @param context application context.
     * @param media sources of the media file.
     * @param normalization normalize output or not.
     * @param contentStartTime decode timeline start offset.
     * @param contentDuration decode timeline duration.
     * @return result of decoded samples, or null if no decoder finished.
     * */
    internal fun decodeAudio(
        context: android.content.Context,
        media: android.net.Uri,
        normalization: NormalizationMode,
        contentStartTime: Fraction,
        contentDuration: Fraction,
    ): AudioData? {
        val session = AudioDecodeSession(context, media, normalization, contentStartTime, contentDuration)
        val completed = mutableListOf<IndexedValue<ApiClient>>()
        // Decoders are tried in order, and the loop stops at the first one that reports FINISHED.
        // currentIndex marks the decoder being played.
        for ((index, decoder) in session.decoders.withIndex()) {
            session.currentIndex = index
            if (decoder.play() == DecodeResult.FINISHED) {
                break
            } else {
                completed.add(IndexedValue(index, decoder))
            }

        }
        // Returns null only when no decoder finished.
        if (completed.size == session.decoders.size) {
            session.decoders.forEach { it.clear() }
            return null
        }
        // Every decoder is cleared, including those that were never played.
        session.decoders.forEach { it.clear() }
        return AudioData(
            session.format.channelCount,
            session.format.sampleRate,
            session.decodedSamples,
            session.startPts
        )
    }

    /**
     * Decode media data to raw samples.
     *
     * @param context application context.
     * @param media sources of the media file.
     * @param normalization normalization mode.
     * @param flags bit mask; when bit 4 is set, [NormalizationMode.NORMALIZED] is used instead of [normalization].
     * */
    fun decodeAudioNormalized(
        context: android.content.Context,
        media: android.net.Uri,
        normalization: NormalizationMode,
        flags: Int,
    ): AudioData? {
        return decodeAudio(
            context,
            media,
            if ((flags and 4) != 0) NormalizationMode.NORMALIZED else normalization,
            Fraction(0L, 3),
            Fraction(Long.MAX_VALUE, 1L)
        )
    }

    /**
     * Maps native result codes 0 to 3. Other codes go to throwIllegalArgumentMessage, and null is
     * returned only if that call returns.
     */
    fun mapResult(result: Int): SampleResult? {
        return when (result) {
            0 -> {
                return SampleResult.FINISHED
            }
            1 -> {
                return SampleResult.SUCCESS
            }
            2 -> {
                return SampleResult.FAILED
            }
            3 -> {
                return SampleResult.RETRY_LATER
            }
            else -> {
                throwIllegalArgumentMessage("Not supported type")
                null
            }
        }
    }
}
