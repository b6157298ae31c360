package trimmer

import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.util.Log
import android.util.Range
import android.view.SurfaceHolder
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import aspects.AspectSource
import aspects.AspectsData
import app.effects7.VideoSourceType as ClipSource
import app.effects7.LazyAction as SessionFlagInitializer
import app.parcel.base.VideoRecordRange as Clip
import app.parcel.base.ClipFactory
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.ve.data.EditorAspectSource
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import com.fenriro.sdk.ve.thumbs.CollectRange
import com.fenriro.sdk.ve.thumbs.ThumbHandler
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread
import com.fenriro.sdk.ve.thumbs.ThumbVideoRequestParams
import com.fenriro.sdk.ve.thumbs.ThumbsConfig
import com.fenriro.sdk.ve.thumbs.ThumbRequestParams
import com.fenriro.sdk.ve.thumbs.EventHandler
import app.gallery3.MetadataRetrieverWrapper as MediaInfo
import app.gallery3.TrackData as MusicTrack
import app.gallery3.AdvancedAudioVolumeParams as Navigator
import app.gallery3.CheckableData as SelectableItem
import dispatchers.AppDispatchers
import config.ConfigProvider as PerformanceClass
import app.audio2.DurationExtractor
import app.stories.BaseViewModel as BaseEditorViewModel
import app.editor3.EditorState
import app.editor3.PlaybackCallback2 as PlayerListener
import effects2.Effects as EffectsBundle
import effects2.VisualTimedEffect as TransitionEffect
import java.util.Stack
import app.stories.ConsumableValue as Event
import app.ui.FileUtils
import app.decoder.EditorUtils
import java.io.IOException
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import files.SessionFiles
import video.player.VideoPlayer
import playback.PlaybackHandlerCallback
import app.torridex.SessionEffectsWriter
import app.torridex.SessionEditor
import app.editor4.DeferredAction as ControllerSeek
import app.editor4.PlayerAction as ControllerStart
import timeline.InsufficientSpace
import timeline.PreparationFailed
import timeline.TimeInfo
import timeline.TimelineData as TimelineState
import timeline.TooLong
import timeline.TooShort
import app.result.ErrorResult
import app.video.TrackUtils as ClipDurations
import app.video.FrameRanges as TimeMapper
import trimmer.TrimThread as AudioPreparationThread
import trimmer.TrimmerState as TrimMode
import trimmer.TransitionsState as TransitionMode
import tool.DurationBounds
import app.editor9.EditTool as TrimmerTool
import app.effects.transition.NoopTransitionEffect as NoTransitionEffect
import app.effects.transition.EmptyTransitionProvider as NoTransitionProvider
import app.effects.transition.TransitionData as Transition
import app.editor4.EditorConfig
import app.dialog.AlertDialogHelper
import app.gallery3.DurationFormatter
import app.media.VideoDecoderFactory
import app.torridex.TimelineEffect
import drafts.DraftsManager
import config.EffectConfig
import app.stories.ScreenProvider
import app.editor4.ExoAudioPlayer
import app.settings.ContextStore
import app.effects7.Vibrator2
import app.editor2.AspectViewModel
import app.effects6.VideoPlayerPool
import app.editor9.AspectRatioDefaults
import app.editor9.ThumbnailCache
import app.editor9.EditorEffects
import app.editor9.EditorEffectsRepository
import app.editor9.EditorTrackAnalyzer
import app.media.model.PermissionPolicy
import app.media.model.MediaPickerSource
import analytics.ActionType
import app.analytics.VideoAction
import java.util.Locale
import java.lang.ref.WeakReference
import android.content.Intent
import app.stories.ContentItem
import app.stories.Screen
import android.graphics.Bitmap
import kotlinx.coroutines.flow.map
import alerttypes.AlertType
import app.effects7.ClipConfirmation
import app.effects7.Dimensions
import trim.TrimResult

