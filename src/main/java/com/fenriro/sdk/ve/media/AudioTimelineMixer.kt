package com.fenriro.sdk.ve.media

import android.content.Context
import android.os.ParcelUuid
import app.handlers.CallbackDispatcher
import app.effects7.Fraction
import app.audio2.AudioMixer
import app.audio2.AudioSource
import app.audio2.FrameSource
import app.audio2.SimpleAudioSamplesHolder
import app.media.AudioFrameParams
import app.media.AudioTrackSource
import app.timeline2.ClipInfo
import util.frameSize
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.LinkedBlockingQueue

/**
 * Mixes the audio of timeline clips: each track gets a decoder, the decoders are spread over
 * worker batches, and decoded frames come out through a single queue tagged by track uuid.
 */
internal class AudioTimelineMixer(
    context: Context,
    tracks: List<ClipInfo>,
    mediaTimeline: CallbackDispatcher?,
    config: Map<ParcelUuid, SingleAudioParams> = emptyMap()
) {
    /**
     * Decoders split into batches, one batch per worker.
     * Worker count depends on available processors and never exceeds the number of decoders
     */
    val workerBatches: List<List<AudioTrackSource>>

    private val mediaTimeline: CallbackDispatcher?

    private val config: Map<ParcelUuid, SingleAudioParams>

    /** source range params of each track by uuid */
    private val sourceRanges: MutableMap<ParcelUuid, SingleAudioParams>

    /** decoders by track uuid */
    val decodersByUuid: Map<ParcelUuid, AudioTrackSource>

    /** decoded frames ready for reading, tagged by track uuid */
    val outputQueue: LinkedBlockingQueue<AudioFrameParams> = LinkedBlockingQueue(Int.MAX_VALUE)

    /** underlying mixer */
    val mixerGraph: AudioMixer

    /** output audio format */
    private val format = AudioDecoder.Format(2, 2, 48000)

    /** frame size bytes */
    private val frameSizeBytes: Int

    /** bytes per second static rate based on format */
    private val bytesPerSecond: Fraction

    @Volatile
    var isCancelled = false

    /** each track's input queue by uuid: its decoded frames wait here until drainSamples places them */
    val queues: Map<ParcelUuid, AudioInputQueue>

    init {
        this.mediaTimeline = mediaTimeline
        this.config = config
        // Timeline start and duration go in as milliseconds over 1000, so the mixer works in
        // seconds; 2500 ms becomes 2500/1000 s.
        mixerGraph = AudioMixer(ArrayList(tracks.map {
            AudioSource(
                it.uuid,
                Fraction(it.startOnTimelineMs, 1000),
                Fraction(it.effectDurationMs, 1000),
                it.volume

            )
        }), ::processSamples
        )

        // The source range ends at the start plus the normal-speed duration. Start 2000 ms and a
        // 3000 ms normal-speed duration give 2 s to 5 s. The third value also starts at the range
        // start.
        sourceRanges = tracks.map {
            val startOnSource = Fraction(it.startOnSourceMs, 1000)
            it.uuid to SingleAudioParams(
                startOnSource,
                Fraction(it.startOnSourceMs + it.normalSpeedEffectDurationMs, 1000),
                startOnSource
            )
        }.toMap().toMutableMap()

        frameSizeBytes = frameSize(format.format)
        bytesPerSecond = Fraction(format.sampleRate.toLong() * format.channelCount * frameSizeBytes, 2)

        // Sorting by timeline start before the round-robin split puts consecutive early clips on
        // different workers.
        val sources = tracks.sortedBy { it.startOnTimelineMs }.map {
            val source = AudioTrackSource(context, it.uuid, it.playUri, format, ::onNewFrameReceived)
            val startOnSource = Fraction(it.startOnSourceMs, 1000)
            // seek the decoder to the clip start on its source
            source.decoder = null
            // seekTo takes microseconds: a 1.5 s source start seeks to 1500000.
            (source.decoders.first() as ApiClient).seekTo((startOnSource.toDouble() * 1000000L).toLong())
            source
        }
        decodersByUuid = sources.associateBy { it.id }
        queues = sources.associate { it.id to AudioInputQueue(emptyList<Any>()) }

        // coerceAtMost runs last, so a single source gets one worker even though the floor is 2.
        // For example, 8 processors and 10 sources give 6 workers.
        val workerCount = (Runtime.getRuntime().availableProcessors() - 2)
            .coerceAtLeast(2)
            .coerceAtMost(sources.size)
        val batchSize = if (workerCount == 0) 0 else sources.size / workerCount
        val remainder = if (workerCount == 0) 0 else sources.size % workerCount
        // decoders are spread over the workers round-robin
        workerBatches = List(workerCount) { worker ->
            List(batchSize + (if (remainder >= worker + 1) 1 else 0)) { index ->
                sources[index * workerCount + worker]
            }
        }
    }

    /** Mixed output goes on to the timeline's callback. */
    private fun processSamples(frame: FrameSource) {
        mediaTimeline?.invoke(frame)
    }

    /** A decoded frame of a track waits in that track's queue for the next drainSamples. */
    private fun onNewFrameReceived(params: AudioFrameParams) {
        queues.getValue(params.uuid).pendingRequests.add(params.data)
    }

    /**
     * Works through pendingRequests in order, stopping at the first buffer that has to wait.
     * Buffers that no block covers are re-timed and put on outputQueue under key.
     */
    internal fun drainSamples(queue: AudioInputQueue, key: ParcelUuid) {
        var error = false

        while(queue.pendingRequests.isNotEmpty()) {
            // Until queue is drained or a buffer cannot be processed, just chain process buffers
            val currentBuffer = queue.pendingRequests.removeFirst()
            val rawData = currentBuffer.buffer
            // Despite its name, expectedEnd starts as the buffer's start time.
            var expectedEnd = currentBuffer.source
            // 19200 bytes at a byteRate of 192000 span 0.1 s.
            val endTime = expectedEnd.add(Fraction(rawData.remaining().toLong(), queue.byteRate))
            // A pending block that ends at or before this buffer's start is flushed before the
            // buffer itself is placed.
            val existEndsBefore = queue.pendingBuffers.firstOrNull {
                it.endSec.compareTo(expectedEnd) <= 0
            }

            // Process blocks that end before the current buffer first
            val stepFinished = if (existEndsBefore == null) {
                // Just complete step
                true
            } else {
                val bufferSent = if (currentBuffer is FormatterEofHolder) {
                    queue.tryProcess(existEndsBefore, currentBuffer)
                } else {
                    queue.processBuffer(existEndsBefore) != SampleResult.RETRY_LATER
                }

                if (bufferSent) {
                    // Check if remain any more buffers ends before current
                    if (queue.pendingBuffers.any { it.endSec.compareTo(expectedEnd) <= 0 }) {
                        // Remain buffers ends before current. Retry current buffer after pending
                        queue.pendingRequests.addFirst(currentBuffer)
                        false
                    } else {
                        true
                    }
                } else {
                    // Block not processed yet. Retry current buffer later
                    queue.pendingRequests.addFirst(currentBuffer)
                    false
                }
            }

            // A requeued buffer sets error, so the loop stops and that buffer is retried on the
            // next call rather than immediately.
            error = if (stepFinished) {
                val preparedBlock = queue.pendingBuffers.firstOrNull {
                    (it.startSec.compareTo(expectedEnd) <= 0 || it.startSec.compareTo(endTime) < 0) && it.endSec.compareTo(expectedEnd) >= 0
                }

                // No block covers the buffer: keep it for output
                if (preparedBlock == null) {
                    // This buffer is not lost: it is emitted further down through retryQueue.
                    queue.retryQueue.add(currentBuffer)
                    false
                } else {
                    // A bufferQueue state of 0 puts the buffer back at the head and stops
                    // draining.
                    if (queue.bufferQueue.freeBuffers == 0) {
                        // not ready yet, retry current buffer later
                        queue.pendingRequests.addFirst(currentBuffer)
                        true
                    } else if (rawData.capacity() == 0) {
                        // end of stream
                        val result = queue.tryProcess(preparedBlock, currentBuffer)
                        if (result && currentBuffer !is FormatterEofHolder) {
                            queue.pendingRequests.addFirst(currentBuffer)
                        }
                        !result
                    } else if (expectedEnd.compareTo(preparedBlock.startSec) < 0) {
                        // send the part from block start, keep the head for output
                        val bytesToZero = preparedBlock.startSec.minus(expectedEnd)
                            .times(Fraction(queue.byteRate, 2)).toDouble().toInt().let { it - it % queue.maxConcurrent }

                        rawData.position(bytesToZero)
                        expectedEnd = expectedEnd.add(Fraction(bytesToZero.toLong(), queue.byteRate))
                        val toInterpolateSamples = ByteBuffer.allocateDirect(rawData.remaining()).order(ByteOrder.nativeOrder()).put(rawData).also { it.rewind() }
                        rawData.position(0)
                        rawData.limit(bytesToZero)

                        queue.retryQueue.add(currentBuffer)
                        !queue.tryProcess(
                            preparedBlock,
                            SimpleAudioSamplesHolder(
                                expectedEnd,
                                toInterpolateSamples,
                            )
                        )

                    } else if (endTime.compareTo(preparedBlock.endSec) >= 0) {
                        // buffer reaches block end: trim the overflow and send an end marker
                        val extraData = endTime.minus(preparedBlock.endSec)
                        // The cut is rounded down to a multiple of queue.maxConcurrent so the
                        // split never lands inside a frame.
                        val cutSizeBytes = (extraData.times(Fraction(queue.byteRate, 2)))
                            .toDouble()
                            .toInt()
                            .let { it - it % queue.maxConcurrent }
                        // limit is shrunk only to copy the head, then restored so the tail can be
                        // sliced off.
                        val endIndex = rawData.limit()
                        rawData.limit(endIndex - cutSizeBytes)
                        val samples = ByteBuffer.allocateDirect(rawData.remaining()).order(ByteOrder.nativeOrder()).put(rawData).also { it.rewind() }
                        val data = SimpleAudioSamplesHolder(
                            expectedEnd,
                            samples
                        )
                        val finalTimestamp = expectedEnd.add(Fraction(samples.remaining().toLong(), queue.byteRate))
                        val finalData = FormatterEofHolder(finalTimestamp)
                        rawData.limit(endIndex)
                        rawData.position(endIndex - cutSizeBytes)
                        // The tail is requeued at the front, retimed to the block end, so it goes
                        // to the next block.
                        queue.pendingRequests.addFirst(currentBuffer.bind(preparedBlock.endSec, rawData.slice()))
                        if (queue.tryProcess(preparedBlock, data)) {
                            // appended, send the end marker
                            !queue.tryProcess(preparedBlock, finalData)
                        } else {
                            // Index 1 keeps the end marker behind the requeued tail.
                            queue.pendingRequests.add(1, finalData)
                            true
                        }

                    } else {
                        // block has suitable size, send just the same
                        val result = queue.tryProcess(preparedBlock, currentBuffer)
                        if (result) {
                            // The buffer is released only after the formatter accepts it; a
                            // rejected buffer stays usable for the retry.
                            currentBuffer.release()
                        }
                        !result
                    }
                }
            } else {
                true
            }


            if (error) break
        }

        // The retry queue is snapshot and cleared before the batch is processed.
        val retryBatch = queue.retryQueue.toList()
        queue.retryQueue.clear()

        // Output timestamps start from the first retried buffer's source time. If there is nothing
        // to emit, lastTimestamp stays null.
        if (queue.lastTimestamp == null) {
            queue.lastTimestamp = (retryBatch.firstOrNull() ?: return).source ?: return
        }

        // end markers are not forwarded
        val frames = retryBatch.filter {
            it !is FormatterEofHolder
        }.map {
            val newTimestamp = queue.lastTimestamp ?: throw IllegalArgumentException("Required value was null.")
            // Each frame overwrites draining, so the last frame in the batch decides its value.
            queue.draining = it.buffer.capacity() == 0
            it.buffer.rewind()
            val frame = (it.bind(newTimestamp, it.buffer))
            // Each frame starts where the previous one ended, so source gaps are not carried to
            // the output. For example, 0.5 s plus 9600 bytes at 192000 gives 0.55 s.
            queue.lastTimestamp = newTimestamp.add(Fraction(it.buffer.remaining().toLong(), queue.byteRate))
            frame
        }

        for (frame in frames) {
            // The queue is unbounded, so put never blocks.
            outputQueue.put(
                AudioFrameParams(
                    key,
                    frame
                )
            )
        }
    }
}
