/*
 * Runs thumbnail collection on a ThumbCollectorThread by queueing ThumbRequest messages to it. The
 * public calls cancel any running workers and queue a request. handleMessage then runs on that
 * thread: it splits each video range into thumbs, builds the result metas, reuses bitmaps already
 * held and passes the params to the FFmpeg workers. The owner is held weakly, so steps that need
 * it are skipped once the thread is gone.
 */
package com.fenriro.sdk.ve.thumbs

import android.content.Context
import android.os.Message
import android.util.Log
import threadutil.WeakHandler
import app.worker.BaseWorkThread
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function0
import kotlin.math.ceil
import kotlin.math.min

class ThumbHandler(thread: BaseWorkThread) : WeakHandler(thread) {
    // Only reads the worker thread's name; nothing is logged
    fun logThreadName() {
        (owner as ThumbCollectorThread?)?.name
    }

    @JvmField var pendingAction: Function0<*>? = null
    /**
     * Weak so that queued params do not keep a Context alive; set by submitParams, read when
     * RequestParams is handled, and cleared by shutdown.
     */
    private var contextRef: WeakReference<Context>? = null
    fun stopCollect() {
        logThreadName()

        (owner as ThumbCollectorThread?)?.apply {
            cancelWorkers()
        }

        enqueue(StopRequest)
    }

