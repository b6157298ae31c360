package app.editor.ui

import android.content.Context
import android.graphics.Bitmap
import android.os.ParcelUuid
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.MutableLiveData
import app.parcel.base.VideoRecordRange
import app.stories.ConsumableValue
import com.fenriro.sdk.ve.thumbs.CollectRange
import com.fenriro.sdk.ve.thumbs.EventHandler
import com.fenriro.sdk.ve.thumbs.ThumbHandler
import com.fenriro.sdk.ve.thumbs.ThumbRequestParams
import com.fenriro.sdk.ve.thumbs.ThumbVideoRequestParams
import com.fenriro.sdk.ve.thumbs.ThumbsConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The V2 editor's timeline thumbnails (EditorViewModel's thumbnailHelper, TemplateEditorViewModel's
 * templatesRepo): one collector over the timeline's clips, taken from the shared task cache. Its
 * results come back through ThumbsCallback kind 0: the bitmaps by clip into thumbs, the layout
 * meta into thumbsMeta. A load starts only once a thumbs config is set (see the timeline callbacks).
 */
class ThumbnailCache(
    private val context: Context,
    private val tasks: app.editor9.ThumbnailCache,
) {

    /**
     * thumbSize is the screen duration, in ms, that a thumbs config spans; the trim sheet reads it as the thumbs'
     * duration of a clip that has no template slot (VideoTrimListener.applyFilter).
     */
    class Settings(@JvmField val thumbSize: Long) {
        val thumbDurationMs: Long get() = thumbSize
    }

    @JvmField val settings = Settings(SCREEN_DURATION_MS)

    /** The timeline's zoom when the current config was made; the config's density already holds it. */
    @JvmField var scale: Double = 1.0

    @JvmField var thumbsConfig: ThumbsConfig? = null

    /** The load that is building and submitting a request; null once it has been handed on. */
    @JvmField var thumbsJob: Job? = null

    /**
     * Each clip's thumbs by its uuid, in frame order, as the collector posts them
     * (ThumbnailDecodeCallback: a slot stays null until its frame is decoded); empty until the
     * collector delivers, and again after invalidate(true): the timelines that collect it take a map.
     */
    @JvmField val thumbs = MutableStateFlow<Map<ParcelUuid, List<Bitmap?>>?>(emptyMap())

    @JvmField val thumbsMeta = MutableLiveData<ConsumableValue<*>>()

    @JvmField val thumbnailsFlow: StateFlow<Map<ParcelUuid, List<Bitmap?>>?> = thumbs

    /** The first thumb of the timeline stands for the project's cover. */
    @JvmField val coverLive: LiveData<Bitmap?> = thumbs.map { it?.values?.firstOrNull()?.firstOrNull() }.asLiveData()

    /** The thumbs in timeline order, clip after clip; empty while there are none. */
    @JvmField val rangeFlow = thumbs.map { it?.values?.flatten() ?: emptyList() }

    @JvmField val rangeLiveData: LiveData<List<Bitmap?>> = rangeFlow.asLiveData()

    var cachedConfig: ThumbsConfig?
        get() = thumbsConfig
        set(value) {
            thumbsConfig = value
        }

    val cachedBitmaps: Map<ParcelUuid, List<Bitmap?>>? get() = thumbs.value

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /** EventHandler holds its callback weakly; the cache keeps it alive. */
    private val thumbsCallback = ThumbsCallback(this, 0)
    private val callback = EventHandler(thumbsCallback)
    private var handler: ThumbHandler? = null
    private var isPaused = false

    /**
     * Requests thumbs of videos under the current config. collectAll collects every clip whole;
     * otherwise only the screen that starts at positionMs is collected first.
     */
    fun update(videos: List<VideoRecordRange>, positionMs: Long, collectAll: Boolean) {
        val config = thumbsConfig ?: return
        thumbsJob?.cancel()
        val job = scope.launch {
            val params = ThumbRequestParams(
                config,
                videos.mapTo(ArrayList()) { video ->
                    ThumbVideoRequestParams(
                        video.mediaId,
                        video.sourceUri,
                        LongRange(video.playFromMs, video.playToMs),
                        video.rotation,
                        video.getEffectiveSpeed()
                    )
                }
            )
            val task = handler ?: tasks.obtainTask(TASK_NAME, callback, null).also { handler = it }
            task.submitParams(context, params)
            if (isPaused) {
                task.cancelCollect()
            } else if (collectAll) {
                ThumbHandler.resetCollect(task)
            } else {
                requestThumbnails(positionMs, videos)
            }
        }
        thumbsJob = job
        job.invokeOnCompletion {
            if (thumbsJob === job) {
                thumbsJob = null
            }
        }
    }

    fun load(videos: List<VideoRecordRange>, positionMs: Long, collectAll: Boolean) = update(videos, positionMs, collectAll)

    /**
     * Collects the thumbs that the screen from positionMs (timeline time) shows: for each clip, the
     * part of that window that falls on it, in the clip's own ms.
     */
    fun requestThumbnails(positionMs: Long, videos: List<VideoRecordRange>) {
        val task = handler ?: return
        if (isPaused) return
        val screenMs = thumbsConfig?.screenDurationMs ?: settings.thumbSize
        var clipStartMs = 0L
        val ranges = videos.mapTo(ArrayList()) { video ->
            val durationMs = video.outputDurationMs
            val fromMs = (positionMs - clipStartMs).coerceAtLeast(0L)
            val toMs = (positionMs + screenMs - clipStartMs).coerceAtMost(durationMs)
            clipStartMs += durationMs
            if (fromMs <= toMs) {
                val speed = video.getEffectiveSpeed()
                LongRange((fromMs * speed).toLong(), (toMs * speed).toLong())
            } else {
                LongRange.EMPTY
            }
        }
        task.enqueue(CollectRange(ranges))
    }

    /** A paused cache stops collecting; resuming collects the last request again. */
    fun setPaused(paused: Boolean) {
        isPaused = paused
        val task = handler ?: return
        if (paused) {
            task.cancelCollect()
        } else {
            ThumbHandler.resetCollect(task)
        }
    }

    /**
     * Forgets the config, so the next viewport change loads again. release also drops the collector
     * and the thumbs it delivered.
     */
    fun invalidate(release: Boolean) {
        thumbsJob?.cancel()
        thumbsJob = null
        thumbsConfig = null
        if (release) {
            handler = null
            tasks.removeTask(TASK_NAME)
            thumbs.value = emptyMap()
        }
    }

    private companion object {
        const val TASK_NAME = "EditorV2"
        const val SCREEN_DURATION_MS = 10_000L
    }
}
