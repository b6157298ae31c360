/*
 * Merges timed audio from several sources into one stream of frame-aligned chunks passed to the
 * callback. Each source's holders queue under its uuid through addSample, which calls mixReady.
 * mixReady first drains what can be mixed through emitNext. When no source covers the cursor, it
 * then emits silent chunks up to the next source's start. The cursor is the shared timeline
 * position, moved forward by mixed and silent chunks. Output buffers come from the pool, so work
 * pauses whenever the pool has no free index and carries on at the next call.
 */
package app.audio2

import android.os.ParcelUuid
import app.buffers.BufferPool
import app.effects7.Fraction
import app.math.min
import app.math.plus
import app.media.PooledBuffer
import com.fenriro.sdk.core.data.AudioSamplesMixer
import java.util.LinkedList
import kotlin.math.roundToInt

/**
 * Sources are keyed by uuid; with duplicate uuids the later source wins in both maps.
 */
internal class AudioMixer(sources: ArrayList<AudioSource>, private val callback: (FrameSource) -> Unit) {

    @JvmField
    val pool: BufferPool = BufferPool(18)

    private val sourcesByUuid: Map<ParcelUuid, AudioSource> =
        sources.associateBy { it.uuid }
    /**
     * One FIFO queue of holders per source; a zero-capacity holder at the tail marks the source's
     * end, as read by getSourceEnd.
     */
    val samplesByUuid: Map<ParcelUuid, LinkedList<FrameSource>> =
        sources.associate { it.uuid to LinkedList<FrameSource>() }

    private var cursor: Fraction = Fraction()
    /**
     * True only for exactly one source at volume exactly 1, which lets emitNext forward holders
     * without mixing.
     */
    private val singleSource: Boolean = sources.singleOrNull()?.volume == 1f

    // sample data is handled in whole frames of this many bytes
    private val frameSize = 4


    /**
     * getValue throws for a uuid that was not passed to the constructor.
     */
    fun addSample(uuid: ParcelUuid, holder: FrameSource) {
        samplesByUuid.getValue(uuid).addLast(holder)

        mixReady()
    }

    /**
     * Converts a byte count to seconds at 48,000 frames of 4 bytes, so 192,000 bytes is one second
     * and MAX_CHUNK_SIZE is 1/6 second.
     */
    private fun samplesToTime(sampleQty: Int): Fraction {
        return Fraction(
            sampleQty.toLong(),
            SAMPLE_RATE.toLong() * frameSize
        )
    }

    /**
     * Inverse of samplesToTime: turns a duration into a byte count, e.g. 1/2 second gives 96,000.
     */
    private fun addFrames(durSec: Fraction): Fraction {
        return durSec * Fraction(SAMPLE_RATE.toLong() * frameSize)
    }


    fun mixReady() {
        emitNext()

        // While the cursor lies between a source's start and its end, that source still owes data,
        // so no silence is inserted.
        val amIWaitingForSomeone = sourcesByUuid.values.any { source ->
            if (cursor < source.startSec) return@any false
            cursor < (source.startSec + getSourceEnd(source))
        }
        if (amIWaitingForSomeone) return

        var earliestTimeStarted = cursor
        var earliest = Fraction(Long.MAX_VALUE)

        sourcesByUuid.values.forEach { source ->
            val end = source.startSec + getSourceEnd(source)
            if (end <= cursor && earliestTimeStarted < end) {
                earliestTimeStarted = end
            }
            if (source.startSec > cursor) {
                // earliest ends as the nearest start of a source still ahead of the cursor, or
                // stays at Long.MAX_VALUE when there is none.
                earliest = min(earliest, source.startSec)
            }
        }

        // Fills the gap up to that start with silence, e.g. a 1/2 second gap becomes 96,000 bytes
        // sent as three 32,000-byte chunks.
        if (earliest.numerator != Long.MAX_VALUE && earliestTimeStarted < earliest) {
            var leftover = addFrames(earliest - earliestTimeStarted).toDouble().toInt()

            while (leftover > 0) {
                // With no free pool slot the loop stops; leftover is recomputed from the cursor on
                // the next call, so the gap resumes where it stopped.
                pool.freeIndices.peek() ?: break

                val toGet = leftover.coerceAtMost(MAX_CHUNK_SIZE)
                val alignedBytes = toGet - toGet % frameSize
                if (alignedBytes == 0) {
                    // Less than one frame remains: the gap ends at the next source's start.
                    cursor = earliest
                    break
                }
                val (poolIndex, silence) = pool.acquire(alignedBytes)
                silence.rewind()
                AudioSamplesMixer.erase(silence)
                val chunk = samplesToTime(alignedBytes)
                leftover -= alignedBytes
                silence.limit(alignedBytes)
                silence.rewind()
                // The chunk is stamped with the cursor before the cursor advances, so consecutive
                // chunks abut.
                val buffer = PooledBuffer(this, cursor, silence, poolIndex)
                cursor += chunk
                callback.invoke(buffer)
            }

            // Sources that start at the new cursor may now be mixable.
            emitNext()
        }
    }

