/*
 * Base view model for a timeline editor. It keeps the editor's clip list, selected clip and play
 * state in LiveData, and drives a pooled VideoPlayer. prepare must run before playback: it
 * acquires and configures the player and registers the effects listener, which release removes
 * again. Clip edits (replace, remove) go through updateClips, which can rearrange the list and
 * then refreshes the loading flag and the timeline index. Subclasses supply the track count,
 * current clip, selection and rearranging rules. Thumbnail results come back through the
 * ThumbsCallback methods into LiveData and a replaying flow.
 */
package app.editor3

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.util.Size
import android.view.SurfaceHolder
import androidx.lifecycle.SwitchedObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.SharedSuspendLambda
import app.effects7.AspectRatioProvider
import app.effects7.AspectRatioProvider2 as AspectRatioProviderImpl
import app.effects7.Vibrator2
import com.fenriro.sdk.ve.thumbs.ThumbHandler
import com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta
import com.fenriro.sdk.ve.thumbs.ThumbVideoRequestParams
import com.fenriro.sdk.ve.thumbs.ThumbsConfig
import com.fenriro.sdk.ve.thumbs.ThumbRequestParams
import com.fenriro.sdk.ve.thumbs.ThumbsCallback
import com.fenriro.sdk.ve.thumbs.EventHandler
import config.EffectConfig
import app.editor.ThunkDispatcher as ThunkDispatcher2
import app.editor9.AspectRatioDefaults
import app.editor9.CaptionsResult as CurrentClip
import app.editor9.EditorEffectsRepository
import app.editor9.ThumbnailCache
import effects2.TimelineItem
import app.stories.ConsumableValue
import app.viewport.ScreenViewport
import app.gallery3.DurationFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import app.editor3.PlaybackCallback2 as PlaybackListener
import app.parcel.base.ClipFactory
import app.parcel.base.VideoRecordRange
import app.editor.dialogs.MusicEditorViewModel
import app.effects6.EditorVideoScaleType
import app.effects6.VideoPlayerPool
import video.player.VideoPlayer
import app.effects.gl.EffectsRendererFactory
import app.torridex.SessionEditor
import app.torridex.TimelineEffect as SessionEffectEditor
import app.editor4.ThumbParams
import unnamed.AssetPathUtils
import java.util.SortedSet
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.abs
import kotlin.math.min

