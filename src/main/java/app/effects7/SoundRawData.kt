/*
 * Holds 16-bit audio samples with their sample rate and channel count, turns a time window into
 * averaged amplitude blocks, and writes itself into a Parcel.
 */
package app.effects7

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import app.editor9.CreationViewModel as ParcelCreator
import java.util.Arrays
import kotlin.math.abs
import kotlin.math.max

data class SoundRawData(val sampleRate: Int, val channelCount: Int, val samples: List<Short>) : Parcelable {

    /**
     * Maps milliseconds to sample indexes in proportion to the longer duration, then averages
     * absolute values per block; e.g. 1000 samples, duration 10000, offset 0, play 5000 gives
     * indexes 0..500, and with 10 blocks blockSize is 50, so 501 samples yield ten full blocks
     * plus one single-sample block.
     */
    fun resample(blocks: Float, playDurationMs: Long, totalDurationMs: Long, offset: Long): List<Float> {
        val duration = max(playDurationMs, totalDurationMs)
        val sampleSize = samples.size.toDouble()

        if (duration == 0L) {
            Log.w("SoundRawData", "Cannot resample: max duration 0", null)
            return emptyList()
        }

        fun pos(value: Long): Int {
            val pointer = (value.toFloat() / duration) * sampleSize
            // Clamped to the last index; with no samples both ends become -1 and the equal-ends
            // check returns an empty list.
            return pointer.toInt().coerceAtMost(samples.lastIndex)
        }


        /**
         * posFrom = pos(offset), posTo = pos(playDurationMs + offset).
         */
        val posFrom = pos(offset)
        val posTo = pos(playDurationMs + offset)

        // Resample summary; built but not logged
        """
                Resample indexes [$posFrom..$posTo], samples = $sampleSize, blocks = $blocks
                Durations: total audio = $totalDurationMs, play = $playDurationMs, offset = $offset
            """.trimIndent()

        if (posFrom == posTo) return emptyList()

        val result = mutableListOf<Float>()
        // When the span is smaller than blocks, blockSize is 0, counter never matches it, and the
        // whole span becomes one final average.
        val blockSize = ((posTo - posFrom) / blocks).toInt()

        var i = posFrom
        var counter = 0
        var accumulator = 0

        while (i <= posTo) {
            accumulator += abs(samples[i].toInt())
            counter++

            if (counter == blockSize) {
                result.add(accumulator / counter.toFloat())
                counter = 0
                accumulator = 0
            }
            i++
        }
        if (counter != 0) result.add(accumulator / counter.toFloat())

        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(samples.toShortArray()) + (sampleRate * 31 + channelCount) * 31
    }

    override fun toString(): String {
        return "Sample rate: $sampleRate, Number of channels: $channelCount Data size: ${samples.size}"
    }

    /**
     * Layout is rate, channel count, sample count, then one int per sample, so a reader must
     * consume them in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(sampleRate)
        dest.writeInt(channelCount)
        // Write the total size of the data
        dest.writeInt(samples.size)
        // Write the data points

        for (sample in samples) {
            dest.writeInt(sample.toInt())
        }
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator(26)
    }
}