class TrimmerFragment(
    val context: Context,
    val config: EditorConfig,
    val mediaProvider: AlertDialogHelper,
    val settingsProvider: DurationFormatter,
    val playerFactory: VideoDecoderFactory,
    val effectsSource: TimelineEffect,
    val session: DraftsManager,
    val clipFactory: ClipFactory,
    val featureFlags: EffectConfig,
    val navigatorHost: ScreenProvider,
    val playerController: ExoAudioPlayer,
    val aspectSource: AspectSource,
    val editor: ContextStore,
    val eventLogger: Vibrator2,
    val aspectHolder: AspectViewModel,
    val playerPool: VideoPlayerPool,
    val durationExtractor: DurationExtractor,
    val mediaDurationReader: DurationExtractor,
    val enableThumbs: Boolean,
    val cleaner: AspectRatioDefaults,
    val thumbnailState: ThumbnailCache,
    val transitionCatalog: AspectSelector,
    val effectsCatalog: EditorEffects,
    val volumeSettings: EditorEffectsRepository,
    val overlayConfig: EditorTrackAnalyzer,
    val performanceTier: PermissionPolicy,
    val trimmerParams: MediaPickerSource,
) : BaseEditorViewModel() {
    var navigator: Navigator? = null
    var recordToSave: Clip? = null
    var videoPlayer: VideoPlayer? = null
    var thumbsHandler: ThumbHandler? = null
    var thumbsSource: ThumbsConfig? = null
    var overlayThumbsHandler: ThumbHandler? = null
    var overlayThumbsSource: ThumbsConfig? = null
    var preparationThread: AudioPreparationThread? = null
    var trimClip: Clip? = null
    var selectedIndex = 0
    var seekOffset: Long = 0L
    var lastPosition: Long = 0L
    var wasPlaying: Boolean? = null
    var sourceMedia: MusicTrack? = null
    var trimJob: Job? = null
    var pendingTransition: Transition? = null
    var volumeChanging = false

    val navigationEvent = MutableLiveData<Any>()
    val messageEvent = MutableLiveData<Any>()

    val timelineState = MutableLiveData(
        TimelineState(
            clips = emptyList(),
            transitions = emptyList(),
            hasStateChanged = true,
            seekOffset = 0L,
        )
    )
    val pendingTimeline = MutableLiveData<TimelineState>()
    val editedTimeline = MutableLiveData<TimelineState>()

    // Timeline shown to the user: the edited one, a transition preview or a reordering preview
    val timelineMerged = MediatorLiveData<TimelineState>().apply {
        // Whichever source changed last wins.
        addSource(timelineState) { state ->
            value = state
        }
        addSource(pendingTimeline) { snapshot ->
            value = snapshot
        }
        addSource(editedTimeline) { snapshot ->
            value = snapshot
        }
    }

    val selectedClipState = MutableLiveData<Clip?>(null)
    val playheadPosition = MutableLiveData<Long>()
    val editorState = MutableLiveData<trimmer.EditorState>(TimelineMode())
    val timeInfo = MutableLiveData<TimeInfo>()
    val playbackState = MutableLiveData(EditorState.PAUSED)
    val pendingSeek = MutableLiveData<Any>()
    val errorEvents = androidx.lifecycle.MutableLiveData<Event<Any>>()
    val rotationState = MutableLiveData<Rotation?>()
    // The thumbnail callbacks' results: the timeline's thumbs meta and the trimmer's thumbs params
    val clipsBuffer = MutableLiveData<Event<com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta>>()
    val trimThumbsParams = MutableLiveData<Event<app.editor9.TrimmerParams>>()

    init {
        Bundle()
        aspectHolder.refresh()
    }

    val aspectList = MutableLiveData<List<SelectableItem<AspectSettings>>>(
        run {
            val aspects = (aspectSource as EditorAspectSource).aspectsData().allAspects
            aspects.map { aspect ->
                val isSelected = aspect.javaClass == currentAspect().javaClass || aspects.size == 1
                SelectableItem(if (isSelected) currentAspect() else aspect, isSelected)
            }
        }
    )

    val selectableClips = MediatorLiveData<List<SelectableItem<Clip>>>().apply {
        val publish = Observer<TimelineState> { timeline ->
            value = timeline.clips.mapIndexed { index, clip ->
                SelectableItem(clip, index == selectedIndex)
            }
        }
        addSource(editedTimeline, publish)
        addSource(timelineState, publish)
    }

    val inSelection = MutableLiveData(true)

    val toolList = MediatorLiveData<List<SelectableItem<TrimmerTool>>>().apply {
        addSource(selectedClipState.distinctUntilChanged()) {
            value = buildTools(inSelection.value ?: true)
        }
        addSource(inSelection) { enabled ->
            value = buildTools(enabled)
        }
    }

    val transitionList = MutableLiveData<List<SelectableItem<TransitionEffectProvider>>>(
        run {
            val providers = ArrayList<TransitionEffectProvider>()
            providers.add(NoTransitionProvider())
            providers.addAll(effectsCatalog.transitions.filterIsInstance<TransitionEffectProvider>())
            providers.map {
                // "No transition" is always first and initially selected.
                SelectableItem(it, it is NoTransitionProvider)
            }
        }
    )

    /**
     * Replay 1 with 2 extra buffer slots, so a late collector still gets the latest value.
     */
    val dragEvents = MutableSharedFlow<Map<*, *>>(1, 2)
    val scrollEvents = MutableSharedFlow<Any?>(1, 2)
    val timelineBounds = DurationBounds(config.maxTotalVideoDurationMs, config.minTotalVideoDurationMs, config.trimmerMinSourceVideoDurationMs)

    val displayedClips = timelineMerged.map { it.clips }
    var visibleRanges: List<Any> = emptyList()
    var zoomScale = 1.0
    val thumbsCallback = ThumbnailCallback(this, 0)
    val overlayThumbsCallback = ThumbnailCallback(this, 1)
    val timeMapper = TimeMapper()
    var snapTolerance = config.snapInterval

    @JvmField
    val mainHandler = Handler(
        Looper.getMainLooper(),
        PlaybackHandlerCallback(this, 4),
    )
    val playerListener = PlayerListener(this, 5)
    var sourceDuration: Long = -1L
    val aspectObserver = androidx.lifecycle.SwitchedObserver(this, 11)
    val idleLazy = lazy(LazyThreadSafetyMode.NONE, SessionFlagInitializer(this, 5) as () -> Boolean)

    init {
        aspectList.observeForever(aspectObserver)
        toolList.value = buildTools(true)
    }

    fun applyTimeline(state: TimelineState) {
        val clips = state.clips
        // The mapper is updated even when the player is not prepared, so position mapping stays
        // current.
        timeMapper.update(clips, false)
        val player = videoPlayer
        if (player != null && player.isRunning()) {
            player.setVideoRanges(state.seekOffset.toInt(), clips)
            timeMapper.update(clips, false)
            if (config.supportsTransitions) {
                val effects = buildTransitionEffects(clips, state.transitions)
                player.setSegments(EffectsBundle(visualStack = effects.toCollection(Stack())))
            }
        }
    }

    fun saveTimedEffects() {
        val state = timelineState.value
        // Without a timeline state, an empty effect list is written.
        val effects = if (state != null) buildTransitionEffects(state.clips, state.transitions) else emptyList()
        val data = EditorUtils.toSerializableTimedEffects(effects)
        val sessionEditor = effectsSource as SessionEditor
        val writer = sessionEditor.sessionFileRepository
        val file = SessionFiles.fileFor(sessionEditor, writer, "serializeTimedEffects")
        writer.invokeSynchronized(file, SessionEffectsWriter(writer, data, file, 0))
    }

    fun saveVolumeChanges() {
        val original = volumeSettings.baseScaleX
        val additional = volumeSettings.baseScaleY
        Log.d(TAG, "saveVolumeChanges: original = $original, additional = $additional")
        val sessionEditor = effectsSource as SessionEditor
        sessionEditor.saveEditorEffects(
            sessionEditor.loadEditorEffects().copy(
                videoVolume = original,
                additionalSourceVolume = additional,
            )
        )
    }

    // Maps a timeline position to the position inside the source music track
    fun musicPosition(position: Long): Long {
        val clip = trimClip ?: clips().getOrNull(selectedIndex)
        // In trim mode the offset counts camera clips before the clip, minus the trim start of the
        // clip being edited. Otherwise it subtracts the length of the non-camera clips before it.
        val shift = if (clip != null) {
            val passedClips = clips().takeWhile { it.mediaId != clip.mediaId }
            val sameSourceClips = passedClips.filter {
                if (isTrimming()) it.type == ClipSource.CAMERA else it.type != ClipSource.CAMERA
            }
            val total = ClipDurations.totalDuration(sameSourceClips, false)
            if (isTrimming()) {
                total - (trimClip?.playFromMs?.toInt() ?: 0)
            } else {
                -total
            }
        } else {
            0L
        }
        val absolute = shift + position
        val duration = sourceDuration
        val start = sourceMedia?.fromMs ?: 0L
        // sourceDuration must be non-zero before this runs, since a zero divisor throws
        // ArithmeticException. Positions past the end of the track wrap: with duration 30000 and
        // absolute 70000, 70000 / 30000 = 2, so the result is 70000 % 30000 = 10000 plus the start
        // offset.
        if (absolute / duration >= 1L) {
            return abs(absolute % duration) + start
        }
        return start + absolute
    }

    fun exceedsMaxResolution(clip: Clip): Boolean {
        val uri = clip.sourceUri
        val info = runCatching {
            val retriever = MediaMetadataRetriever()
            runCatching { retriever.setDataSource(context, uri) }.onFailure { retriever.release() }.getOrThrow()
            MediaInfo(retriever)
        }.getOrNull()
        val size = info?.use {
            Pair(it.width, it.height)
        } ?: Pair(0, 0)
        // The limit applies to width times height: 1920 × 1080 = 2,073,600 exceeds it. Metadata
        // that cannot be read counts as 0 × 0, so the clip never exceeds the limit.
        return size.first * size.second > 1_166_400
    }

    fun isTrimming(): Boolean = editorState.value is TrimMode

    fun updateTrimThumbs(position: Long) {
        val source = overlayThumbsSource ?: return
        val thumbList = thumbRanges(
            position,
            source,
            listOfNotNull(trimClip),
            true,
        )
        overlayThumbsHandler?.apply {
            removeMessages(2)
            enqueue(CollectRange(thumbList))
        }
    }

    fun updateTimeInfo() {
        // In trim mode the duration is the trimmed length of one clip. In timeline mode it is -1
        // and only the per-clip durations are given.
        val range: Pair<List<Long>, Long> = if (editorState.value is TrimMode) {
            val newClip = trimClip ?: clips().getOrNull(selectedIndex)
            if (newClip != null) {
                Pair(clipDurations(listOf(newClip)), newClip.playToMs - newClip.playFromMs)
            } else {
                Pair(emptyList(), 0L)
            }
        } else {
            Pair(clipDurations(clips()), -1L)
        }
        timeInfo.value = TimeInfo(
            duration = range.second,
            ranges = range.first,
        )
    }

    fun pause() {
        videoPlayer?.pause()
        playerController.pause()
        playbackState.value = EditorState.PAUSED
    }

    fun applyChanges() {
        val timelineState = editorState.value
        when (timelineState) {
            is AspectMode -> {
                saveAspect()
                setEditorState(TimelineMode())
            }

            is ReorderMode -> {
                val list = selectableClips.value ?: emptyList()
                selectedClipState.value = list.firstOrNull { it.checked }?.data
                if (selectedClipState.value != null) {
                    seekToSelectedClip()
                }
                val availableTimeline = editedTimeline.value
                if (availableTimeline != null) {
                    val clips = availableTimeline.clips
                    // The transitions are built from the timeline before reordering, so a provider
                    // stays with the clip it starts from.
                    this.timelineState.value = TimelineState(clips, buildTransitions(clips))
                    launchTimelineUpdate()
                    applySelectedAspect()
                    updateThumbs()
                }
                setEditorState(TimelineMode())
            }

            is TransitionMode -> {
                pendingTransition?.let { pendingTransition ->
                    val clipId = pendingTransition.left
                    val clipIndex = clips()
                    val newTransitions = transitions().map {
                        if (it.left == clipId) {
                            it.copy(provider = pendingTransition.provider)
                        } else {
                            it
                        }
                    }
                    val listIndex = clipIndex.indexOfFirst {
                        it.mediaId == clipId
                    }
                    val totalDuration = clipIndex.take(listIndex + 1).sumOf {
                        it.rangeDurationMs
                    }
                    this.timelineState.value = TimelineState(
                        clips = clipIndex,
                        transitions = newTransitions,
                        hasStateChanged = true,
                        seekOffset = totalDuration - 500L,
                    )
                    launchTimelineUpdate()
                }
                setEditorState(TimelineMode())
            }

            is TrimMode -> {
                // Both copies are set on entering TrimMode. Applying without them throws
                // IllegalStateException.
                val newClip = trimClip ?: error("New trim range must exist!")
                val asset = recordToSave ?: error("VideoRecordRage to save must exist!")
                asset.playFromMs = newClip.playFromMs
                asset.playToMs = newClip.playToMs
                asset.rotation = newClip.rotation
                val clipIndex = clips().indexOfFirst {
                    it.mediaId == asset.mediaId
                }
                // The saved record is written back only if its id is still on the timeline.
                if (clipIndex > -1) {
                    replaceClip(clipIndex, asset)
                }
                launchTimelineUpdate()
                setEditorState(TimelineMode())
            }

            else -> {
                val totalDuration = ClipDurations.totalDuration(clips(), false)
                // One frame of tolerance on each side of the allowed duration
                val lowerBound = timelineBounds.min - 33
                // The bounds are inclusive. With min 3000 a total of 2967 is still valid and 2966
                // is NOT_ENOUGH.
                val upperBound = timelineBounds.max + 33
                val check = if (totalDuration in lowerBound..upperBound) {
                    DurationCheck.VALID
                } else if (totalDuration < lowerBound) {
                    DurationCheck.NOT_ENOUGH
                } else {
                    DurationCheck.OUT_OF_RANGE
                }
                val result: Event<Any>
                if (check == DurationCheck.VALID) {
                    val duration = clips().sumOf { it.rangeDurationMs }
                    if (TimelineEffect.applyProgress(effectsSource, duration)) {
                        result = Event(ExportStarted)
                        pause()
                        cancelPreparation(false)
                        // Devices below PERF_C3_MEDIUM with any clip over the pixel limit go
                        // through AudioPreparationThread. All others save the effects, volume and
                        // clips directly.
                        val collectionSmall = editor.performanceClass < PerformanceClass.PERF_C3_MEDIUM
                        val hasLargeClip = clips().any {
                            exceedsMaxResolution(it)
                        }
                        if (collectionSmall && hasLargeClip) {
                            val thread = AudioPreparationThread(this)
                            thread.start()
                            preparationThread = thread
                        } else {
                            viewModelScope.launch(Dispatchers.IO) {
                                saveTimedEffects()
                                saveVolumeChanges()
                            }
                            (effectsSource as SessionEditor).saveEditorVideos(clips())
                            // postValue delivers on the main thread later, so the ExportStarted
                            // set just below reaches observers before ExportReady.
                            errorEvents.postValue(Event(ExportReady(clips(), sourceMedia)))
                        }
                    } else {
                        result = Event(ErrorResult(InsufficientSpace()))
                    }
                } else {
                    result = if (check == DurationCheck.NOT_ENOUGH) {
                        Event(ErrorResult(TooShort()))
                    } else {
                        Event(ErrorResult(TooLong()))
                    }
                }
                errorEvents.value = result
            }
        }
    }

    fun play() {
        videoPlayer?.play(true)
        playbackState.value = EditorState.PLAYING
    }

    fun preparePlayer(holder: SurfaceHolder, media: MusicTrack?) {
        val resolution = featureFlags.resolution
        val aspectRatio = currentAspect().aspectRatio
        val size = clipFactory.resolveSize(resolution, aspectRatio)
        val player = playerPool.acquire(size, false)
        videoPlayer = player
        volumeSettings.syncBaseScale()
        // Volume, clips, surface, listener and effects are set only on a prepared player.
        // Otherwise only a warning is logged and the editor state is left as it was.
        if (player.isRunning()) {
            val originalVolume = volumeSettings.baseScaleX
            val additionalVolume = volumeSettings.baseScaleY
            videoPlayer?.setSpeed(originalVolume)
            val volumeClips = applyVolume(clips(), additionalVolume)
            videoPlayer?.setVideoRanges(playheadPosition.value?.toInt() ?: 0, volumeClips)
            player.addSurfaceCallback(holder)
            player.setPlaybackSettings(playerListener)
            player.setSegments(EffectsBundle(visualStack = buildTransitionEffects(clips(), transitions()).toCollection(Stack())))
            player.setOverlays(emptyList<Any>())
            if (media != null) {
                val uri = media.localUri
                sourceMedia = media
                val duration = try {
                    if (media.hasEndTime) {
                        media.durationMs
                    } else {
                        durationExtractor.getDurationFromPath(uri.normalizeScheme().path!!)
                    }
                } catch (e: IllegalArgumentException) {
                    Log.w(TAG, "DurationExtractor exception: " + e.message, null)
                    null
                } catch (e: IOException) {
                    Log.w(TAG, "DurationExtractor exception: " + e.message, null)
                    null
                }
                // If the duration cannot be read, sourceDuration keeps its previous value and the
                // music controller is not started.
                if (duration != null) {
                    sourceDuration = duration
                    playerController.prepareTrack(uri)
                    val position = playheadPosition.value ?: 0L
                    playerController.dispatch(ControllerSeek(1, position, playerController))
                    playerController.dispatch(ControllerStart(playerController, 0))
                }
            }
            setEditorState(TimelineMode())
            return
        }
        Log.w(TAG, "Player error: Player is not prepared", null)
    }

    fun seekToSelectedClip() {
        val toolList = selectableClips.value ?: emptyList()
        val passedDuration = toolList.takeWhile { !it.checked }.sumOf {
            it.data.rangeDurationMs
        }
        // The seek target is 1 ms past the end of the preceding clips.
        videoPlayer?.seek(passedDuration.toInt() + 1, false)
    }

    fun selectAspect(settings: AspectSettings) {
        val availableAspects = aspectList.value ?: emptyList()
        val checkedIndex = availableAspects.indexOfFirst {
            it.checked
        }
        val index = availableAspects.indexOfFirst {
            it.data.javaClass == settings.javaClass
        }
        // Reselecting the current aspect does nothing, except for Original, which always
        // recomputes its video ranges from the current clips.
        if (checkedIndex == index && settings !is EditorAspectSettings.Original) {
            return
        }
        val aspects = (aspectSource as EditorAspectSource).aspectsData().allAspects
        val selectedAspects = aspects.mapIndexed { position, aspectSettings ->
            val isSelected = position == index || aspects.size == 1
            if (isSelected && aspectSettings is EditorAspectSettings.Original) {
                aspectSettings.setVideoRanges(clips())
            }
            SelectableItem(aspectSettings, isSelected)
        }
        aspectList.value = selectedAspects
    }

    fun launchTimelineUpdate() {
        // Only the latest save survives a quick series of edits. clips() is read when the
        // coroutine runs, so the newest timeline is written.
        trimJob?.cancel(null)
        trimJob = viewModelScope.launch(AppDispatchers.dispatchers.io) {
            (effectsSource as SessionEditor).saveEditorVideos(clips())
        }
    }

    fun setAdditionalVolume(volume: Float) {
        val state = timelineState.value ?: return
        val newClips = applyVolume(state.clips, volume)
        timelineState.value = state.copy(clips = newClips)
        videoPlayer?.setVideoRanges(-1, newClips)
        volumeSettings.baseScaleY = volume
    }

    fun setEditorState(state: trimmer.EditorState) {
        var newState = state
        lastPosition = playheadPosition.value ?: 0L
        // Every branch runs before editorState is assigned at the end, so isTrimming() and
        // editorState.value still report the state being left.
        when (state) {
            is TrimMode -> {
                val clip = state.recordToTrim
                val clipId = clip.mediaId
                val found = clips().firstOrNull { it.mediaId == clipId }
                val record = found?.copy()
                // recordToSave and trimClip are separate copies. Trim edits change only trimClip
                // until applyChanges copies the range and rotation onto recordToSave.
                recordToSave = record
                val trimmed = record?.copy()
                trimClip = trimmed
                rotationState.value = trimmed?.rotation
                selectedClipState.value = clip
                val passedDuration = durationBefore(clips(), clipId)
                val position = playheadPosition.value
                // This is the playhead relative to the start of the clip being trimmed.
                seekOffset = if (position != null) position - passedDuration else 0L
                val indexedClip = clips().withIndex().firstOrNull {
                    it.value.mediaId == recordToSave?.mediaId
                }
                if (indexedClip != null) {
                    val list = listOf(indexedClip.value)
                    // Only the clip being trimmed is loaded, at position 0, with no effects.
                    videoPlayer?.setVideoRanges(0, list)
                    videoPlayer?.setSegments(EffectsBundle())
                    play()
                    updateTrimmingThumbs()
                }
            }

            is TimelineMode -> {
                // The full clip list and its transitions are restored only when leaving trim mode.
                // Other modes already play the whole timeline.
                if (isTrimming()) {
                    overlayThumbsHandler?.shutdown()
                    overlayThumbsHandler = null
                    val position = state.position
                    val newClips = clips()
                    val pastClip = selectedClipState.value
                    val activeClip = if (pastClip != null) timelinePosition(position, pastClip) else -1L
                    videoPlayer?.setVideoRanges(activeClip.toInt(), newClips)
                    videoPlayer?.setSegments(
                        EffectsBundle(visualStack = buildTransitionEffects(newClips, buildTransitions(newClips)).toCollection(Stack()))
                    )
                    val oldClip = selectedClipState.value
                    if (oldClip != null) {
                        val seekPosition = timelinePosition(position, oldClip)
                        videoPlayer?.seek(seekPosition.toInt(), true)
                    }
                    playerListener.onProgress(activeClip.toInt())
                    recordToSave = null
                    trimClip = null
                }
                pause()
                val aspects = aspectList.value
                val canChangeAspect = (aspects?.size ?: 0) > 1
                // The state passed in is replaced so that canChangeAspect is true only when more
                // than one aspect is offered.
                newState = TimelineMode(state.position, canChangeAspect)
            }

            is AspectMode -> pause()

            is ReorderMode -> {
                val current = timelineState.value
                if (current != null) {
                    // The reordering preview drops transitions. They are rebuilt when the order is
                    // applied.
                    editedTimeline.value = TimelineState(current.clips, emptyList())
                }
                val position = timelinePosition(0L, state.clip)
                videoPlayer?.seek(position.toInt(), true)
                pause()
            }

            is TransitionMode -> {
                val transition = state.selectedTransition
                val provider = transition.provider
                pendingTransition = transition
                transitionList.value = buildTransitionItems(provider)
                val pending = pendingTransition
                if (pending != null) {
                    val fromId = pending.left
                    val toId = pending.right
                    val fromClip = timelineState.value?.clips?.firstOrNull { it.mediaId == fromId }
                    if (fromClip != null) {
                        val fromDuration = fromClip.rangeDurationMs
                        val fromEnd = fromClip.playToMs
                        // Preview the last part of the first clip and the first part of the second one
                        val head = fromClip.copy(playFromMs = max(fromEnd - 1250L, fromEnd - fromDuration))
                        val toClip = timelineState.value?.clips?.firstOrNull { it.mediaId == toId }
                        if (toClip != null) {
                            val toDuration = toClip.rangeDurationMs
                            val toStart = toClip.playFromMs
                            val tail = toClip.copy(playToMs = min(toStart + 1250L, toStart + toDuration))
                            pendingTimeline.value = TimelineState(listOf(head, tail), listOf(pending))
                        }
                    }
                }
                // The preview plays only when a real effect is selected. Choosing no transition
                // pauses it.
                if (provider.clazz != NoTransitionEffect::class.java) {
                    play()
                } else {
                    pause()
                }
            }
        }
        editorState.value = newState
        updateTimeInfo()
    }

    fun cancelPreparation(isError: Boolean) {
        if (isError) {
            errorEvents.value = Event(ErrorResult(PreparationFailed()))
        }
        preparationThread?.interrupt()
        preparationThread = null
    }

    fun selectClip(index: Int): Boolean {
        selectedIndex = index
        val items = selectableClips.value ?: emptyList()
        val currentIndex = items.indexOfFirst {
            it.checked
        }
        // This returns whether the selection moved. The player seeks to the selected clip in both
        // cases.
        val changed = index != currentIndex
        if (changed) {
            selectableClips.value = items.mapIndexed { position, item ->
                item.copy(checked = position == index)
            }
        }
        seekToSelectedClip()
        return changed
    }

    fun updateClip(clip: Clip) {
        val posInTrial = clips().indexOfFirst {
            it.mediaId == clip.mediaId
        }
        if (posInTrial > -1) {
            replaceClip(posInTrial, clip)
        }
        launchTimelineUpdate()
        updateTimeInfo()
    }

    fun applySelectedAspect() {
        val available = aspectList.value ?: emptyList()
        val selected = available.firstOrNull {
            it.checked
        }
        if (selected != null) {
            selectAspect(selected.data)
            if (editorState.value !is AspectMode) {
                saveAspect()
            }
        }
    }

    fun updateThumbs() {
        val source = thumbsSource ?: return

        if (thumbsHandler == null) {
            // getHandler() starts the thread and waits for its handler; the handler field is null until then
            val handler = ThumbCollectorThread(TAG).getHandler() as ThumbHandler
            handler.setWorkerHandler(EventHandler(thumbsCallback))
            thumbsHandler = handler
        }

        val chunks = clips().map {
            ThumbVideoRequestParams(it.mediaId, it.sourceUri, LongRange(0L, it.durationMs), it.rotation)
        }
        val linkSymbol = ThumbRequestParams(source, ArrayList(chunks))

        if (thumbsHandler?.submitParams(context, linkSymbol) == true) {
            thumbsHandler?.stopCollect()
        }

        if (editorState.value is TimelineMode) {
            val params = playheadPosition.value ?: 0L
            val timelineSource = thumbsSource ?: return
            val thumbList = thumbRanges(
                params,
                timelineSource,
                clips(),
                false,
            )
            thumbsHandler?.apply {
                removeMessages(2)
                enqueue(CollectRange(thumbList))
            }
        }
    }

    fun updateTrimRange(range: Range<Long>, position: Long, shouldPause: Boolean, isDragging: Boolean) {
        val current = trimClip
        val updated = current?.copy(
            playFromMs = range.lower,
            playToMs = range.upper,
        )
        trimClip = updated
        // The player holds only the trimmed clip, so its position is relative to the new trim
        // start. A range of 2000..6000 at position 3500 seeks to 1500.
        val playerPosition = position.toInt() - (updated?.playFromMs?.toInt() ?: 0)
        // While dragging, only a seek happens. The clip is reloaded when the drag ends.
        if (!isDragging && updated != null) {
            videoPlayer?.setVideoRanges(playerPosition, listOf(updated))
        }
        videoPlayer?.seek(playerPosition, false)
        if (shouldPause) {
            pause()
        }
        updateTrimThumbs(position)
        updateTimeInfo()
    }

    fun updateTrimmingThumbs() {
        if (overlayThumbsHandler == null) {
            // getHandler() starts the thread and waits for its handler; the handler field is null until then
            val handler = ThumbCollectorThread(TAG).getHandler() as ThumbHandler
            handler.setWorkerHandler(EventHandler(overlayThumbsCallback))
            overlayThumbsHandler = handler
        }
        val source = overlayThumbsSource ?: return
        val current = trimClip
        val sourceClips = if (current != null) listOfNotNull(current) else clips()
        val chunks = sourceClips.map {
            ThumbVideoRequestParams(it.mediaId, it.sourceUri, LongRange(0L, it.durationMs), it.rotation)
        }
        val request = ThumbRequestParams(source, ArrayList(chunks))
        if (overlayThumbsHandler?.submitParams(context, request) == true) {
            overlayThumbsHandler?.stopCollect()
        }
        if (isTrimming() || trimClip != null) {
            updateTrimThumbs(playheadPosition.value ?: 0L)
        }
    }

    fun replaceClip(index: Int, clip: Clip) {
        val newClips = clips().toMutableList()
        newClips[index] = clip
        // buildTransitions runs before the assignment, so it still reads the old transitions and
        // keeps each provider by its from-clip (left).
        timelineState.value = TimelineState(newClips, buildTransitions(newClips))
        val selected = selectedClipState.value
        if (selected?.mediaId == clip.mediaId) {
            selectedClipState.value = clip
        }
    }

    override fun onCleared() {
        aspectList.removeObserver(aspectObserver)
    }

    fun saveAspect() {
        val activeOptions = aspectList.value ?: emptyList()
        // first throws NoSuchElementException if no aspect is selected.
        val newAspect = activeOptions.first {
            it.checked
        }.data
        val sessionEditor = aspectHolder.editor as SessionEditor
        sessionEditor.saveAspectSettings(newAspect)
        val selectedAspect = aspectHolder.stateHolder.items
        val savedAspect = sessionEditor.loadAspectSettings()
        // When the session has no aspect, the aspect source's default is used.
        selectedAspect.value = savedAspect ?: (aspectHolder.source as EditorAspectSource).aspectsData().default
    }

    fun buildTransitions(clipIndex: List<Clip>): List<Transition> {
        if (!config.supportsTransitions) {
            return emptyList()
        }
        val timelineTransitions = timelineState.value?.transitions ?: emptyList()
        // n clips give n - 1 transitions. Zero or one clip gives none.
        return clipIndex.windowed(2).map {
            val transition = it[0]
            val nextClip = it[1]
            val existing = timelineTransitions.firstOrNull { saved ->
                saved.left == transition.mediaId
            }
            Transition(
                transition.mediaId,
                nextClip.mediaId,
                transition.rangeDurationMs > 500L && nextClip.rangeDurationMs > 500L,
                existing?.provider ?: NoTransitionProvider(),
            )
        }
    }

    fun updateSelectionVisibility(position: Long) {
        val clip = selectedClipState.value ?: return
        val clipStart = durationBefore(clips(), clip.mediaId)
        val clipEnd = clip.rangeDurationMs + clipStart
        val tolerance = snapTolerance / 2
        // The selection survives while the playhead is within half the snap interval of the clip.
        // For a clip at 2000..5000 with a tolerance of 100, position 5050 keeps it with
        // inSelection false, and 5200 clears it.
        if (clipStart <= tolerance + position && clipEnd >= position - tolerance) {
            inSelection.value = clipStart <= position && position <= clipEnd
            return
        }
        selectedClipState.value = null
    }

    fun clearSession() {
        val isActive = idleLazy.value
        // The volumes are reset to -1 on both paths. The slideshow files, aspect and thumbnails
        // are cleared only when the flag is false.
        if (!isActive) {
            volumeSettings.baseScaleX = -1f
            volumeSettings.baseScaleY = -1f
            val sessionEditor = effectsSource as SessionEditor
            Log.d("SessionEditor", "Clear slideshow")
            val slideshowDir = sessionEditor.appStorage.sessionDirs.slideshow
            // The directory is created first so that clearing never targets a missing directory.
            if (!slideshowDir.exists()) {
                slideshowDir.mkdirs()
            }
            FileUtils.clearDirectory(slideshowDir)
            sessionEditor.clearTrimmerSession()
            sessionEditor.saveAspectSettings(null)
            thumbnailState.clearAll()
        }
        volumeSettings.baseScaleX = -1f
        volumeSettings.baseScaleY = -1f
    }

    fun buildTools(isMultiClip: Boolean): ArrayList<SelectableItem<TrimmerTool>> {
        val hasAudio = clips().any { it.containsAudio }
        val availableTools = mutableListOf(
            TrimmerTool.ROTATE,
            TrimmerTool.SPLIT,
            TrimmerTool.TRIM,
            TrimmerTool.DELETE,
        )
        if (hasAudio) {
            // The volume tool is inserted before the last tool, DELETE.
            availableTools.add(
                availableTools.lastIndex,
                TrimmerTool.ADJUST_VOLUME,
            )
        }
        return availableTools.mapTo(ArrayList(availableTools.size)) {
            // When the flag is false, every tool except ADJUST_VOLUME is marked unselected.
            SelectableItem(it, isMultiClip || it == TrimmerTool.ADJUST_VOLUME)
        }
    }

    fun buildTransitionItems(selected: TransitionEffectProvider): ArrayList<SelectableItem<TransitionEffectProvider>> {
        val availableTransitions = transitionList.value ?: emptyList()
        return availableTransitions.mapTo(ArrayList(availableTransitions.size)) {
            SelectableItem(it.data, it.data.clazz == selected.clazz)
        }
    }

    fun transitions(): List<Transition> = timelineState.value?.transitions ?: emptyList()

    fun clips(): List<Clip> = timelineState.value?.clips ?: emptyList()

    // The trimmer's views and event handler call these by their own names.
    fun getClips(): List<Clip> = clips()

    // The import observer's names: the clips held (whose files it keeps) and the session editor
    // that the clips are saved to.
    fun ranges(): List<Clip> = clips()

    val sessionEditor: TimelineEffect get() = effectsSource

    fun startPlayback() = play()

    fun pausePlayback() = pause()

    fun updateDurations() = updateTimeInfo()

    fun updateThumbnails() = updateTrimmingThumbs()

    fun updateTimelineThumbs() = updateThumbs()

    fun isEditingClip(): Boolean = isTrimming()

    // TrimmerView's names: its thumb layout is the trimmer's thumbs source (the overlay handler's,
    // whose results come back as the TrimmerParams it reads), the clip being trimmed and a moved range
    var thumbsConfig: ThumbsConfig?
        get() = overlayThumbsSource
        set(value) {
            overlayThumbsSource = value
        }

    val selectedClip: Clip? get() = selectedClipState.value

    // The screen's names for the two thumbnail handlers: the timeline's (updateThumbs) and the
    // trimmer's (updateTrimmingThumbs, whose results are the TrimmerView's TrimmerParams)
    var timelineThumbsLoader: ThumbHandler?
        get() = thumbsHandler
        set(value) {
            thumbsHandler = value
        }

    var trimmerThumbsLoader: ThumbHandler?
        get() = overlayThumbsHandler
        set(value) {
            overlayThumbsHandler = value
        }

    fun onTrimRangeChanged(range: Range<Long>, position: Long, shouldPause: Boolean, isDragging: Boolean) =
        updateTrimRange(range, position, shouldPause, isDragging)

    fun transitionTo(state: trimmer.EditorState) = setEditorState(state)

    fun setSelectedIndex(index: Int): Boolean = selectClip(index)

    fun applyCurrentState() = applyChanges()

    // The transition picker's list, the preview of the two clips around it and the transition being chosen
    val transitionsState get() = transitionList

    val previewTimeline get() = pendingTimeline

    var currentTransition: Transition?
        get() = pendingTransition
        set(value) {
            pendingTransition = value
        }

    fun toTransitionItems(selected: TransitionEffectProvider) = buildTransitionItems(selected)

    // The trimmer screen's names: the time info, the thumbnails and the playhead after its videos change
    fun refreshDuration() = updateTimeInfo()

    fun loadThumbnails() = updateThumbs()

    val playbackPosition get() = playheadPosition

    // The play button switches between playing and paused, as the event handler's kind 0 does;
    // the button shows whether the trimmer plays
    fun togglePlayback() = if (playbackState.value == EditorState.PAUSED) play() else pause()

    val isPlaying get() = playbackState.map { it == EditorState.PLAYING }

    var player: VideoPlayer?
        get() = videoPlayer
        set(value) {
            videoPlayer = value
        }

    // The aspects that the trimmer offers (their first is the default) and the one chosen, as the
    // aspect picker chooses it
    val aspectsProvider get() = aspectSource as EditorAspectSource

    fun setAspect(settings: AspectSettings) = selectAspect(settings)

    // The trimmer screen sets its session up once per view model, keeping the videos it was opened with
    var isInitialized = false

    var originalVideos: List<Clip> = emptyList()

    // The effects catalogue, whose transition providers the screen matches saved transitions by
    val transitionEffects get() = effectsCatalog

    // The clips with their additional audio source played at volume
    fun applyVolume(clips: List<Clip>, volume: Float): List<Clip> =
        clips.map { it.copy(additionalAudioSourceVolume = volume) }

    fun currentAspect(): AspectSettings = aspectHolder.stateHolder.items.value as AspectSettings

    fun timelinePosition(offset: Long, clip: Clip): Long {
        val passedDuration = durationBefore(clips(), clip.mediaId)
        // Every clip after the first is addressed 1 ms past its boundary. With clips of 2000 and
        // 3000, the second starts at 2001 plus offset.
        return (if (passedDuration != 0L) 1L + passedDuration else 0L) + offset
    }

    fun thumbRanges(
        position: Long,
        source: ThumbsConfig,
        clips: List<Clip>,
        isTrimming: Boolean,
    ): ArrayList<LongRange> {
        val scale = if (!isTrimming) 1.0 / zoomScale else 1.0
        // The window extends at least 60000 ms each way before the 1.5 factor. With zoomScale 2
        // and d = 100000, that is 50000, raised to 60000 and then 90000.
        val halfWindow = (ceil(source.screenDurationMs * scale).toLong().coerceAtLeast(60000L) * 1.5f).roundToLong()
        val from = position - halfWindow
        val to = position + halfWindow
        val ranges = ArrayList<LongRange>(clips.size)
        var offset = 0L
        for (clip in clips) {
            // In timeline mode the ranges are cumulative timeline positions, shifted by trimStart
            // into source time. When trimming they cover the whole source of the clip.
            val end = if (isTrimming) clip.durationMs else clip.rangeDurationMs + offset
            val range = if (end >= from && offset <= to) {
                val start = from.coerceAtLeast(offset) - offset
                val finish = to.coerceAtMost(end) - offset
                val shift = if (isTrimming) 0L else clip.playFromMs
                LongRange(start + shift, finish + shift)
            } else {
                // Clips outside the window still get an entry, so ranges stay index-aligned with
                // clips.
                LongRange.EMPTY
            }
            offset += clip.rangeDurationMs
            ranges.add(range)
        }
        return ranges
    }

    fun handleVolumeChanges(isChanging: Boolean) {
        kotlin.collections.Outlined.logDebug("handleVolumeChanges. User is changing = ", TAG, isChanging)
        // The playing state is captured once, at the start of a volume gesture, and cleared when
        // the gesture ends. Playback resumes only if it was playing then.
        if (wasPlaying == null) {
            wasPlaying = playbackState.value == EditorState.PLAYING
        }
        if (isChanging) {
            pause()
            return
        }
        if (wasPlaying == true) {
            viewModelScope.launch(Dispatchers.Main) {
                play()
            }
        }
        wasPlaying = null
    }

    // The trimmer screen's gallery: the media picker that the view model was made with (the
    // "mediaDataProvider" screen provider), which the screen registers with, asks for the gallery
    // screen and launches
    val galleryProvider: ScreenProvider get() = navigatorHost

    // The trim thread's name for the drafts manager, which provides the session's folders (its
    // paths().tempDir takes the re-encoded clips)
    val clock: app.gallery3.SessionDirsProvider get() = session

    // The trimmer screen's done button: the timeline's apply, which checks the total duration and
    // starts the export
    fun startTrimming() = applyChanges()

    // After the screen changes the videos and the selected clip, the selected index follows the
    // selected clip, and the player seeks to it
    fun refreshSelection() {
        val selected = selectedClipState.value ?: return
        val index = clips().indexOfFirst { it.mediaId == selected.mediaId }
        if (index > -1) {
            selectClip(index)
        }
    }

    // A drag of a video along the screen's list moves its clip from one position to the other; as
    // applying a reorder does, the transitions are rebuilt (each provider stays with the clip it
    // starts from), the order is saved and the thumbnails follow
    fun moveVideo(from: Int, to: Int) {
        val reordering = editorState.value is ReorderMode
        val moved = (if (reordering) editedTimeline.value?.clips ?: clips() else clips()).toMutableList()
        if (from !in moved.indices || to !in moved.indices) {
            return
        }
        moved.add(to, moved.removeAt(from))
        // While reordering (a long press on a clip of the strip) the preview takes the order, which applying keeps
        if (reordering) {
            editedTimeline.value = TimelineState(moved, emptyList())
            return
        }
        timelineState.value = TimelineState(moved, buildTransitions(moved))
        launchTimelineUpdate()
        updateThumbs()
    }

    // The trimmer's action report (a transition chosen): a video event of the screen, its type the
    // action's name in lower case, as the editor reports its ActionType events; the video event has
    // no field for the name (null at the one caller)
    fun trackAction(screen: String, action: ActionType, name: String?) =
        process(VideoAction(screen, action.name.lowercase(Locale.ROOT)))

    // The trimmer screen's transitions row: a tap on the transition between two clips opens the transition picker on
    // it, as the event handler's transition state does
    fun selectTransition(index: Int) {
        val transition = transitions().getOrNull(index) ?: return
        setEditorState(TransitionMode(transition))
    }

    // A clip's remove button on the screen's list takes it out of the timeline; as a reorder does, the transitions
    // are rebuilt (each provider stays with the clip it starts from), the order is saved and the thumbnails and
    // durations follow; a removed selection moves to the clip that takes its place
    fun removeVideo(index: Int) {
        val remaining = clips().toMutableList()
        if (index !in remaining.indices) {
            return
        }
        val removed = remaining.removeAt(index)
        timelineState.value = TimelineState(remaining, buildTransitions(remaining))
        if (selectedClipState.value?.mediaId == removed.mediaId) {
            selectedClipState.value = remaining.getOrNull(index.coerceAtMost(remaining.lastIndex))
        }
        launchTimelineUpdate()
        updateThumbs()
        updateTimeInfo()
    }

    // The screen binds the player to its surface: the screen's surface callback follows the holder, and the player
    // is prepared on it with the music track it holds
    fun initPlayer(holder: SurfaceHolder, callback: SurfaceHolder.Callback) {
        holder.addCallback(callback)
        preparePlayer(holder, sourceMedia)
    }

    // The screen's transitions row: the transitions between the shown timeline's clips, as they change
    val transitionItems get() = timelineMerged.map { it.transitions }.asFlow()

    // The screen's stop and release steps: the video pipeline is the clips' preparation (the re-encoding thread,
    // stopped as a new trim stops it), the audio pipeline the music player (reset with a stop), and the thumbnail
    // manager the named thumbnail tasks, all released at once
    fun stopVideoPipeline(isError: Boolean) = cancelPreparation(isError)

    fun stopAudioPipeline() = playerController.reset(true)

    val thumbsManager: ThumbnailCache get() = thumbnailState

    // The screen's names for the errors it hands to its host and the clips its list shows (the selected one checked)
    val errorEvent get() = errorEvents

    val videoItems get() = selectableClips

    // The trimmer screen's section tabs are the aspects that the trimmer offers; a tab chooses its aspect
    val sections get() = aspectList

    fun selectSection(index: Int) {
        val aspect = aspectList.value?.getOrNull(index) ?: return
        selectAspect(aspect.data)
    }

    // The screen's row of clips that a drag reorders and a tap removes from: the shown timeline's clips
    val overlayItems get() = displayedClips

    // The timeline's thumbnails as the timeline's thumbs callback hands them on: the frames of each clip
    @Suppress("UNCHECKED_CAST")
    val thumbnails get() = dragEvents.map { it as Map<ParcelUuid, List<Bitmap>> }

    // The part of the timeline that the selected clip takes, in ms: the screen's timeline frames it
    val trimRange = MutableLiveData<Range<Long>>()

    fun refreshTrimRange() {
        val clip = selectedClipState.value ?: clips().getOrNull(selectedIndex) ?: return
        val start = durationBefore(clips(), clip.mediaId)
        trimRange.value = Range(start, start + clip.rangeDurationMs)
    }

    // The trimmer's selection goes back to the start of the clip's source, as long as a clip may be: the trimmer view
    // asks for it when a resize resets its selection
    fun resetTrim() {
        val clip = trimClip ?: return
        val range = Range(0L, min(clip.durationMs, timelineBounds.maxVideoDurationMs))
        updateTrimRange(range, range.lower, true, false)
    }

    // What the trimmer's controls show of the playback, and the player's position that they follow
    val trimmerState = playbackState.map { if (it == EditorState.PLAYING) Playing else Paused }

    val progress get() = playheadPosition

    // A screen that goes to the background stops a playing trimmer; it plays again from the same position
    fun checkPlaybackAvailability() {
        if (playbackState.value == EditorState.PLAYING) {
            pause()
        }
    }

    // The sound of the clips, as the volume sheet takes it: the clips' own sound and the added music, with their
    // volumes; none of them available while the clips have no sound
    val audioState = MutableLiveData<Navigator>()

    fun createAudioState(hasAudio: Boolean): Navigator =
        if (hasAudio) overlayConfig.buildRangesFor(clips(), volumeSettings) else Navigator(0, 0, false, false)

    // The session's settings that the screen hands on at each view creation: the music that the player plays with
    fun applySessionParams(track: MusicTrack?) {
        sourceMedia = track
    }

    // The trimmer's saved session: the transitions that the trimmer saved last, named by their providers
    val editorSession get() = TrimmerSavedSession(effectsSource as SessionEditor)

    // The done button waits while the clips are made ready for export (from the export's start until the clips are
    // ready, trimmed or failed)
    val loadingState = MediatorLiveData(false).apply {
        addSource(errorEvents) { event -> value = event.value is ExportStarted }
    }

    // The clips ready for export: saved as they are, or re-encoded by the trim thread
    val exportEvent = MediatorLiveData<ExportReady>().apply {
        addSource(errorEvents) { event ->
            when (val state = event.value) {
                is ExportReady -> value = state
                is SuccessState -> value = ExportReady(state.videoRecordRanges, state.trackData)
            }
        }
    }

    // A failed trim shows the import failure's alert, whose "try again" trims again
    val trimResult = TrimResultEvents().apply {
        addSource(errorEvents) { event ->
            if (event.value is FailureState) {
                value = AlertType.IMPORT_FAILED
            }
        }
    }

    val dialogManager get() = mediaProvider

    fun retryTrim() = startTrimming()

    // The trimmer's blur as its controls set it, and its gestures: a blur gesture pauses the playback as a volume
    // gesture does, and the trimmer plays again after it if it played before
    val blurParams = TrimmerBlurParams()

    fun setBlurring(isBlurring: Boolean) = handleVolumeChanges(isBlurring)

    // The trimmer's close action (VideoCreationValueProvider kind 4): its last event, consumed so that nothing acts on
    // it once the trimmer closes; closing stops the clips' preparation and the music; clear drops the trimmer's session.
    @JvmField val pendingResult = errorEvents

    fun setClosing(closing: Boolean) {
        if (closing) {
            stopVideoPipeline(false)
            stopAudioPipeline()
        }
    }

    fun clear() = clearSession()

    // The alerts that the screen's host shows: leaving the trimmer asks whether to keep the clips as a draft
    val dialogEvent = MutableLiveData<Dimensions>()

    // Back leaves a clip's trim, a transition, the aspects or a reorder for the timeline (at the selected clip's start),
    // without applying it; on the timeline it asks the host whether to keep the session as a draft
    fun onBackPressed() {
        when (editorState.value) {
            null, is TimelineMode -> dialogEvent.value = ClipConfirmation.SAVE
            // A reorder left unapplied: the strip shows the clips in their own order again
            is ReorderMode -> {
                editedTimeline.value = timelineState.value
                setEditorState(TimelineMode())
            }
            // A transition left unapplied: the strip shows the clips instead of the two-clip preview
            is TransitionMode -> {
                pendingTimeline.value = timelineState.value
                setEditorState(TimelineMode())
            }
            else -> setEditorState(TimelineMode())
        }
    }

    companion object {
        const val TAG = "TrimmerV1Fragment"

        // The trim thread's save step (SaveSessionContinuation) saves what applyChanges saves when
        // no clip needs re-encoding: the transition effects, then the volume changes
        @JvmStatic
        fun refreshClips(viewModel: TrimmerFragment) = viewModel.saveTimedEffects()

        @JvmStatic
        fun refreshState(viewModel: TrimmerFragment) = viewModel.saveVolumeChanges()

        @JvmStatic
        fun durationBefore(clips: List<Clip>, id: ParcelUuid): Long =
            clips.takeWhile { it.mediaId != id }.sumOf { it.rangeDurationMs }

        @JvmStatic
        fun clipDurations(clips: List<Clip>): ArrayList<Long> =
            clips.mapTo(ArrayList(clips.size)) { it.rangeDurationMs }

        @JvmStatic
        fun buildTransitionEffects(clips: List<Clip>, transitions: List<Transition>): ArrayList<TransitionEffect> {
            val mapper = TimeMapper()
            mapper.update(clips, false)
            val effects = ArrayList<TransitionEffect>()
            for (transition in transitions) {
                var effect: TransitionEffect? = null
                if (transition.provider !is NoTransitionProvider && transition.available) {
                    // The boundary is the start of the clip after the from-clip. A boundary at
                    // 4000 spans 3750 to 4250.
                    val index = clips.indexOfFirst { it.mediaId == transition.left } + 1
                    val boundary = mapper.prefixSum(index)
                    // The transition spans 250 ms on both sides of the clip boundary
                    val startPosition = mapper.locate(boundary - 250, false)
                    val endPosition = mapper.locate(boundary + 250, false)
                    val provided = transition.provider.provide() as EffectDrawable
                    val startMs = mapper.prefixSum(startPosition.index) + startPosition.offset
                    val endMs = mapper.prefixSum(endPosition.index) + endPosition.offset
                    effect = TransitionEffect(provided, startPosition, startMs, endPosition, endMs)
                }
                if (effect != null) {
                    effects.add(effect)
                }
            }
            return effects
        }
    }
}