abstract class TimelineBaseViewModel<T : TimelineItem>(
    protected val playerFactory: VideoPlayerPool,
    rendererFactory: EffectsRendererFactory,
    @JvmField
    val settings: EditorEffectsRepository,
    protected val sessionStore: SessionEffectEditor,
    private val sizeCalculator: ClipFactory,
    private val effectsProvider: Vibrator2,
    protected val mediaProvider: DurationFormatter,
    protected val resourceProvider: EffectConfig,
    private val playerAdapter: EditorVideoScaleType,
    private val aspectProvider: AspectRatioProvider,
    private val timelineStore: AspectRatioDefaults,
    protected val playerState: ThumbnailCache
) : PlaybackViewModelBase(), ThumbsCallback {

    /**
     * Null until prepare runs, so every player call here is null-safe and does nothing before
     * then.
     */
    var player: VideoPlayer? = null
    /**
     * Replaced on each prepare by copies of the given clips, and passed to the player as its video
     * ranges.
     */
    @JvmField
    var items: MutableList<VideoRecordRange> = ArrayList()
    /**
     * Volatile so that setPlayState sees the latest position even when another thread writes it.
     */
    @Volatile
    var playbackPositionMs: Long = 0
    var currentTimeSec: Long = 0

    var currentIndex: Int = -1
    private var thumbGenerator: ThumbHandler? = null

    val thumbnailData: MutableLiveData<ResultVideoThumbsMeta> = MutableLiveData()

    // Thumb gen callbacks
    private val thumbsCallback: EventHandler = EventHandler(this)
    /**
     * Replays the latest map to new collectors and drops the oldest on overflow, so tryEmit in
     * onResult never fails.
     */
    private val mapFlow = MutableSharedFlow<Map<Int, Bitmap?>>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val sharedFlow: SharedFlow<Map<Int, Bitmap?>> = mapFlow.asSharedFlow()
    /**
     * Passed to every thumbnail task; release sets it to null, so later tasks get null.
     */
    private var progressCallback: ThunkDispatcher2? = ThunkDispatcher2(this, 12)

    /**
     * No replay or buffer: an emit with no collector is simply dropped.
     */
    val seekRequests = MutableSharedFlow<Int>()

    // Effect state
    @JvmField
    val playing: MutableLiveData<Boolean> = MutableLiveData(false)
    @JvmField
    val timelineIndexData: MutableLiveData<Int> = MutableLiveData()
    @JvmField
    val viewportState: MutableLiveData<ScreenViewport> = MutableLiveData()

    // Clips info
    private var clips: MutableLiveData<List<T>?> = MutableLiveData(emptyList())
    /**
     * The same LiveData object as clips, so its observers see every update.
     */
    val clipsData: MutableLiveData<List<T>?> get() = clips
    @get:JvmName("getSelectedClipData") val selectedClip = MutableLiveData<T?>(null)

    // UI
    val reloadData: MutableLiveData<EffectsData> = MutableLiveData()
    val errorData: MutableLiveData<ConsumableValue<CurrentClip>> = MutableLiveData()

    // MVVM notification
    val stateFlow: MutableStateFlow<Boolean> = MutableStateFlow(true)

    private val lifecycleObserver: SwitchedObserver = SwitchedObserver(this, 1)

    /**
     * Removes the forever observer added in init; otherwise it would outlive the view model.
     */
    override fun onCleared() {
        timelineIndexData.removeObserver(lifecycleObserver)
        super.onCleared()
    }

    /**
     * The plan decides whether to rearrange: a total above zero reorders around plan.top,
     * otherwise the list is stored as given. Setting .value needs the main thread.
     */
    fun updateClips(clips: List<T>, isSync: Boolean) {
        val plan = buildPlan(clips, isSync)
        val reload = if (plan.total > 0) {
            rearrangeClips(plan.top, clips)
        } else {
            clips
        }
        this.clips.value = reload

        updateLoadingState()
        refreshTimelineIndex()
    }

    /**
     * The default plan has total 0, so updateClips stores clips unchanged unless a subclass
     * overrides this.
     */
    open fun buildPlan(clips: List<T>, isSync: Boolean): ExcessLines = ExcessLines(0, 0)

    /**
     * Undoes what prepare and generateThumbs set up, and empties the clip list.
     */
    open fun release() {
        settings.effectsCallbacks.remove(effectsCallback)
        clearSelection()
        thumbGenerator?.cancelCollect()
        progressCallback = null
        clips.value = emptyList()
    }

    open fun clearSelection() {
        selectedClip.postValue(null)
    }

    /**
     * Does nothing when prepare has not set a player.
     */
    fun setSurface(surface: SurfaceHolder) {
        player?.addSurfaceCallback(surface)
        player?.let { playerFactory.bindPlayer(it) }
    }

    /**
     * Preview size comes from getPreviewSize. When the acquired player is not running, the player
     * is still stored but left unconfigured, and only a warning is logged.
     */
    open fun prepare(surface: SurfaceHolder, clips: List<VideoRecordRange>) {
        val resolution = getPreviewSize()
        val player = playerFactory.acquire(resolution, false)
        val items = clips.mapTo(ArrayList(clips.size)) { clip ->
            clip.copy(additionalAudioSourceVolume = settings.baseScaleY)
        }
        this.items = items.toMutableList()

        this.player = player
        if (player.isRunning()) {
            player.run {
                // Muted only when this instance is a MusicEditorViewModel.
                setMuted(this@TimelineBaseViewModel is MusicEditorViewModel)
                setScaleMode(playerAdapter)
                setPlaybackSettings(playbackCallback)

                addSurfaceCallback(surface)

                setSpeed(settings.baseScaleX)
                setVideoRanges(0, this@TimelineBaseViewModel.items)
                setSegments(settings.effectStore)
                // Added here and removed in release; the same listener object is used both times.
                settings.effectsCallbacks.add(effectsCallback)

                setClips(settings.musicEffects.toList() as List<T>)
            }
            return
        }
        Log.w("TimelineBaseViewModel", "Player error: Player is not prepared", null)
    }

    open fun setClips(clips: List<T>) {
        player?.setOverlays(clips)
    }

    /**
     * Acts only when the state changes. immediate sets the value synchronously (main thread only);
     * otherwise postValue defers it.
     */
    fun setPlayState(play: Boolean, immediate: Boolean) {
        Log.d("TimelineBaseViewModel", "setPlayState current = ${playing.value}, playing = $play")
        if (playing.value != play) {
            if (immediate) {
                playing.value = play
            } else {
                playing.postValue(play)
            }
            if (play) {
                clearSelection()
                val pos = timelineIndexData.value ?: 0
                // Restarts from 0 when the position is within 100 ms of the timeline index. For
                // example, position 5000 and index 4950 differ by 50, so playback starts from 0.
                if (abs(playbackPositionMs - pos) <= 100) {
                    player?.seek(0, false)
                }
                player?.play(false)
            } else {
                player?.pause()
            }
        }
    }

    /**
     * Pauses before selecting, so a selection never coexists with playback.
     */
    fun selectClip(clip: T) {
        setPlayState(false, false)
        selectedClip.value = clip
    }

    fun getSelectedClip(): T? = selectedClip.value

    protected abstract fun applyClip(clip: T)

    /**
     * A null clip, or the clip already selected, clears the selection; any other clip is applied
     * through the subclass.
     */
    fun toggleClip(clip: T?) {
        setPlayState(false, false)
        if (clip != null && getSelectedClip() != clip) {
            applyClip(clip)
            return
        }
        clearSelection()
    }

    fun seekTo(positionMs: Int) {
        player?.seek(positionMs, false)
    }

    /**
     * No-op while playing.value is null.
     */
    fun togglePlay() {
        playing.value?.also { setPlayState(!it, false) }
    }

    /**
     * Writes the value back, or 0 if it is unset; LiveData notifies observers even for an equal
     * value, so this re-triggers them.
     */
    fun refreshTimelineIndex() { timelineIndexData.value = timelineIndexData.value ?: 0 }

    /**
     * Pauses first, then emits on Dispatchers.Default, so collectors get the position later.
     */
    fun requestSeek(positionMs: Int) {
        setPlayState(false, false)
        viewModelScope.launch(Dispatchers.Default) { seekRequests.emit(positionMs) }
    }

    fun updateLoadingState() {
        stateFlow.value = findCurrentClip() == null
    }

    // Posts the current clip as an error event; true when there is none.
    fun checkCurrentClip(): Boolean {
        val currentClip = findCurrentClip()
        if (currentClip != null) {
            errorData.value = ConsumableValue(currentClip)
        }
        return currentClip == null
    }

    protected abstract fun shouldDeleteClip(clip: T): Boolean

    /**
     * Prefers the free track whose next clip after start lies furthest away. A track with no later
     * clip counts as Long.MAX_VALUE and wins. On ties, maxByOrNull keeps the first, so the lowest
     * track index wins because the set is sorted. Returns null when no track is free.
     */
    open fun findBestTrack(start: Long, end: Long, clips: List<T>): Int? {
        return findFreeTracks(start, end, clips).map { track ->
            val nextClip = clips.filter { clip ->
                clip.timelineIndex == track && clip.startOnTimelineMs > start
            }.minByOrNull { it.startOnTimelineMs }
            track to (nextClip?.startOnTimelineMs ?: Long.MAX_VALUE)
        }.maxByOrNull { it.second }?.first
    }

    abstract fun rearrangeClips(targetIndex: Int, clips: List<T>): List<T>

    /**
     * Looks only at clips on the same track, other than the selected one, that start at or after
     * startMs, and caps the result at maxDurationMs. For example, startMs 1000, next clip at 4000
     * and a cap of 5000 give 3000; with no such clip the result is 5000.
     */
    fun distanceToNextClip(startMs: Long, timelineIndex: Int, maxDurationMs: Long): Long {
        val nextClip = getClips().filter { clip ->
            clip.uuid != selectedClip.value?.uuid && clip.timelineIndex == timelineIndex && clip.startOnTimelineMs >= startMs
        }.minByOrNull { it.startOnTimelineMs }
        return nextClip?.let { min(it.startOnTimelineMs - startMs, maxDurationMs) } ?: maxDurationMs
    }

    /**
     * Uses the session's saved aspect ratio, and falls back to the provider's default when none is
     * stored.
     */
    fun getPreviewSize(): Size {
        return sizeCalculator.resolveSize(
            resolution = resourceProvider.resolution,
            aspectRatio = (sessionStore as SessionEditor).loadAspectSettings()?.aspectRatio
                ?: (aspectProvider as AspectRatioProviderImpl).createAspectRatio()
        )
    }

    /**
     * A clip blocks its track when start <= its start + duration and its start - end <= start.
     * Example: start 1000, end 3000, and a clip at 2000 lasting 500 give 1000 <= 2500 and -1000 <=
     * 1000, so that track is occupied. Candidate tracks are 0 until clipCount().
     */
    fun findFreeTracks(start: Long, end: Long, clips: List<TimelineItem>): SortedSet<Int> {
        val nearClips = clips.filterTo(AssetPathUtils.newArrayList(clips)) { clip ->
            val clipStart = clip.startOnTimelineMs - end
            val clipEnd = clip.startOnTimelineMs + clip.effectDurationMs
            start <= clipEnd && clipStart <= start
        }
        val occupied = nearClips.map { it.timelineIndex }.toSet()
        val allTracks = (0 until clipCount()).toSet()
        return allTracks.subtract(occupied).toSortedSet()
    }

    /**
     * Matches by uuid and returns whether any clip matched; the list is pushed through updateClips
     * even when none did.
     */
    fun replaceClip(clip: T): Boolean {
        val clips = getClips()
        var replaced = false
        val updated = clips.map { existing ->
            if (existing.uuid == clip.uuid) {
                replaced = true
                clip
            } else {
                existing
            }
        }
        // Re-applies the clip when it is the selected one, so the selection shows the new values.
        updateClips(updated, isSync = false)
        val selected = getSelectedClip()
        if (selected?.uuid == clip.uuid) {
            applyClip(clip)
        }
        refreshTimelineIndex()
        return replaced
    }

    fun getClips(): List<T> = clips.value.orEmpty()

    /**
     * Drops every clip with the same uuid. Files are deleted only when the subclass's
     * shouldDeleteClip says so.
     */
    fun removeClip(clip: T) {
        val clips = getClips()
        if (shouldDeleteClip(clip)) {
            deleteClipFiles(clip)
        }
        updateClips(clips.filter { it.uuid != clip.uuid }, isSync = false)
    }

    /**
     * Deletes session-directory files whose name without extension is the clip's uuid. A null
     * listFiles deletes nothing, and failed deletes are ignored.
     */
    protected open fun deleteClipFiles(clip: T) {
        val uuid = clip.uuid.toString()
        val editor = sessionStore as SessionEditor
        Log.d("SessionEditor", "Clear files")
        editor.getSessionDir().listFiles()
            ?.filter { it.nameWithoutExtension == uuid }
            ?.forEach { file -> file.delete() }
    }

    /**
     * Builds one request per item over its playFromMs..playToMs range. Results arrive later
     * through onItems and onResult.
     */
    fun generateThumbs(it: Context, params: ThumbParams, items: List<VideoRecordRange>) {
        val thumbParams = ThumbRequestParams(
            ThumbsConfig(
                params.imageWidth,
                params.imageHeight,
                params.numImagesPerScreen * params.scale,
                10_000L,
                true
            ),
            items.mapTo(ArrayList()) { item ->
                ThumbVideoRequestParams(
                    item.mediaId,
                    item.sourceUri,
                    LongRange(item.playFromMs, item.playToMs),
                    item.rotation
                )
            }
        )
        thumbGenerator = playerState.obtainTask("EditorV1", thumbsCallback, progressCallback)
        thumbGenerator?.submitParams(it, thumbParams)
        thumbGenerator?.let { generator -> ThumbHandler.resetCollect(generator) }
    }

    /**
     * A single listener instance, so the remove in release matches the add in prepare.
     */
    private val effectsCallback = EffectsChangeListener(this, 16)

    private val playbackCallback = PlaybackListener(this, 1)

    /**
     * Runs after every property above it, so both listeners already exist when it runs.
     */
    init {
        // The started block is a prebuilt suspend lambda bound to this view model.
        viewModelScope.launch(EmptyCoroutineContext, block = SharedSuspendLambda(this, 3) as suspend CoroutineScope.() -> Unit)
        timelineIndexData.observeForever(lifecycleObserver)
    }

    override fun onError(e: Throwable) {}

    /**
     * Every map goes to sharedFlow; only the latest is replayed.
     */
    override fun onResult(map: Map<*, *>) {
        mapFlow.tryEmit(map as Map<Int, Bitmap?>)
    }

    /**
     * Stores the total duration divided by 1000: 12_500_000 microseconds gives 12_500. Then it
     * publishes the metadata and refreshes stateFlow.
     */
    override fun onItems(meta: ResultVideoThumbsMeta) {
        currentTimeSec = meta.totalDurationMicroSec / 1000L
        thumbnailData.value = meta
        updateLoadingState()
    }

    protected abstract fun clipCount(): Int

    protected abstract fun findCurrentClip(): CurrentClip?
}

// The callbacks' class alone: a type alias, unlike an import alias, leaves out app.audio.encode's
// top-level CallbackAdapter(ErrorCallback, ErrorSource) function of the same name.
private typealias CallbackAdapterClass = app.audio.encode.CallbackAdapter

// The effects listener as EditorEffectsRepository.effectsCallbacks holds it: kind 16 hands the
// repository's effects to the view model's player (setSegments).
private fun EffectsChangeListener(viewModel: TimelineBaseViewModel<*>, kind: Int): (effects2.Effects) -> Unit {
    val adapter = CallbackAdapterClass(viewModel, kind)
    // Wrapping the adapter in a lambda gives the repository the function type it stores.
    return { effects -> adapter(effects) }
}
