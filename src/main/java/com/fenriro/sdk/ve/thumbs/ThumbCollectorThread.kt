/*
 * Runs thumbnail extraction on a worker thread by driving a list of FFmpegThumbCollector workers,
 * and reports failure through handler2 with message code 3. collectThumbs asks the workers, in
 * order, for first frames. applyVideoRanges turns millisecond ranges per video, checked against
 * resultMeta, into thumb index ranges, and hands them to the workers only when they differ from
 * thumbRanges. cancelWorkers and interrupt stop decoding, and onLoopExit destroys the workers and
 * clears the meta.
 */
package com.fenriro.sdk.ve.thumbs

import android.graphics.Bitmap
import android.os.Handler
import android.os.ParcelUuid
import android.util.Log
import app.worker.BaseWorkThread
import flutter.bridge.ChannelHandler
import java.io.IOException
import kotlin.math.floor
import kotlin.ranges.IntRange
import kotlin.ranges.LongRange

/**
 * Thread to collect thumbs from videos with the specified settings.
 */

internal class ThumbCollectorThread(name: String) : BaseWorkThread(name) {

    /**
     * Messages sent to this thread's looper are handled by ThumbHandler, which receives this
     * thread.
     */
    override fun createHandler(): Handler = ThumbHandler(this)

    var pendingThumbs: LinkedHashMap<ParcelUuid, List<Bitmap?>>? = null

    val clearTask = ChannelHandler(this, 6)

    /** All request params */
    @Volatile
    var requestParams: ThumbRequestParams? = null

    /** Meta of the collected thumbs */
    var resultMeta: ResultVideoThumbsMeta? = null

    @Volatile
    var cancelled = false

    @Volatile
    var collecting = false

    /**
     * Thumb index ranges last sent to the workers, one per video; a repeated identical request is
     * skipped.
     */
    @Volatile
    var thumbRanges: List<IntRange> = listOf()

    var workers: List<FFmpegThumbCollector> = listOf()

    var handler2: EventHandler? = null

    /**
     * Destroys the workers and clears the pending thumbs and the meta, so later applyVideoRanges
     * calls return early.
     */
    override fun onLoopExit() {
        Log.d(TAG, "postRunClear [$name], ${describeWorkers()}")
        workers.forEach(FFmpegThumbCollector::destroy)
        pendingThumbs = null
        workers = listOf()
        resultMeta = null
    }

    /**
     * Stops decoding and drops pending handler2 messages before the base interrupt.
     */
    override fun interrupt() {
        cancelWorkers()
        handler2?.removeCallbacksAndMessages(null)
        super.interrupt()
    }

    fun collectThumbs() {
        collecting = true
        // Workers are tried in order until one returns anything but false. Interruption also ends
        // the scan, which then counts fewer than all workers and sends no error. With no workers,
        // the count 0 equals the size and the error is sent.
        val noCollectCount = workers.takeWhile {
            !isInterrupted && it.collectFirstFrames() == false
        }.count()
        if (noCollectCount == workers.size) {
            // 3 is the error message
            handler2?.let {
                it.sendMessage(
                    it.obtainMessage(
                        3,
                        IOException("Cannot collect part of thumbs")
                    )
                )
            }
        }
        collecting = false
    }

    fun applyVideoRanges(videoRanges: ArrayList<LongRange>) {
        // Resets the flags so an earlier cancelWorkers call does not block this decode.
        cancelled = false
        collecting = false
        val meta = resultMeta ?: return
        val intervalsOnSource = meta.videoRangesThumbsMeta

        // A count mismatch yields an empty list, which still reaches the workers if it differs
        // from the current ranges.
        val newRanges = if (intervalsOnSource.size != videoRanges.size) {
            listOf()
        } else {
            intervalsOnSource.zip(videoRanges) { videoInfo, inputRangeMs ->
                val videoDurationMs = videoInfo.durationMicroSec / 1000
                val videoRangeMs = 0..videoDurationMs
                // Clamps the input to 0..duration: -500..1200 ms on a 10000 ms video becomes
                // 0..1200. A range lying wholly outside becomes empty.
                val rangeMs = if (inputRangeMs.last >= videoRangeMs.first
                    && inputRangeMs.first <= videoRangeMs.last
                ) {
                    inputRangeMs.first.coerceAtLeast(videoRangeMs.first)..inputRangeMs.last.coerceAtMost(
                        videoRangeMs.last
                    )
                } else {
                    LongRange.EMPTY
                }
                if (rangeMs.isEmpty()) {
                    IntRange.EMPTY
                } else {
                    // Milliseconds per thumb: 10000 ms with 20 thumbs gives step 500, so 0..1200
                    // maps to indices 0..2.
                    val step = videoDurationMs.toDouble() / videoInfo.thumbsCount
                    IntRange(
                        floor(rangeMs.first / step).toInt(),
                        floor(rangeMs.last / step).toInt()
                    )
                }
            }
        }

        if (thumbRanges != newRanges) {
            thumbRanges = newRanges
            val workersAfter = workers
            val noCollectCount = workersAfter.takeWhile {
                !cancelled && !isInterrupted && it.decodeRanges(newRanges) == false
            }.count()
            if (noCollectCount == workersAfter.size) {
                // 3 is the error message
                handler2?.let {
                    it.sendMessage(
                        it.obtainMessage(
                            3,
                            IOException("Cannot collect part of thumbs")
                        )
                    )
                }
            }
        }

    }

    fun describeWorkers() = "num workers = ${workers.size}"

    fun cancelWorkers() {
        // Cancel requests are ignored while collectThumbs runs, because collecting is true only
        // during that call.
        if (!collecting) {
            cancelled = true
            thumbRanges = listOf()
            workers.forEach(FFmpegThumbCollector::interruptDecoder)
        }
    }

    internal companion object {
        private const val TAG = "ThumbCollectorThread"

        /**
         * Loads the native-ve-sdk library when the companion is first initialized.
         */
        init {
            System.loadLibrary("native-ve-sdk")
        }
    }

}