/** The aspects list of the editor's aspect source, under the name that the trimmer screen reads it by. */
fun EditorAspectSource.provide(): AspectsData = aspectsData()

/** The trimmer screen's name for taking the player's output off a surface. */
fun VideoPlayer.removeSurface(holder: SurfaceHolder) = removeSurfaceCallback(holder)

/** The catalogue's transition providers, as transitionList offers them. */
val EditorEffects.providers: List<TransitionEffectProvider> get() = transitions.filterIsInstance<TransitionEffectProvider>()

/** The trimmer screen's names for the gallery's screen provider: its start with the host fragment. */
fun ScreenProvider.register(host: WeakReference<*>) = onStart(host)

/** The gallery's screen for the given request bundle: an intent to launch, or the picked data. */
fun ScreenProvider.requestGallery(context: Context, bundle: Bundle): Screen? = createScreen(context, bundle)

/** Launches the gallery's intent for the host; the clips it hands back go to onResult. */
@Suppress("UNCHECKED_CAST")
fun ScreenProvider.launchForResult(host: WeakReference<*>, intent: Intent, onResult: (List<Clip>) -> Unit) =
    launch(host, intent) { result -> onResult(result as List<Clip>) }

/** The picked data of a screen provider's answer, under the name the trimmer screen reads. */
val ContentItem.data: Any? get() = content

/** The trimmer screen's name for releasing every thumbnail task, as the session's clearing does. */
fun ThumbnailCache.cancelAll() = clearAll()

/** The trim result's dialog (AlertDialogHelper.show): its retry and its two ways of closing. */
fun AlertDialogHelper.showTrimResult(
    context: WeakReference<Context>,
    fm: androidx.fragment.app.FragmentManager,
    result: TrimResult,
    onRetry: () -> Unit,
    onNegative: () -> Unit,
    onNeutral: () -> Unit,
) = AlertDialogHelper.show(context, fm, result, onRetry, onNegative, onNeutral)

/** The trimmer's saved session as the screen reads it (saveTrimmerSession writes it): its transitions' names. */
class TrimmerSavedSession(private val editor: SessionEditor) {
    val transitions = SavedTransitions()

    inner class SavedTransitions {
        /** The saved transitions' provider class names, in clip order; none while no trimmer session is saved. */
        val names: Lazy<List<String>> = lazy(LazyThreadSafetyMode.NONE) {
            editor.sessionFileRepository.readTrimmer(editor.getSessionFile())?.transitions ?: emptyList()
        }
    }
}