    override fun handleMessage(msg: Message) {
        val t = owner as ThumbCollectorThread? ?: return
        // Messages are dispatched by the type of obj, not by their what code; any other object is
        // dropped.
        when (val action = msg.obj as? ThumbRequest ?: return) {
            is CollectAll -> {
                t.collectThumbs()

                t.describeWorkers()

                t.resultMeta?.apply {
                    // Each video is requested in full, from 0 to its duration.
                    val allrange = videoRangesThumbsMeta.map { it.durationMicroSec }.map { 0L..it }
                    t.applyVideoRanges(ArrayList(allrange))
                }
            }
            is CollectRange -> {
                t.applyVideoRanges(action.ranges)
            }
            is StopRequest -> {
                // Runs collectThumbs on the thread after stopCollect has cancelled the workers.
                t.collectThumbs()
            }
            is ReleaseRequest -> {
                t.quitLooper()
            }
            is RequestParams -> {
                // Without a live Context the params are dropped and requestParams keeps its old
                // value.
                val context = contextRef?.get() ?: return

                val nextRequest = action.params
                t.requestParams = nextRequest

                val thumbConfig = nextRequest.config
                val videoRequestParams = nextRequest.videoRequestParams

                // playback length of each range, scaled by its speed
                val durations = videoRequestParams.map { ((it.videoTimeRangeMs.last - it.videoTimeRangeMs.first) / it.speed).toLong() }.map(TimeUnit.MILLISECONDS::toMicros)
                val totalDurationMicroSec = durations.sum()
                val speedOne = videoRequestParams.map(ThumbVideoRequestParams::speed).all { it == 1f }

                // This value is in microseconds. Only when fillEntireScreen is set and every speed
                // is 1 can a short total shrink it: a 4 s total on a 10 s screen gives 4,000,000.
                val durationMs = when {
                    (thumbConfig.fillEntireScreen && speedOne) -> min(totalDurationMicroSec, TimeUnit.MILLISECONDS.toMicros(thumbConfig.screenDurationMs))
                    else -> TimeUnit.MILLISECONDS.toMicros(thumbConfig.screenDurationMs)
                }
                // Holds microseconds per thumb: a 10,000,000 µs screen with 10 thumbs per screen
                // gives 1,000,000. numPerScreen must be nonzero.
                val totalThumbs = durationMs / thumbConfig.numPerScreen

                val metas = videoRequestParams.map { p ->
                    val videoId = p.uuid

                    val sourceDuration = p.videoTimeRangeMs.last - p.videoTimeRangeMs.first
                    val duration = TimeUnit.MILLISECONDS.toMicros(sourceDuration)

                    // The thumb count as a fraction: a 2500 ms range at 1,000,000 µs per thumb
                    // gives 2.5, so rem is 0.5. tc2 is then 3 at speed 1, or ceil(2.5 / 2) = 2
                    // when any speed differs from 1 and this one is 2.
                    val tc = duration / totalThumbs.toDouble()
                    val rem = tc % 1.0
                    val tc2 = (duration / totalThumbs.toDouble()).let { result: Double ->
                        when {
                            (thumbConfig.fillEntireScreen && speedOne) -> ceil(result)
                            else -> ceil(result / p.speed)
                        }
                    }.toInt()
                    val rem2 = when {
                        rem == .0 -> 1.0 // no remainder: the last thumb is whole
                        else -> rem
                    }

                    SingleVideoRangeThumbsMeta(
                        videoId,
                        TimeUnit.MILLISECONDS.toMicros(p.videoTimeRangeMs.first),
                        duration,
                        tc2,
                        p.rotation,
                        rem2,
                    )
                }

                val thumbsCount = metas.sumOf(SingleVideoRangeThumbsMeta::thumbsCount)

                val tttiimmeess = ResultVideoThumbsMeta(
                    totalDurationMicroSec,
                    thumbsCount,
                    ArrayList(metas),
                    durationScreenScaleMicroSec = durationMs
                )
                t.resultMeta = tttiimmeess
                val existsBitmaps = t.pendingThumbs ?: emptyMap()

                // Keeps bitmaps already decoded for the same uuid and index, and leaves new slots
                // null; a smaller count drops the surplus. LinkedHashMap keeps the video order.
                t.pendingThumbs = metas.map { meta ->
                    val oldbitmaps = existsBitmaps[meta.uuid]
                    meta.uuid to (0 until meta.thumbsCount).map { i -> oldbitmaps?.getOrNull(i) }
                }.toMap(LinkedHashMap())

                // hand the new result meta to the worker handler
                t.handler2?.let { it.sendMessage(it.obtainMessage(1, tttiimmeess)) }
                Log.d("ThumbCollectorThread", "setRequestParams [${t.name}] = $tttiimmeess")

                // Workers are created once, on the first params, with the thread's clearTask as
                // the callback target; later params only update them.
                if (t.workers.isEmpty()) {
                    val workerName = t.name + "Worker"
                    t.workers = listOf(FFmpegThumbCollector(t.clearTask, workerName))
                }

                // The metas were built from videoRequestParams in order, so zip pairs each request
                // with its own meta.
                val paramsWithMetas = videoRequestParams.zip(tttiimmeess.videoRangesThumbsMeta).map { (request, meta) -> ThumbSingleVideoParams(meta, request) }

                for (worker in t.workers) {
                    worker.updateParams(context, thumbConfig, ArrayList(paramsWithMetas))
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun enqueue(piece: ThumbRequest) {
        // The what codes only mark the kind of request; CollectAll and CollectRange both get 2.
        val action = when (piece) {
            is RequestParams -> 4
            is StopRequest -> 1
            is ReleaseRequest -> 3
            else -> 2
        }
        val message = obtainMessage(action, piece)
        sendMessage(message)
    }

    fun submitParams(context: Context, params: ThumbRequestParams): Boolean {
        logThreadName()

        contextRef = WeakReference(context)

        // With no owner left, the params are treated as new.
        val returnables = (owner as ThumbCollectorThread?)?.let {
            // requestParams changes only when the queued message runs, so a repeat submitted
            // before then is queued again.
            val sameParams = (params == it.requestParams)
            !sameParams
        } ?: true

        // the same params are already applied
        if (!returnables) {
            return false
        }

        // cancel all pending stuff
        (owner as ThumbCollectorThread?)?.apply {
            cancelWorkers()
        }

        // Drops every queued request, so this newest params message is the only one left.
        removeCallbacksAndMessages(null)

        enqueue(RequestParams(params))

        return returnables
    }

    fun shutdown() {
        logThreadName()
        pendingAction = null
        // Queued requests are dropped first, so ReleaseRequest is left as the only message, and
        // handling it quits the looper.
        removeCallbacksAndMessages(null)
        val instance = (owner as ThumbCollectorThread?)
        instance?.run {
            this.interrupt()
        }
        enqueue(ReleaseRequest)
        contextRef?.clear()
        contextRef = null
    }

    // The owners' name for shutdown: it queues the ReleaseRequest
    fun release() = shutdown()

    fun cancelCollect() {
        logThreadName()
        // Unlike stopCollect, this queues nothing afterwards, so collectThumbs does not run.
        removeCallbacksAndMessages(null)

        (owner as ThumbCollectorThread?)?.apply {
            cancelWorkers()
        }
    }

    fun setWorkerHandler(workerHandler: EventHandler) {
        (owner as ThumbCollectorThread?)?.run {
            // The target of the result meta message sent after each RequestParams is handled.
            handler2 = workerHandler
        }
        logThreadName()
    }

    companion object {
        /**
         * Cancels the workers, then queues CollectAll, which collects and then requests every
         * video range in full.
         */
        fun resetCollect(h: ThumbHandler) {
            h.logThreadName()

            val t = (h.owner as ThumbCollectorThread?)
            t?.run {
                cancelWorkers()
            }

            h.enqueue(CollectAll())
        }
    }
}
