package com.fenriro.sdk.ve.media

import app.effects7.Fraction
import java.nio.ByteBuffer

/**
 * A media file's audio decoded into memory (AudioDataLoader's result): 16-bit PCM [samples],
 * interleaved over [channelCount] channels at [sampleRate] Hz, the first of them at [startPts]
 * seconds.
 */
class AudioData internal constructor(
    val channelCount: Int,
    val sampleRate: Int,
    val samples: ByteBuffer,
    internal val startPts: Fraction,
) {
    /** The samples as 16-bit values, in the buffer's byte order; the buffer's position stays. */
    fun shorts(): ShortArray {
        val values = samples.duplicate().order(samples.order())
        values.rewind()
        val shorts = ShortArray(values.remaining() / 2)
        values.asShortBuffer().get(shorts)
        return shorts
    }
}