    private fun emitNext() {
        while (true) {
            pool.freeIndices.peek() ?: return
            if (samplesByUuid.values.all { it.isEmpty() }) return

            // Keeps sources that have started by the cursor and, when their duration is set, have
            // neither ended nor hold only their end marker.
            val toMix =
                samplesByUuid.entries.filter { (uuid, samples) ->
                    val source = sourcesByUuid.getValue(uuid)
                    if (source.startSec > cursor) return@filter false
                    if (source.durationSec != UNSET_TIME) {
                        if (source.startSec + getSourceEnd(
                                source
                            ) <= cursor
                        ) return@filter false
                        if (samples.singleOrNull()?.isEmpty == true) return@filter false
                    }
                    true
                }

            // all on an empty queue is true, so any active source with nothing queued holds back
            // output until its data arrives.
            if (toMix.isEmpty() || toMix.any { e -> e.value.all { it.isEmpty } }) {
                //if there is nothing to mix or some source has only empty holders - no need to proceed
                return
            }

            if (singleSource) {
                val (sourceId, samples) = samplesByUuid.entries.first()
                val previousStart = sourcesByUuid.getValue(sourceId).startSec
                val buffer = samples.removeFirst()
                // Holder times are relative to their source, so the source's start is added to
                // place the holder on the mixed timeline.
                val holderWithAdjustedStart = buffer.bind(
                    buffer.source + previousStart,
                    buffer.buffer
                )
                callback.invoke(holderWithAdjustedStart)
            } else {
                var earliest = Fraction(Long.MAX_VALUE)
                var earliestEnd = Fraction(Long.MAX_VALUE)

                //determine earliest start and latest end of every source audio data in this mixing call
                for ((uuid, samples) in samplesByUuid) {
                    if (samples.isEmpty()) continue

                    val source = sourcesByUuid.getValue(uuid)
                    if (samples.first.isEmpty) continue
                    val earliestSample = samples.first
                    // Position counts bytes already consumed, so this is the time of the holder's
                    // first unread byte.
                    val earliestTime = earliestSample.source + source.startSec + samplesToTime(earliestSample.buffer.position())
                    earliest = min(earliestTime, earliest)

                    val latestSample = samples.last { !it.isEmpty }
                    // limit marks the end of the holder's data, so this is when this source's
                    // queued audio runs out; the minimum over sources bounds what all of them can
                    // fill.
                    val latestTime = latestSample.source + source.startSec + samplesToTime(latestSample.buffer.limit())
                    earliestEnd = min(latestTime, earliestEnd)
                }

                // Every queue was empty or began with an end marker.
                if (earliest.numerator == Long.MAX_VALUE) return

                // take maximum allowed amount of data, taking into account buffer size and the fact that we always have limited amount of data,
                // in other words earliestEnd is not infinity
                earliestEnd = min(
                    earliest + samplesToTime(MAX_CHUNK_SIZE),
                    earliestEnd
                )

                // E.g. earliest 1 and earliestEnd 1.5 seconds are first capped to 1 1/6, giving
                // 32,000 bytes, already a multiple of 4.
                val bytes = addFrames(earliestEnd - earliest).toDouble().toInt()
                val alignedBytes = bytes - bytes % frameSize

                if (alignedBytes <= 0) return

                val (poolIndex, buffer) = pool.acquire(alignedBytes)

                buffer.limit(alignedBytes)
                buffer.rewind()
                AudioSamplesMixer.erase(buffer)

                for ((uuid, samples) in samplesByUuid) {
                    val volume = sourcesByUuid.getValue(uuid).volume
                    val nextHolder = samples.firstOrNull() ?: continue
                    val start = sourcesByUuid.getValue(uuid).startSec
                    val duration = samplesToTime(nextHolder.buffer.position())
                    val end = nextHolder.source + start + duration

                    // end is where this source's unread data begins; a source whose unread data
                    // starts after earliestEnd adds nothing to this chunk.
                    if (end <= earliestEnd) {
                        val leftOffset = end - earliest
                        val leftOffsetAsBytes = addFrames(leftOffset).toDouble().toInt()
                        // A source whose data begins after earliest is mixed in at its byte offset
                        // within the chunk, rounded down to a whole frame and never below zero.
                        buffer.position((leftOffsetAsBytes - leftOffsetAsBytes % frameSize).coerceAtLeast(0))
                        val iterator = samples.iterator()

                        while (iterator.hasNext()) {
                            val next = iterator.next()
                            if (next.isEmpty) continue
                            val buf = next.buffer
                            AudioSamplesMixer.mixSamples(
                                buf,
                                buffer,
                                (volume * 256).roundToInt()
                            )
                            // Drained holders are released and leave the queue; partly read ones
                            // keep their position for the next chunk.
                            if (!buf.hasRemaining()) {
                                next.release()
                                iterator.remove()
                            }
                        }
                    }
                }

                buffer.rewind()
                // The cursor moves to the chunk's end, which becomes the next chunk's start.
                cursor = earliest + samplesToTime(buffer.limit())

                callback.invoke(PooledBuffer(this, earliest, buffer, poolIndex))
            }
        }
    }

    /**
     * A trailing empty holder gives the source's end relative to its start; otherwise the declared
     * duration is used, which may be UNSET_TIME.
     */
    private fun getSourceEnd(source: AudioSource): Fraction {
        return samplesByUuid[source.uuid]
            ?.lastOrNull()
            ?.takeIf { it.isEmpty }
            ?.source ?: source.durationSec
    }

    // a holder without capacity marks where its source ends
    private val FrameSource.isEmpty: Boolean
        get() = buffer.capacity() == 0

    companion object {
        /**
         * Marks an unknown duration; emitNext skips the end checks for sources that have it.
         */
        @JvmField
        val UNSET_TIME = Fraction(-1, 1)
        private const val SAMPLE_RATE = 48_000
        private const val MAX_CHUNK_SIZE = 32_000
    }
}
