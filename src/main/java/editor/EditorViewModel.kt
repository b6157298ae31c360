package editor

import app.analytics.VideoAction as AnalyticsEvent
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.ParcelUuid
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.SurfaceHolder
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import callbacks.DefaultCallback
import app.captions3.CaptionsProcessor
import app.captions3.CaptionsProcessor as CaptionsRepository
import app.captions3.CaptionsStatus
import captions.CaptionsUnavailable
import captionsource.CaptionsSource
import captionstask.GenerateCaptionsTask
import checks.EffectChecks
import clips.ClipEffects
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.fenriro.sdk.veui.domain.effects.ShapeType
import com.circliva.circliva.R
import common.AddTextAction
import common.EditorAction
import app.stories.DisabledScreenProvider as EmptyResourceProvider
import app.stories.ScreenProvider as ResourceProvider
import app.stories.PopupFactory as Router
import app.stories.ConsumableValue as SingleEvent
import common.TextStyle
import features.FeatureFlags as EditorConfigHolder
import core.AddLowerThirdAction
import core.AddRectPixelationAction
import core.AddRoundPixelationAction
import core.AddTrackTool
import core.AdjustTool
import core.ApplyTextStyleAction
import core.ClearAction
import core.DeleteAction
import core.DeleteTool
import core.DeleteVideoAction
import core.DiscardAction
import core.DrawAction
import core.EditLowerThirdAction
import core.EditTextAction
import core.EditorEffectType
import core.EditorVersion
import core.createToolTypes
import core.EraseAction
import app.editor.ui.ExportHelper
import app.editor.ui.PlayerStateHelper
import core.PreviewAction
import app.editor.ui.VoiceRecorder as ProjectStateHelper
import core.RemoveAction
import core.ReplaceTool
import core.SplitVideoAction
import app.editor.ui.ThumbnailCache as ThumbnailHelper
import app.editor.ui.TimelineManager
import app.editor.ui.TimelineEffects as TimelineState
import core.ToolItem
import core.ToolItems
import core.VolumeTool
import edit.AnalyticsViewModel
import edit.ApplyFilterAction
import edit.ApplyFxAction
import edit.ApplyMaskAction
import app.editor7.EditAction
import app.editor7.AddColor
import app.editor7.AddVisualAction
import app.editor7.AddMaskAction
import app.editor7.AddTransition
import app.editor7.EditColor
import app.editor7.EditVisualAction
import app.editor7.EditMask
import app.editor7.EditorMode
import app.editor7.AddDraw
import app.editor7.EditVideoRanges
import app.editor7.EditVolumeMode
import app.editor7.SelectVideoSpeed
import app.editor7.EditVoiceState
import app.editor7.EditAudioAction
import app.editor7.TextEffectRedoLambda as TextEffectCallback
import app.editor7.EditorLambda2 as EffectCallback
import app.editor7.TimelineActionHandler as ViewModelCallback
import app.editor7.UndoDeleteLambda as UndoCallback
import edit.ReplaceFilterAction
import edit.ReplaceFxAction
import edit.isReplace
import app.editor3.ReplaceMaskAction
import app.editor7.TextStyleChange
import effects2.TimelineItem as Effect
import effects2.TimelineEffect as TimedEffect
import effects2.SpeedTimedEffect as VideoBoundEffect
import effects2.VisualTimedEffect as VisualEffect
import font.FontEntry as FontItem
import app.media.model.PermissionPolicy as GalleryRepository
import helpers.EffectHelpers
import effectutils.describe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.editor9.EditorTrackAnalyzer as AudioChecker
import app.editor9.TextEffectController as CaptionsController
import app.editor9.DurationStatus as DurationState
import app.editor9.EffectCache as EditorFlavor
import effects.EffectsChange as EffectChanges
import app.editor9.AspectRatioDefaults as EffectsConfig
import app.editor9.EditorEffectsManager as EffectsManager
import app.editor9.ThumbnailCache as SharedStateStore
import app.editor9.EditableEffectBundle as TextEditorState
import app.editor9.ActionsState as TextStyleSelection
import app.editor7.EditorSettingsSupplier as ViewModelSupplier
import app.editor9.UndoRedoPair as UndoRedoAction
import app.editor9.UndoRedoState as UndoRedoAvailability
import app.editor9.Snapshot as UndoRedoData
import app.editor9.UndoRedoManager
import app.dialog.AlertDialogHelper as MediaRepository
import config.EffectConfig as AppNavigator
import effects3.BlurEffect
import effects3.DrawEffect
import effects3.LowerThirdEffect
import effects3.StickerEffect
import effects3.TextEffect
import panels.VolumePanelState
import panels.EditorPanel
import app.editor4.EditorConfig as DurationConfig
import playlist.LiveDataForwarder
import app.editor4.VideoPlaylist as PlaylistState
import app.editor4.VideoPlaylistKt as PlaylistStates
import aspects.AspectSource as PremiumManager
import filters.ItemFilters
import app.decoder.EditorUtils
import app.torridex.TimelineEffect as EditorSession
import app.torridex.SessionEditor as EditorSessionImpl
import session.EmptyEffects
import files.SessionFiles
import speed.FastSpeed
import speed.SlowSpeed
import app.video.FrameRanges as TimelineMap
import app.video.TrackUtils as VideoListUtils
import app.video.collectUuids
import analytics.ActionType as EditorActionType
import app.tracking.AnalyticsType as EffectCategory
import app.effects.transition.TransitionData
import app.gallery3.DurationFormatter
import app.gallery3.TrackDataValidator as EditorSettings
import app.parcel.base.Range2 as TimelinePosition
import app.parcel.base.VideoRecordRange as VideoRecord
import app.parcel.base.ClipFactory as VideoRepository
import app.parcel.base.VideoRangeList as VideoSequence
import app.editor.ui.prepareExport
import video.VideoSource
import writers.SessionWriteTask
import java.util.Locale
import java.util.Objects
import java.util.UUID
import kotlin.coroutines.EmptyCoroutineContext

private val TimelineManager.playlist get() = videoPlaylist

// The formatter's format(duration) with the default locale, as its callers read it (DurationFormatter.formatDuration).
private fun DurationFormatter.format(duration: Long): String = DurationFormatter.formatDuration(this, duration)

/**
 * Holds editor state for one project and routes tool, effect, video and captions actions to the
 * player, timeline and effects managers. Every edit that should be undoable is pushed through
 * addUndoableAction, which also refreshes undoStatusLive.
 */
class EditorViewModel(
    val context: Context,
    val navigator: AppNavigator,
    val videoRepository: VideoRepository,
    val mediaRepository: MediaRepository,
    val durationConfig: DurationConfig,
    val effectsConfig: EffectsConfig,
    premiumManager: PremiumManager,
    val timeFormatter: DurationFormatter,
    val speedTimeFormatter: DurationFormatter,
    @JvmField
    val playerStateHelper: PlayerStateHelper,
    val primaryProvider: ResourceProvider,
    val exportHelper: ExportHelper,
    val thumbnailHelper: ThumbnailHelper,
    val timelineManager: TimelineManager,
    val secondaryProvider: ResourceProvider,
    val editorSettings: EditorSettings,
    val captionsRepository: CaptionsRepository,
    @JvmField
    val session: EditorSession,
    val projectStateHelper: ProjectStateHelper,
    val audioChecker: AudioChecker,
    val savedState: Bundle,
    @JvmField
    val effectsManager: EffectsManager,
    val undoManager: UndoRedoManager,
    val captionsController: CaptionsController,
    val router: Router,
    val draftsRepository: DraftsRepository,
    val editorFlavor: EditorFlavor,
    val galleryRepository: GalleryRepository,
    val sharedStateStore: SharedStateStore,
    val projectId: String,
) : AnalyticsViewModel() {

    var pendingJob: Job? = null
    var pendingTextStyleChange: TextStyleChange? = null
    var autoSaveJob: Job? = null
    var isPaused: Boolean = false
    var isSeeking: Boolean = false
    var existAutoCaptions: Boolean = false
    var captionsProcessor: CaptionsProcessor? = null
    var currentPositionMs: Long = 0
    var wasPlaying: Boolean = false
    /** Whether the next picked track takes the selected effect's slot instead of starting at the playback position. */
    var replaceTrack: Boolean = false
    var sessionJob: Job? = null
    // The effects manager as the Java undo/redo steps read it (a field, EditorLambda2 kinds 2 and 3).
    @JvmField
    val editorManager: EffectsManager = effectsManager
    val captionsAvailability: CaptionsProcessor get() = captionsRepository

    val playbackStateLive = playerStateHelper.playbackStateLive

    val messageUnavailable = SingleEvent(R.string.msg_position_unavailable)
    val messageNoFreeFilters = SingleEvent(R.string.msg_no_free_clip_for_filters)
    val messageNoFreeMasks = SingleEvent(R.string.msg_no_free_clip_for_masks)
    val messageNoSpeech = SingleEvent(R.string.captions_no_speech_recognized)

    val actionLive = MutableLiveData<SingleEvent<Int>>()
    // A MutableLiveData, so that the Java redo steps set it with setValue() (EditorLambda2 kind 3).
    @JvmField
    val editStateLive = androidx.lifecycle.MutableLiveData<EditAction>(EditorMode.defaultMode)

    /** The launchers as the editor fragment names them: the gallery's (primary) and the track picker's (secondary,
     * which the music tool needs). */
    val galleryLauncher: ResourceProvider get() = primaryProvider
    val trackLauncher: ResourceProvider get() = secondaryProvider

    /**
     * The last argument is true only when secondaryProvider is a real provider rather than
     * EmptyResourceProvider.
     */
    val toolList = EditorEffectType.createToolTypes(
        EditorConfigHolder.get(),
        durationConfig,
        EditorVersion.EDITOR_V2,
        secondaryProvider !is EmptyResourceProvider
    )
    val toolListLive = MutableLiveData(ToolItems.build(toolList, null))
    val durationLive = MutableLiveData<DurationState>()
    val exportResultLive = exportHelper.exportResultLive
    val captionsEventLive = MutableLiveData<SingleEvent<CaptionsStatus>>()
    val thumbnailsFlow = thumbnailHelper.thumbnailsFlow
    // The thumbs' layout meta that the thumbnail helper posts once per collection (ThumbsCallback kind 0), under the
    // name the fragment observes it by: FragmentEventObserver kind 1 consumes it and hands it to the timeline.
    val captionsProgress get() = thumbnailHelper.thumbsMeta
    val timelineEffectsLive = effectsManager.timelineEffectsLive
    var maxDurationMs: Long = durationConfig.previewWindowMs
    val exportProgressLive = MutableLiveData<Int>()
    val toastLive = MutableLiveData<SingleEvent<String>>()
    val progressLive = playerStateHelper.progressLive
    val selectedItemLive = effectsManager.selectedEffectLive
    val colorsLive = effectsManager.textHelper.sizes
    val fontsLive = effectsManager.textHelper.colors
    val backgroundsLive = MutableLiveData<List<Any>>()
    /**
     * Not synchronized (LazyThreadSafetyMode.NONE), so the first read, through getVideoSize(),
     * must happen on the thread that uses it. After that the cached value is returned.
     */
    val sizeLazy: Lazy<*> = lazy(LazyThreadSafetyMode.NONE, ViewModelSupplier(this, 4))
    val coverLive = thumbnailHelper.coverLive
    val selectedVideoLive = MutableLiveData<VideoRecord?>(null)
    val positionLive = playerStateHelper.positionFlow.asLiveData()
    val draftLive = MutableLiveData<Any?>()

    val previewLive = MediatorLiveData<Any?>().also { mediator ->
        val source = com.bumptech.glide.MiscUtils.nonNullValues(effectsManager.previewLive)
        val observer = MediatorObserver(this, mediator, 1)
        mediator.addSource(source, observer)
    }

    val playlistLive = MediatorLiveData<PlaylistState>().also { mediator ->
        val source = timelineManager.playlistData
        val observer = MediatorObserver(mediator, this, 2)
        mediator.addSource(source, observer)
    }

    val undoStatusLive = MutableLiveData(UndoRedoAvailability(false, false))
    val videosLive = playlistLive.map(ViewModelCallback(this, 20))

    // Each of the following mirrors the selected effect into its own derived value
    val selectedEffectTypeLive = MediatorLiveData<Any?>().also { mediator ->
        val forwarder = LiveDataForwarder(mediator, 3)
        mediator.addSource(selectedItemLive, forwarder)
    }

    val selectedEffectRangeLive = MediatorLiveData<Any?>().also { mediator ->
        val forwarder = LiveDataForwarder(mediator, 4)
        mediator.addSource(selectedItemLive, forwarder)
    }

    val selectedEffectVolumeLive = MediatorLiveData<Any?>().also { mediator ->
        val forwarder = LiveDataForwarder(mediator, 5)
        mediator.addSource(selectedItemLive, forwarder)
    }

    val selectedEffectNameLive = MediatorLiveData<Any?>().also { mediator ->
        val forwarder = LiveDataForwarder(mediator, 6)
        mediator.addSource(selectedItemLive, forwarder)
    }

    val selectedEffectSpeedLive = MediatorLiveData<Any?>().also { mediator ->
        val forwarder = LiveDataForwarder(mediator, 7)
        mediator.addSource(selectedItemLive, forwarder)
    }

    val selectedEffectEditableLive = MediatorLiveData<Any?>().also { mediator ->
        val observer = MediatorObserver(mediator, this, 3)
        mediator.addSource(selectedItemLive, observer)
    }

    val selectedEffectIdLive = MediatorLiveData<Any?>().also { mediator ->
        val forwarder = LiveDataForwarder(mediator, 2)
        mediator.addSource(selectedItemLive, forwarder)
    }

    val selectedVideoStateLive = MediatorLiveData<Any?>().also { mediator ->
        val source = selectedVideoLive.distinctUntilChanged()
        val observer = MediatorObserver(this, mediator, 0)
        mediator.addSource(source, observer)
    }

    val navigationLive = MutableLiveData<Any?>()

    @JvmField
    val musicTools: List<ToolItem> = listOf(
        AddTrackTool(R.drawable.ic_add_track, R.string.music_add, R.color.white),
        AdjustTool(R.drawable.ic_adjust, R.string.music_adjust, R.color.white),
        VolumeTool(),
        ReplaceTool(R.drawable.ic_replace_effect_v2, R.string.music_replace, R.color.white),
        DeleteTool(),
    )

    val voiceTools: List<ToolItem> = listOf(
        VolumeTool(),
        DeleteTool(),
    )

    /**
     * This bundle is passed to every export as its extras, so export always runs with the v2 flag
     * set.
     */
    val editorBundle: Bundle = Bundle().apply {
        putBoolean("EXTRA_USE_EDITOR_V2", true)
    }
    /**
     * Invoked when a split cannot be done. Both callbacks are set to null in onCleared.
     */
    var onFinished: Function0<*>? = null
    var onError: Function2<*, *, *>? = DefaultCallback(20)

    val volumeFlow = MutableStateFlow(VolumePanelState.INITIAL)
    val loadingLive = MutableLiveData<Any?>()
    val timeLabelFlow = MutableStateFlow<String?>(null)

    /**
     * These callbacks hold this ViewModel and are detached in onCleared, so the controller does
     * not outlive it.
     */
    init {
        captionsController.onChanged = ViewModelSupplier(this, 5)
        captionsController.onUpdated = ViewModelSupplier(this, 6)
    }

    fun loadCheckableEffects(
        type: EditorEffectType,
        editAction: app.editor3.EffectTypeAction? = null,
        transition: TransitionData? = null
    ) {
        val effectsManager = effectsManager
        val editStateLive = editStateLive
        Log.d("VEV2VM", "loadCheckableEffects type = $type, editAction = $editAction, transition = $transition")
        val replaceIfExists = editAction?.isReplace ?: false
        // A replace action skips the free-space check, because it swaps an existing effect rather
        // than adding one.
        if (!canAddEffectType(type) && !replaceIfExists) {
            // The message depends on the type. Filters and masks get their own "no free clip"
            // text, and every other type gets the generic position message.
            val message = when (type.ordinal) {
                4 -> messageNoFreeFilters
                6 -> messageNoFreeMasks
                else -> messageUnavailable
            }
            actionLive.postValue(message)
            return
        }
        if (editAction == null) {
            when (type.ordinal) {
                4 -> editStateLive.postValue(AddColor(currentPositionMs))
                5 -> editStateLive.postValue(AddVisualAction(currentPositionMs))
                6 -> editStateLive.postValue(AddMaskAction(currentPositionMs))
                10 -> if (transition != null) {
                    val videos = getVideos()
                    val fromIndex = videos.indexOfFirst { it.mediaId == transition.fromVideoId }
                    val toIndex = videos.indexOfFirst { it.mediaId == transition.toVideoId }
                    // A range exists only when both clips are found and the target clip comes
                    // after the source clip. Otherwise no transition is selected.
                    val range = if (fromIndex >= 0 && toIndex >= 0 && toIndex > fromIndex) {
                        Range(fromIndex, toIndex)
                    } else {
                        null
                    }
                    if (transition.uri != Uri.EMPTY && range != null) {
                        val uri = transition.uri
                        Log.d("VEV2EffectsManager", "Select transition by uri = $uri, window range = $range")
                        val transitionEffect = effectsManager.getEffectList(true).firstOrNull { effect ->
                            val visualEffect = effect as? VisualEffect
                            visualEffect != null &&
                                visualEffect.uri == uri &&
                                visualEffect.startPosition.videoIndex == range.lower &&
                                visualEffect.endPosition.videoIndex == range.upper
                        }
                        if (transitionEffect == null) {
                            Log.w("VEV2EffectsManager", "Could not find and select transition!", null)
                        }
                        // Passing null here clears the current selection. The state below is still
                        // posted, so the panel opens with nothing selected.
                        effectsManager.selectEffect(transitionEffect, true)
                    }
                    editStateLive.postValue(AddTransition(currentPositionMs, transition))
                } else {
                    Log.w("VEV2VM", "Cannot change state: no transition data", null)
                }
            }
        } else if (editAction is ApplyFilterAction || editAction is ApplyFxAction || editAction is ApplyMaskAction) {
            // A fresh apply action starts with no selected effect, so the picker does not edit an
            // existing one.
            effectsManager.selectEffect(null, true)
        }
        // Replace actions switch the edit state synchronously to the matching edit state for the
        // currently selected effect.
        val replace = editAction?.isReplace ?: false
        if (editAction != null && replace) {
            if (editAction is ReplaceFilterAction) {
                updateEditState(EditColor(getSelectedEffect(), true), true)
            } else if (editAction is ReplaceFxAction) {
                updateEditState(EditVisualAction(getSelectedEffect(), true), true)
            } else if (editAction is ReplaceMaskAction) {
                updateEditState(EditMask(getSelectedEffect(), true), true)
            }
        }
        val defaultFilter = effectsManager.defaultFilter
        val fxState = effectsManager.fxState
        val defaultMask = effectsManager.defaultMask
        val transitionState = effectsManager.transitionState
        // This is the URI pre-checked in the picker. When replacing, the selected effect's URI
        // wins and the type's default is the fallback. Types without a picker get Uri.EMPTY.
        val checkedUri: Uri? = when (type.ordinal) {
            4 -> if (replace) {
                (effectsManager.getCurrentSelection() as? VisualEffect)?.uri ?: defaultFilter.effectUri
            } else {
                defaultFilter.effectUri
            }
            5 -> if (replace) {
                (effectsManager.getCurrentSelection() as? VisualEffect)?.uri ?: fxState.defaultEffect.effectUri
            } else {
                fxState.defaultEffect.previewUri ?: Uri.EMPTY
            }
            6 -> if (replace) {
                (effectsManager.getCurrentSelection() as? VisualEffect)?.uri ?: defaultMask.effectUri
            } else {
                defaultMask.effectUri
            }
            10 -> {
                val selected = effectsManager.getCurrentSelection() as? VisualEffect
                // With no selection, or a selected effect whose type is not 8, the default
                // transition is checked.
                if (selected == null) {
                    transitionState.defaultEffect.effectUri
                } else if ((selected.effect as com.fenriro.sdk.core.effects.EffectDrawable).type == 8) {
                    selected.uri
                } else {
                    transitionState.defaultEffect.effectUri
                }
            }
            else -> Uri.EMPTY
        }
        Log.d("VEV2EffectsManager", "Load by type = $type, replace = $replace, checkedUri = $checkedUri")
        when (type.ordinal) {
            4 -> effectsManager.loadFilters(checkedUri)
            5 -> effectsManager.loadFx(checkedUri)
            6 -> effectsManager.loadMasks(checkedUri)
            10 -> effectsManager.loadTransitions(checkedUri)
        }
    }

    fun updateVideoVolume(video: VideoRecord, speed: Float) {
        // Only the speed changes. The copy then replaces the clip on the timeline and becomes the
        // selection. Thumbnails are invalidated first because play duration changes with speed.
        val updatedVideo = video.copy(speed = speed)
        thumbnailHelper.invalidate(false)
        VideoListUtils.describeTrack(updatedVideo)
        timelineManager.updateVideo(updatedVideo)
        updateTimeLabel(updatedVideo)
        setSelectedVideo(updatedVideo)
    }

    fun updateTextEffect(
        effect: TextEffect?,
        previousEffect: TextEffect?,
        applyState: Boolean,
        isUndoable: Boolean
    ) {
        if (effect == null) {
            actionLive.postValue(messageUnavailable)
            return
        }
        // previousEffect may be null. The undo entry then holds only the new effect.
        if (isUndoable) {
            val undoData = UndoRedoData(previousEffect, effect)
            addUndoableAction(UndoRedoAction(undoData, UndoCallback(this, 4), TextEffectCallback(this, effect, 0)))
        }
        if (applyState) {
            updateEditState(EditorMode.addText, true)
        }
    }

    fun handleEffectAction(effectAction: EditorAction) {
        Log.d("VEV2VM", "handleEffectAction = $effectAction")
        // Playback keeps running only for preview and volume actions. Every other action pauses
        // first, so edits apply to a still frame.
        if (effectAction !is PreviewAction && effectAction !is VolumeTool) {
            stopPlayback()
        }
        when (effectAction) {
            is RemoveAction -> {
                removeSelectedItem()
            }

            is DeleteAction -> {
                removeSelectedItem()
            }

            is DiscardAction -> {
                removeSelectedItem()
            }

            is AddLowerThirdAction -> {
                if (canAddEffectType(EditorEffectType.LOWER_THIRD)) {
                    onAddText(true)
                } else {
                    actionLive.postValue(messageUnavailable)
                }
            }

            is AddTextAction -> {
                if (canAddEffectType(EditorEffectType.TEXT)) {
                    onAddText(false)
                } else {
                    actionLive.postValue(messageUnavailable)
                }
            }

            is EditTextAction -> {
                Log.d("VEV2VM", "onEditText")
                val effect = getSelectedEffect() as? TextEffect
                if (effect != null) {
                    effectsManager.editingText = effect
                    val textState = effectsManager.textHelper.applyEffect(effect)
                    editStateLive.value = TextEditState(textState)
                }
            }

            is EditLowerThirdAction -> {
                Log.d("VEV2VM", "onEditLowerThird")
                val effect = getSelectedEffect() as? LowerThirdEffect
                if (effect != null) {
                    val textHelper = effectsManager.textHelper
                    effect.describe()
                    effect.describe()
                    val fonts = textHelper.colors
                    // Marks as selected the font whose index matches the effect's style.fontIndex,
                    // and clears the mark on all others.
                    val updatedFonts = fonts.value?.mapIndexed { index, item ->
                        item.copy(checked = index == effect.style.fontIndex)
                    }
                    fonts.value = updatedFonts
                    val style = TextStyle.DEFAULT
                    // Falls back to 0 only when the list is null. With a list where nothing is
                    // selected, indexOfFirst yields -1.
                    val colorIndex = textHelper.sizes.value?.indexOfFirst { it.checked } ?: 0
                    val fontIndex = fonts.value?.indexOfFirst { it.checked } ?: 0
                    val styleSelection = TextStyleSelection(style, false, fontIndex, colorIndex, false)
                    val lowerThirdState = TextEditorState("", styleSelection, null, effect)
                    editStateLive.value = TextEditState(lowerThirdState)
                }
            }

            is ApplyTextStyleAction -> {
                Log.d("VEV2VM", "onApplyTextStyle")
                val effect = getSelectedEffect() as? TextEffect
                if (effect != null) {
                    effectsManager.editingText = effect
                    val textState = effectsManager.textHelper.applyEffect(effect)
                    editStateLive.value = TextStyleState(textState)
                }
            }

            is ClearAction -> {
                removeSelectedItem()
            }

            is SplitVideoAction -> {
                splitVideo(getSelectedVideo(), getPositionMs(), false)
            }

            is DeleteVideoAction -> {
                // The last remaining clip is never deleted. The user gets a toast instead.
                if (getVideos().size == 1) {
                    val message = context.getString(R.string.warning_last_video_delete)
                    toastLive.postValue(SingleEvent(message))
                    return
                }
                sendAnalyticsEvent(EditorActionType.DELETE)
                val onRedo = ViewModelCallback(this, 21)
                val onUndo = UndoCallback(this, 2)
                val video = getSelectedVideo()
                val videoIndex = getVideos().indexOfFirst { video?.mediaId == it.mediaId }
                val videoEffect = if (video == null) {
                    null
                } else {
                    EffectHelpers.findVideoEffect(effectsManager.registry.snapshot().videoEffects, video)
                }
                val relatedEffects: ArrayList<Effect>?
                if (video != null) {
                    val timelineManager = timelineManager
                    // Effects removed together with the clip are collected by stable UUID, so undo
                    // can restore them with the video.
                    val changes = timelineManager.removeVideos(listOf(video))
                    val timelineEffects = timelineManager.effectsManager.getEffectList(true)
                    relatedEffects = ArrayList()
                    for (uuid in changes.removed) {
                        val match = timelineEffects.firstOrNull { it.stableUuid == uuid }
                        if (match != null) {
                            relatedEffects.add(match)
                        }
                    }
                } else {
                    relatedEffects = null
                }
                val positionMs: Long? = currentPositionMs
                val videoStates = effectsManager.snapshotVideoStates()
                // The index is null when the clip is not on the timeline.
                val index = if (videoIndex >= 0) videoIndex else null
                val undoData = UndoRedoData(
                    oldEffect = videoEffect,
                    video = video,
                    videoIndex = index,
                    positionMs = positionMs,
                    videoStates = videoStates,
                    relatedEffects = relatedEffects
                )
                addUndoableAction(UndoRedoAction(undoData, onUndo, onRedo))
                // The delete itself runs through the redo callback, so the first run and every
                // later redo share one path.
                onRedo.invoke(undoData)
            }

            is DeleteTool -> {
                removeSelectedItem()
            }

            is EraseAction -> {
                removeSelectedItem()
            }

            is AddRectPixelationAction -> {
                if (canAddEffectType(EditorEffectType.PIXELATION)) {
                    addPixelationEffect(com.fenriro.sdk.veui.domain.effects.b_2.a)
                } else {
                    actionLive.postValue(messageUnavailable)
                }
            }

            is AddRoundPixelationAction -> {
                if (canAddEffectType(EditorEffectType.PIXELATION)) {
                    addPixelationEffect(com.fenriro.sdk.veui.domain.effects.a_2.a)
                } else {
                    actionLive.postValue(messageUnavailable)
                }
            }

            is DrawAction -> {
                if (canAddEffectType(EditorEffectType.DRAW)) {
                    editStateLive.value = AddDraw.INSTANCE
                } else {
                    actionLive.postValue(messageUnavailable)
                }
            }
        }
    }

    fun handleEffectType(effectType: EditorEffectType) {
        Log.d("VEV2VM", "handleEffectType = $effectType")
        stopPlayback()
        when (effectType) {
            EditorEffectType.VIDEO -> {
                editStateLive.value = EditVideoRanges.INSTANCE
                highlightEditableVideo()
            }

            else -> Unit
        }
    }

    fun clearSelectionIfOutOfRange(currentPosition: Long) {
        // While the video, adjust or speed panels are open, the selection is kept even if the clip
        // scrolls away.
        if (getEditState() !is EditVideoRanges && getEditState() !is EditVolumeMode && getEditState() !is SelectVideoSpeed) {
            val selectedVideo = getSelectedVideo()
            if (selectedVideo != null) {
                val startPos = VideoListUtils.sumDurationBeforeUuid(getVideos(), selectedVideo.mediaId, true)
                val endPos = selectedVideo.outputDurationMs + startPos
                // The selection stays while the clip overlaps half a preview window on either side
                // of the position. For example, with maxDurationMs 10000 and the position at
                // 20000, a clip is kept if it overlaps 15000 to 25000.
                val range = maxDurationMs / 2
                if (startPos > range + currentPosition || endPos < currentPosition - range) {
                    setSelectedVideo(null)
                }
            }
        }
    }

    // The speed sheet's slider (SeekBarListener kind 5) applies the speed it picks to the selected
    // clip under this name, as the speed's undo and redo (TimelineActionHandler 15, 16) do.
    fun selectEffect(effect: com.fenriro.sdk.core.effects.Effect) = applySpeedEffect(effect)

    fun applySpeedEffect(effect: com.fenriro.sdk.core.effects.Effect) {
        val selectedVideo = getSelectedVideo()
        if (selectedVideo == null) {
            Log.w("VEV2VM", "Cannot handle speed video: no selected video!", null)
            return
        }
        val speedEffect = (getEditState() as? SelectVideoSpeed)?.effect
        val timelineManager = timelineManager
        val videos = timelineManager.playlist.videos()
        val videoIndex = VideoListUtils.indexOfTrack(videos, selectedVideo)
        // -1 marks a clip not found in the playlist. The start then comes from the speed effect or
        // the edit state instead of the clip offset.
        val offset = if (videoIndex >= 0) {
            VideoListUtils.totalDuration(videos.take(videoIndex), false).toInt()
        } else {
            -1
        }
        val startMs = if (offset == -1) {
            resolveEffectStartMs(speedEffect).toInt().toLong()
        } else {
            // A found clip gets a start 60 ms after its timeline offset. For example, an offset of
            // 4000 gives a start of 4060.
            offset + 60L
        }
        VideoListUtils.describeTrack(selectedVideo)
        if (speedEffect != null) {
            speedEffect.describe()
        }
        val effectsManager = effectsManager
        val videoEffect = EffectHelpers.findVideoEffect(
            effectsManager.registry.snapshot().videoEffects.toList(),
            selectedVideo
        )
        // Any existing effect bound to this clip is removed first, so the new speed effect does
        // not stack on it.
        if (videoEffect != null) {
            effectsManager.removeVideoEffect(videoEffect)
        }
        val provider = effect.provider
        val strategy = provider?.provide()
        // FastSpeed maps to 2.0, SlowSpeed to 0.5 and anything else to 1.0. The clip's speed is
        // updated before placement, so it changes even if no placement is found below.
        updateVideoVolume(selectedVideo, if (strategy is FastSpeed) 2.0f else if (strategy is SlowSpeed) 0.5f else 1.0f)
        val currentVideo = timelineManager.findVideo(null)
        val videoUuid = selectedVideo.mediaId
        val placement = this.timelineManager.calculatePlacement(effect, startMs, currentVideo, speedEffect) ?: return
        this.effectsManager.applySpeedEffect(effect, placement, getVideoSize(), speedEffect, true, videoUuid)
    }

    fun launchEditAction(undoData: UndoRedoData, isUndo: Boolean, onComplete: Function0<*>) {
        // Runs on the main dispatcher because undo and redo touch LiveData values and the player.
        viewModelScope.launch(Dispatchers.Main, block = UndoRedoCoroutine(this, undoData, isUndo, onComplete))
    }

    fun onVideoClicked(video: VideoRecord?) {
        var clickedVideo = video
        if (clickedVideo != null) {
            VideoListUtils.describeTrack(clickedVideo)
        }
        val selectedId = getSelectedVideo()?.mediaId
        if (clickedVideo != null || selectedId != null) {
            // Clicking a different clip selects it and opens the video panel. Clicking the
            // selected clip again deselects it.
            if (clickedVideo?.mediaId != selectedId) {
                resetViewState()
                editStateLive.value = EditVideoRanges.INSTANCE
            } else {
                resetViewState()
                clickedVideo = null
            }
        } else {
            clickedVideo = null
        }
        setSelectedVideo(clickedVideo)
        val positionMs = currentPositionMs
        // A negative stored position falls back to the player's current position.
        clearSelectionIfOutOfRange(if (positionMs < 0L) getPositionMs() else positionMs)
        stopPlayback()
    }

    fun handleVolume(volume: Int?, isVideo: Boolean) {
        Log.d("VEV2VM", "Handle volume = $volume, video = $isVideo")
        if (volume != null) {
            // The volume arrives as a percentage. For example, 75 becomes 0.75.
            val newVolume = volume / 100.0f
            val effectsManager = effectsManager
            val playerStateHelper = playerStateHelper
            // Video volume is applied to both the player and the effects manager and then returns.
            // Music volume applies only when the selected effect is music.
            if (isVideo) {
                playerStateHelper.setVideoVolume(newVolume)
                effectsManager.setVideoVolume(newVolume)
                return
            }
            val musicEffect = getSelectedEffect() as? EditorMusicEffect
            if (musicEffect != null) {
                val updatedEffect = musicEffect.copy(volume = newVolume)
                effectsManager.updateMusicEffect(updatedEffect)
                Log.d("VEV2PlayerStateHelper", "updateMusicEffect = $updatedEffect")
                val player = playerStateHelper.player
                if (player != null) {
                    val handler = player.handler
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(51, updatedEffect))
                    }
                }
            }
        }
    }

    fun highlightEditableVideo() {
        val timelineItems = getVideos()
        val currentPositionMs = getPositionMs()
        Log.d("VEV2VM", "highlightEditableVideo position = $currentPositionMs")
        val clip = VideoListUtils.findTrackAtPosition(timelineItems, currentPositionMs, false)
        // Selects the clip under the playhead, or the first clip if none is under it. On an empty
        // timeline the selection becomes null.
        setSelectedVideo(clip ?: timelineItems.firstOrNull())
    }

    fun refreshVideoPlayback() {
        val videos = copyVideos()
        val positionMs = getPositionMs()
        // Rotation is reset in the copies before thumbnails are rebuilt (see copyVideos).
        thumbnailHelper.update(videos, positionMs, true)
    }

    fun notifyDurationChanges() {
        val list = timelineManager.playlist.videos()
        var isDurationAllowed = true
        val duration = VideoListUtils.totalDuration(list, true)
        val durationLimits = durationConfig
        // Allows up to 66 ms over the maximum. For example, with maxDurationMs 60000 a total of
        // 60066 is still valid and 60067 is not.
        if (duration < durationLimits.minDurationMs || duration > durationLimits.maxDurationMs + 66L) {
            isDurationAllowed = false
        }
        Log.d("VEV2VM", "notifyDurationChanges = $duration, valid = $isDurationAllowed")
        durationLive.value = DurationState(duration, isDurationAllowed)
    }

    fun updateTimeLabel(video: VideoRecord?) {
        val speedState = getEditState() as? SelectVideoSpeed
        // The label is shown only in a non-preview speed state for a clip whose speed is not 1.0.
        // Otherwise it is cleared to null.
        val showLabel = speedState != null && !speedState.isPreview
        var newValue: String? = null
        if (video != null) {
            if (video.speed != 1.0f && showLabel) {
                newValue = speedTimeFormatter.format(video.outputDurationMs)
            }
        }
        timeLabelFlow.update { newValue }
        // Always re-checks the total duration, since a speed change alters it.
        notifyDurationChanges()
    }

    /**
     * Before the export's check goes on (FragmentEventObserver kind 2): the editor's back stack is its undo history. When
     * its last step added clips of which the timeline holds none (the video added was cancelled), that step is dropped,
     * so that no undo is left to take away a video that is not there; any other last step stays.
     */
    fun tryToRemoveOnBackStackCanceledVideo() {
        val last = undoManager.entries.lastOrNull() ?: return
        val added = last.snapshot.redoVideos
        val held = getVideos().map { it.mediaId }
        if (last.snapshot.undoVideos.isEmpty() && added.isNotEmpty() && added.none { it.mediaId in held }) {
            undoManager.entries.pop()
            updateUndoRedoState()
        }
    }

    fun updateUndoRedoState() {
        val undoManager = undoManager
        undoManager.refresh()
        undoStatusLive.value = UndoRedoAvailability(
            undoManager.undoStack.isNotEmpty(),
            undoManager.redoStack.isNotEmpty()
        )
    }

    /**
     * An effect's own timeline start wins. Otherwise the position is taken from the open picker
     * state, or the current position as the last fallback.
     */
    fun resolveEffectStartMs(effect: Effect?): Long {
        if (effect != null) {
            return effect.startOnTimelineMs
        }
        return when (val editState = getEditState()) {
            is AddVisualAction -> editState.startPositionMs
            is AddColor -> editState.startPositionMs
            is AddMaskAction -> editState.startPositionMs
            is AddTransition -> editState.playerPositionMs
            else -> currentPositionMs
        }
    }

    fun onAddText(showLowerThird: Boolean) {
        Log.d("VEV2VM", "onAddText withLowerThird = $showLowerThird")
        val effectsManager = effectsManager
        effectsManager.editingText = null
        var textState = effectsManager.defaultTextState
        effectsManager.textHelper.resetSelection()
        if (showLowerThird) {
            // Adding a lower third first clears the selection, so the new text is not treated as
            // an edit of the selected effect.
            effectsManager.selectEffect(null, true)
            textState = TextEditorState(textState.text, textState.style, textState.textEffect, textState.lowerThird)
        }
        editStateLive.value = TextEditState(textState)
    }

    fun stopPlayback() {
        playerStateHelper.pause(false, false)
    }

    fun prepareExport(isPreview: Boolean, onResult: Function2<*, *, *>) {
        Log.d("VEV2VM", "prepareExport preview = $isPreview")
        val exportData = effectsManager.getExportData()
        if (captionsRepository.isReady()) {
            viewModelScope.launch(block = ViewModelCoroutine(3, this))
        }
        val videos = playlistLive.value?.videos ?: emptyList()
        // Analytics are sent only for a real export, and only a real export gets the flag that is
        // set to !isPreview.
        if (!isPreview) {
            sendAnalyticsEvent(EditorActionType.EXPORT)
        }
        val sequence = VideoSequence(videos)
        exportHelper.prepareExport(
            isPreview,
            sequence,
            onResult,
            !isPreview,
            editorBundle,
            exportData.effects,
            exportData.volume,
            exportData.registry
        )
    }

    fun addUndoableAction(action: UndoRedoAction) {
        Objects.toString(action)
        undoManager.add(action)
        updateUndoRedoState()
    }

    fun releaseSession(holder: SurfaceHolder, clearSession: Boolean) {
        Log.d("VEV2VM", "Release editor v2 session. Clear session = $clearSession")
        // The session coroutine is cancelled before anything it might still use is torn down.
        sessionJob?.cancel(null)
        sessionJob = null
        val extended = EditorFlavor.EXTENDED
        val playerStateHelper = playerStateHelper
        val flavor = editorFlavor
        val playerReleased: Boolean
        // Only the EXTENDED flavor tears down the player, effects and playlist here. Other flavors
        // release the player only when the session is cleared below.
        if (flavor == extended) {
            playerStateHelper.release(holder, clearSession, true)
            val effectsManager = effectsManager
            Log.d("VEV2EffectsManager", "Clear")
            effectsManager.timelineEffectsLive.value = null
            effectsManager.previewLive.value = null
            effectsManager.initialized = false
            val registry = effectsManager.registry
            registry.effects.clear()
            registry.videoEffects.clear()
            effectsManager.pendingEffects.clear()
            effectsManager.blurEffects.clear()
            val overlays = effectsManager.overlays
            overlays.items.clear()
            overlays.pending.clear()
            effectsManager.textHelper.clear()
            effectsManager.effectsState = EmptyEffects
            effectsManager.setVideoVolume(1.0f)
            effectsManager.selectEffect(null, true)
            val timelineManager = timelineManager
            Log.d("VEV2TimelineManager", "Clear")
            val playlist = timelineManager.playlist
            Log.d("VEV2VideoPlaylist", "Clear")
            val emptyState = PlaylistStates.EMPTY
            playlist.setPlaylist(emptyState)
            playlist.playlist = emptyState
            // Resets the shared track count to 2.
            TimelineState.maxTrackCount = Math.max(2, 2)
            playerReleased = true
        } else {
            playerReleased = false
        }
        if (clearSession) {
            if (flavor == extended) {
                sharedStateStore.remove("CoverVM")
            }
            undoManager.clear()
            val editorSession = session as EditorSessionImpl
            val storage = editorSession.sessionFileRepository
            val trackStorage = editorSession.sessionFileRepository
            Log.d("SessionEditor", "Clear editor session v2")
            val projectFile = editorSession.getProjectFile()
            Log.d("SessionEditor", "Clear files")
            // Deletes every session file except the project file.
            val files = editorSession.getSessionDir().listFiles()
            if (files != null) {
                for (file in files) {
                    if (file != projectFile) {
                        file.delete()
                    }
                }
            }
            // The camera track and entries are read before clearState and written back after it,
            // so they survive the clear. Reordering this would lose them.
            val cameraTrack = trackStorage.readCameraTrack(editorSession.getProjectFile())
            val entries = storage.readEntries(projectFile)
            editorSession.clearState()
            if (entries.isNotEmpty()) {
                storage.writeEntries(projectFile, entries)
            }
            if (cameraTrack != null) {
                val trackFile = SessionFiles.createFile(editorSession, trackStorage, "serializeCameraTrack")
                trackStorage.write(trackFile, SessionWriteTask(cameraTrack, trackStorage, trackFile, 16))
            }
            editorSession.save()
            // A cleared session always restarts with the camera as its source.
            editorSession.setSource(VideoSource.CAMERA)
            if (!playerReleased) {
                playerStateHelper.release(holder, true, true)
            }
        }
        // Thumbnails are invalidated on every release, whether or not the session is cleared.
        thumbnailHelper.invalidate(true)
    }

    /**
     * Swaps in a new clip list, keeping the existing transitions. Effects are remapped only when
     * the set of clip IDs changed and there are effects to move.
     */
    fun replaceVideos(videos: List<VideoRecord>) {
        val timelineManager = timelineManager
        val timelineEffects = timelineManager.effectsManager
        val playlistState = timelineManager.playlistData
        val oldVideos = playlistState.value?.videos ?: emptyList()
        val transitions = playlistState.value?.transitions ?: emptyList()
        timelineManager.playlist.setVideos(videos, transitions, 0L)
        val effects = timelineEffects.getEffectList(true)
        var changes = EffectChanges(emptyList(), emptyList(), emptySet())

        if (videos.collectUuids() != oldVideos.collectUuids() && effects.isNotEmpty()) {
            val oldMap = TimelineMap()
            oldMap.update(oldVideos, false)
            val updatedEffects = ArrayList<Effect>()
            for (effect in effects) {
                // Visual effects whose type is not 8 follow the clip they start in. Effects that
                // end past the old total, or whose clip is gone, are not carried into
                // updatedEffects.
                if (effect is VisualEffect && (effect.effect as com.fenriro.sdk.core.effects.EffectDrawable).type != 8) {
                    val oldTotal = VideoListUtils.totalDuration(oldVideos, true)
                    val endMs = effect.endMs
                    val startPosition = effect.startPosition
                    var movedEffect: VisualEffect? = null
                    if (endMs <= oldTotal) {
                        val mediaId = oldVideos[startPosition.videoIndex].mediaId
                        val currentIndex = videos.indexOfFirst { it.mediaId == mediaId }
                        if (currentIndex >= 0) {
                            val localStart = effect.startMs
                            val startInIndex = startPosition.videoIndex
                            val currentOffset = VideoListUtils.totalDuration(videos.subList(0, currentIndex), true)
                            // The new start is the old start minus the old clip offset plus the
                            // clip's new offset. For example, a start of 5000 in a clip at 4000
                            // that moves to 1000 becomes 2000.
                            val targetTime = (localStart - VideoListUtils.totalDuration(oldVideos.subList(0, startInIndex), true) + currentOffset).toInt()
                            // The end is clamped to the new total duration.
                            val endTime = Math.min(effect.effectDurationMs + targetTime, VideoListUtils.totalDuration(videos, true)).toInt()
                            val newCache = TimelineMap()
                            newCache.update(videos, true)
                            movedEffect = effect.withRange(
                                targetTime,
                                endTime,
                                newCache.skipToNext(newCache.locate(targetTime, false)),
                                newCache.locate(endTime, false)
                            )
                        }
                    }
                    if (movedEffect != null) {
                        updatedEffects.add(movedEffect)
                    }
                } else if (effect is VideoBoundEffect) {
                    val video = VideoListUtils.videoFor(oldVideos, effect)
                    if (video != null) {
                        val currentIndex = VideoListUtils.indexOfTrack(videos, video)
                        if (currentIndex >= 0) {
                            val effectDuration = effect.effectDurationMs
                            val startOffset = VideoListUtils.sumDurationBeforeUuid(videos, video.mediaId, false)
                            updatedEffects.add(
                                effect.withRange(
                                    startOffset.toInt(),
                                    (startOffset + effectDuration).toInt(),
                                    TimelinePosition(currentIndex, 0),
                                    TimelinePosition(currentIndex, effect.sourceRange.lengthMs)
                                )
                            )
                        }
                    }
                } else {
                    val oldTotal = VideoListUtils.totalDuration(oldVideos, true)
                    var movedEffect: Effect? = null
                    // Other effects follow the clip under their start. Their duration is cut to
                    // what remains before the new end. For example, a start of 9000 on a 10000 ms
                    // timeline keeps at most 1000 ms.
                    if (effect.endTotalMs <= oldTotal) {
                        val oldIndex = oldMap.normalize(oldMap.positionAt(effect.startOnTimelineMs.toInt(), false)).videoIndex
                        val mediaId = oldVideos[oldIndex].mediaId
                        val currentIndex = videos.indexOfFirst { it.mediaId == mediaId }
                        if (currentIndex >= 0) {
                            val adjustedStart = effect.startOnTimelineMs.toInt()
                            val audioOffset = VideoListUtils.totalDuration(videos.subList(0, currentIndex), true)
                            val targetTime = (adjustedStart - VideoListUtils.totalDuration(oldVideos.subList(0, oldIndex), true) + audioOffset).toInt()
                            val effectDuration = effect.effectDurationMs
                            val totalDuration = VideoListUtils.totalDuration(videos, true)
                            val targetStart = targetTime.toLong()
                            movedEffect = EffectHelpers.moveEffect(effect, targetStart, Math.min(effectDuration, totalDuration - targetStart))
                        }
                    }
                    if (movedEffect != null) {
                        updatedEffects.add(movedEffect)
                    }
                }
            }
            changes = EffectChanges(updatedEffects, emptyList(), emptySet())
        }
        timelineEffects.applyChanges(changes)
        refreshVideoPlayback()
    }

    fun sendAnalyticsEvent(event: EditorActionType) {
        process(AnalyticsEvent("editor_v2", event.name.lowercase(Locale.ROOT)))
    }

    // The editor's feature reports (a voice recording, a drawing, captions), called logFeatureUsed,
    // trackEvent and reportFeature: an add-effect event as logEvent's, its type the feature's name in
    // lower case.
    fun logFeatureUsed(screen: String, feature: analytics.EditorFeature, name: String?) =
        process(app.analytics.AddEffectAction(screen, feature.name.lowercase(Locale.ROOT), name))

    fun trackEvent(screen: String, feature: analytics.EditorFeature, name: String?) = logFeatureUsed(screen, feature, name)

    fun reportFeature(screen: String, feature: analytics.EditorFeature, name: String?) = logFeatureUsed(screen, feature, name)

    fun resetViewState() {
        Log.d("VEV2VM", "resetViewState")
        val list = ToolItems.build(toolList, null)
        toolListLive.postValue(list)
        updateEditState(EditorMode.defaultMode, true)
        setSelectedVideo(null)
        effectsManager.selectEffect(null, true)
    }

    fun startTicker() {
        viewModelScope.launch(Dispatchers.IO, block = BackgroundTask(this, 0))
    }

    fun setSelectedVideo(video: VideoRecord?) {
        selectedVideoLive.value = video
    }

    /**
     * The tool list is rebuilt even when the state does not change. With isClear true the value is
     * set synchronously, which requires the main thread. Otherwise it is posted.
     */
    fun updateEditState(state: EditAction, isClear: Boolean) {
        updateToolList(null)
        val editState = editStateLive
        if (editState.value != state) {
            if (isClear) {
                editState.value = state
                return
            }
            editState.postValue(state)
        }
    }

    fun splitVideo(video: VideoRecord?, position: Long, fromUndo: Boolean) {
        Objects.toString(video)
        if (video == null) {
            Log.w("VEV2VM", "Cannot split video: not selected!", null)
            onFinished?.invoke()
            return
        }
        val onRedo = ViewModelCallback(this, 1)
        val onUndo = ViewModelCallback(this, 2)
        val timelineManager = timelineManager
        val timelineEffects = timelineManager.effectsManager
        val videoPlaylist = timelineManager.playlist
        val videoIndex = VideoListUtils.indexOfTrack(videoPlaylist.videos(), video)
        Log.d("VEV2VideoPlaylist", "Split from position = $position, video = ${VideoListUtils.describeTrack(video)}")
        val videos = videoPlaylist.videos().toMutableList()
        val splitIndex = VideoListUtils.indexOfTrack(videos, video)
        // This is the split point relative to the clip's timeline start. For example, position
        // 7000 in a clip starting at 4000 gives 3000.
        val compensation = position - VideoListUtils.totalDuration(videos.take(splitIndex), true)
        val threshold = videoPlaylist.config.minSplitMs
        val splitPart: VideoRecord?
        if (compensation >= threshold && video.outputDurationMs - compensation >= threshold) {
            // The timeline offset is scaled to source time with getEffectiveSpeed(). For example, with
            // playFromMs 1000, a factor of 2 and an offset of 3000, the first part ends at 7000
            // and the second starts at 7001. The 1 ms gap keeps the two trims from overlapping.
            val sourceOffset = (video.getEffectiveSpeed() * compensation).toLong()
            // The first part gets a fresh UUID. The second keeps the original one, so lookups by
            // video.mediaId further down find the remaining part.
            val firstVideo = video.copy(
                mediaId = ParcelUuid(UUID.randomUUID()),
                playToMs = video.playFromMs + sourceOffset
            )
            val secondVideo = video.copy(playFromMs = video.playFromMs + sourceOffset + 1L)
            videos.removeAt(splitIndex)
            splitPart = firstVideo
            videos.addAll(splitIndex, listOf(firstVideo, secondVideo))
            val transitions = TimelineState.buildTransitions(videoPlaylist.transitionsFor(videos), videoPlaylist.supportsTransitions(), false)
            // The seek lands 1 ms past the split, inside the second part.
            videoPlaylist.setPlaylist(PlaylistState(videos, transitions, seekPositionMs = position + 1L))
        } else {
            splitPart = null
        }

        if (splitPart != null && videoIndex >= 0) {
            val effectsList = timelineEffects.getEffectList()
            val videoList = videoPlaylist.videos()
            val modifiedItems = ArrayList<Effect>()
            val effectsToRemove = ArrayList<Effect>()
            val extendedEffects = ArrayList<VideoBoundEffect>()
            for (effect in effectsList) {
                val effectStart = effect.startOnTimelineMs
                val effectEnd = effect.effectDurationMs + effectStart
                if (effect is VideoBoundEffect) {
                    // The probes sit 30 ms inside the effect's start and end, so a start or end
                    // lying exactly on a clip boundary resolves to the clip the effect covers.
                    val startClip = VideoListUtils.findTrackAtPosition(videoList, effect.startMs + 30L, false)
                    if (startClip != null) {
                        val startIndex = VideoListUtils.indexOfTrack(videoList, startClip)
                        // Only clip-bound effects starting at or after the split clip are
                        // refitted. Each one is removed and re-added once per clip it touches.
                        if (startIndex >= 0 && videoIndex >= 0 && startIndex >= videoIndex) {
                            val endClip = VideoListUtils.findTrackAtPosition(videoList, effect.endMs - 30L, false)
                            effectsToRemove.add(effect)
                            val startExtend = ClipEffects.fitToVideo(startClip, videoList, effect)
                            if (startExtend != null) {
                                extendedEffects.add(startExtend)
                            }
                            if (startClip.mediaId != endClip?.mediaId && endClip != null) {
                                val endExtend = ClipEffects.fitToVideo(endClip, videoList, effect)
                                if (endExtend != null) {
                                    extendedEffects.add(endExtend)
                                }
                            }
                        }
                    }
                } else {
                    val timelineMap = TimelineState.timeline
                    val endMs = effectEnd.toInt()
                    val effectClipIndex = timelineMap.locate(endMs, false).index
                    val modifiedEffect: Effect = if (effect is VisualEffect) {
                        val clipStart = timelineMap.prefixSum(effectClipIndex)
                        val clipProgress = effect.startMs
                        effect.withRange(
                            clipProgress,
                            effect.endMs,
                            timelineMap.locate(clipProgress, false),
                            TimelinePosition(effectClipIndex, endMs - clipStart)
                        )
                    } else {
                        effect
                    }
                    // Blur effects are always resubmitted, even when the range is unchanged.
                    if (effect != modifiedEffect || effect is BlurEffect) {
                        modifiedItems.add(modifiedEffect)
                    }
                }
            }
            val removedEffects = effectsToRemove.toSet()
            timelineEffects.applyChanges(EffectChanges(modifiedItems, extendedEffects, removedEffects))
        }

        if (splitPart != null) {
            val splitPartIndex = videoPlaylist.videos().indexOfFirst { splitPart.mediaId == it.mediaId }
            val remainingPart = videoPlaylist.videos().firstOrNull { it.mediaId == video.mediaId }
            if (splitPartIndex >= 0 && remainingPart != null) {
                setSelectedVideo(remainingPart)
                stopPlayback()
                notifyDurationChanges()
                refreshVideoPlayback()
                // Splits replayed by undo or redo record no new undo entry and send no analytics,
                // so history is not duplicated.
                if (!fromUndo) {
                    sendAnalyticsEvent(EditorActionType.SPLIT)
                    val positionMs: Long? = currentPositionMs
                    val undoData = UndoRedoData(
                        changedVideos = listOf(remainingPart),
                        addedVideos = listOf(splitPart),
                        video = video,
                        videoIndex = splitPartIndex,
                        positionMs = positionMs,
                        videoStates = effectsManager.snapshotVideoStates()
                    )
                    addUndoableAction(UndoRedoAction(undoData, onUndo, onRedo))
                }
                return
            }
            Log.w("VEV2VM", "Cannot add split action to undo/redo: invalid index or unknown video!", null)
            return
        }
        Log.w("VEV2VM", "Could not split video!", null)
        onFinished?.invoke()
    }

    fun processCaptions(source: CaptionsSource?): Boolean {
        val videos = getVideos()
        val captionsRepository = captionsRepository
        val isReady = captionsRepository.isReady()
        Objects.toString(source)
        val captionsEvents = captionsEventLive
        var supported = true
        // When captions are already ready, AVAILABLE is reported without generating again.
        if (isReady) {
            captionsEvents.postValue(SingleEvent(CaptionsStatus.AVAILABLE))
            return true
        }
        val status = captionsRepository.availability.check(videos, true)
        val available = status == CaptionsStatus.AVAILABLE
        // Generation runs only when captions are configured, no clip already has captions, and the
        // availability check passes.
        if (isCaptionsConfigured()) {
            if (videos.any { it.hasCaptions }) {
                supported = false
            } else if (!available) {
                supported = false
            }
        } else {
            supported = false
        }
        Log.d("CaptionsProcessor", "Supports captions processing = $supported")
        if (supported) {
            isWaitingForCaptions = true
            viewModelScope.launch(EmptyCoroutineContext, block = GenerateCaptionsTask(this, source, videos))
            return supported
        }
        // With no source, the raw status is posted for the UI. With a source, the repository state
        // is set to CaptionsUnavailable instead.
        if (source == null) {
            captionsEvents.postValue(SingleEvent(status))
            return supported
        }
        captionsRepository.captionsState.value = CaptionsUnavailable
        return supported
    }

    fun isCaptionsConfigured(): Boolean {
        if (EditorConfigHolder.get().captionsEnabled) {
            val apiConfig = captionsRepository.availability.settingsStore.settings.apiConfig
            if (apiConfig != null) {
                val apiKey = apiConfig.apiKey
                // Captions count as configured only with a non-empty API key and the feature
                // enabled in the editor config.
                if (apiKey != null && apiKey.length != 0) {
                    return true
                }
            }
        }
        return false
    }

    fun applyEffectList(list: List<Effect>?, preview: Boolean) {
        // A null or empty list leaves the current effects untouched.
        if (list != null && !list.isEmpty()) {
            effectsManager.restoreEffects(list, preview)
        }
    }

    fun updateMediaVolume(addedVideos: List<VideoRecord>, previousVideos: List<VideoRecord>) {
        val effectsManager = effectsManager
        val videoVolume = effectsManager.getVideoVolume()
        val audioChecker = audioChecker
        val previousHasAudio = audioChecker.hasAudio(previousVideos)
        val previousMuted = !previousHasAudio
        val empty = addedVideos.isEmpty()
        var newVolume: Float? = null
        if (empty) {
            // Volume is changed only from the default extremes. Audio-less clips at full volume
            // are muted, and clips gaining audio while muted are unmuted. Any user-chosen level in
            // between is kept.
            if (!previousHasAudio && videoVolume == 1.0f) {
                newVolume = 0.0f
            }
        } else {
            val addedHasAudio = audioChecker.hasAudio(addedVideos)
            Log.d(
                "VEV2Processor",
                "Update media volume: previous muted = $previousMuted, added muted = ${!addedHasAudio}" +
                    ", current video volume = $videoVolume"
            )
            if (!previousHasAudio && addedHasAudio && videoVolume == 0.0f) {
                newVolume = 1.0f
            }
        }
        if (newVolume != null) {
            // The new volume is written to the player, the effects manager and the session, so all
            // three stay in agreement.
            playerStateHelper.setVideoVolume(newVolume)
            effectsManager.setVideoVolume(newVolume)
            (session as EditorSessionImpl).setVideoVolume(newVolume)
        }
    }

    public override fun onCleared() {
        val captionsController = captionsController
        captionsController.onChanged = null
        captionsController.onUpdated = null
        onError = null
        onFinished = null
        effectsManager.previewLive.removeObserver(effectsObserver)
    }

    fun addPixelationEffect(shapeType: ShapeType) {
        Log.d("VEV2VM", "addPixelationEffect = $shapeType")
        logEvent("editor_v2", EffectCategory.PIXELATION, null)
        val pixelation = com.fenriro.sdk.core.effects.Effect("Pixelation", 2010)
        // Without a free placement at the current position, nothing is added and the user gets the
        // unavailable message.
        val placement = timelineManager.calculatePlacement(pixelation, currentPositionMs, null, null)
        if (placement == null) {
            actionLive.postValue(messageUnavailable)
            return
        }
        val size = getVideoSize()
        val effectsManager = effectsManager
        val managerContext = effectsManager.context
        val positionMs = placement.positionMs
        val layer = placement.layer
        val duration = placement.toMs - placement.fromMs
        val blurEffects = effectsManager.getEffectList().filterIsInstance<BlurEffect>()
        val blurEffect = EffectHelpers.createBlurEffect(
            shapeType,
            managerContext,
            positionMs,
            size,
            layer,
            duration,
            blurEffects,
            false,
            effectsManager.context.resources.getDimensionPixelSize(R.dimen.blur_effect_size_v2)
        )
        effectsManager.blurEffects.add(blurEffect)
        effectsManager.addOverlay(EffectHelpers.toBlurOverlay(blurEffect, TimelineState.timeline, size), false)
        val allEffects = effectsManager.getEffectList(true)
        // All other blur effects are deselected, so only the new one is selected after setEffects.
        val deselectedEffects = allEffects.map { effect ->
            if (effect is BlurEffect) effect.copy(selected = false) else effect
        }
        effectsManager.setEffects(deselectedEffects + listOf(blurEffect), true)
        effectsManager.selectEffect(blurEffect, true)
        updateEditState(EditorMode.editPixelation, true)
        addUndoableAction(
            UndoRedoAction(
                UndoRedoData(newEffect = blurEffect),
                ViewModelCallback(this, 17),
                ViewModelCallback(this, 18)
            )
        )
    }

    fun canAddEffectType(effectType: EditorEffectType): Boolean {
        val typeId = effectType.typeId
        var canAdd = false
        // A type with no typeId can never be added.
        if (typeId != null) {
            val filtersTypeId = typeId.toInt()
            val positionMs = currentPositionMs
            val visibleEffects = effectsManager.getEffectList(true)
            // For types 1000 and 1001, some timeline segment must have at least 500 ms not covered
            // by effects of the same type. For example, a 3000 ms segment with 2700 ms used leaves
            // 300 ms, which is not enough.
            if (filtersTypeId == 1000 || filtersTypeId == 1001) {
                val segments = TimelineState.timeline.buildRanges()
                if (!segments.isEmpty()) {
                    canAdd = segments.any { segment ->
                        val usedDuration = ItemFilters.inRange(segment.start, segment.end, visibleEffects)
                            .mapNotNull { effect ->
                                val timedEffect: TimedEffect? = effect as? VisualEffect
                                if (timedEffect != null &&
                                    (timedEffect.effect as com.fenriro.sdk.core.effects.EffectDrawable).type ==
                                    EditorUtils.mapPermissionStatus(filtersTypeId)
                                ) {
                                    timedEffect.effectDurationMs
                                } else {
                                    null
                                }
                            }
                            .sum()
                        segment.durationMs() - usedDuration >= 500L
                    }
                }
            } else if (filtersTypeId == 2007 || TimelineState.timeline.totalDuration - positionMs > 500L) {
                canAdd = true
            }
            effectType.toString()
        }
        return canAdd
    }

    fun canGenerateCaptions(): Boolean {
        val hasAudio = effectsManager.hasAudio()
        val videos = timelineManager.playlist.videos()
        val available = captionsRepository.availability.check(videos, true) == CaptionsStatus.AVAILABLE
        return hasAudio && available
    }

    fun deleteAllCaptions(undoable: Boolean) {
        Log.d("VEV2VM", "deleteAllCaptions undoable = $undoable, existAutoCaptions = $existAutoCaptions")
        val keepUndoable = undoable && !existAutoCaptions
        captionsController.deleteAll(keepUndoable)
        existAutoCaptions = false
        resetViewState()
        updateUndoRedoState()
    }

    fun removeSelectedItem() {
        val wasPlaying = wasPlaying
        val effectsManager = effectsManager
        val selectedEffect = effectsManager.getCurrentSelection()
        if (selectedEffect != null) {
            selectedEffect.describe()
        }
        if (selectedEffect != null) {
            // The selected effect is deleted and deselected, and the undo entry is recorded with
            // it. The view state is reset even when nothing was selected.
            effectsManager.deleteEffect(selectedEffect, wasPlaying, false)
            effectsManager.selectEffect(null, true)
        }
        Objects.toString(selectedEffect)
        if (selectedEffect != null) {
            addUndoableAction(
                UndoRedoAction(
                    UndoRedoData(selectedEffect),
                    EffectCallback(5, this, selectedEffect),
                    ViewModelCallback(this, 22)
                )
            )
        }
        resetViewState()
    }

    fun getEditStateFor(effect: Effect?): EditAction {
        return when {
            // The caption check runs before every type test, so it takes precedence over them.
            effect != null && EffectChecks.isCaption(effect) -> EditorMode.editCaptions
            effect is StickerEffect -> EditorMode.addSticker
            effect is TextEffect -> EditorMode.addText
            effect is LowerThirdEffect -> EditorMode.addLowerThird
            effect is DrawEffect -> AddDraw.INSTANCE
            effect is BlurEffect -> EditorMode.editPixelation
            effect is EditorMusicEffect && effect.type == MusicEffectType.VOICE -> EditVoiceState(voiceTools)
            effect is EditorMusicEffect -> EditAudioAction(false, effect, musicTools)
            // Visual effects map by type: 0 is fx, 1 is filter and 4 is mask. Any other type falls
            // back to IDLE.
            effect is VisualEffect -> when ((effect.effect as com.fenriro.sdk.core.effects.EffectDrawable).type) {
                0 -> EditVisualAction(effect, false)
                1 -> EditColor(effect, false)
                4 -> EditMask(effect, false)
                else -> EditorMode.defaultMode
            }
            else -> EditorMode.defaultMode
        }
    }

    fun getFontTypeface(index: Int): Typeface? {
        val fonts = effectsManager.textHelper.colors.value
        if (fonts != null) {
            // An index out of range, or an item without a FontItem, yields null.
            val item = fonts.getOrNull(index)
            if (item != null) {
                val font = item.data as FontItem?
                if (font != null) {
                    return font.typeface
                }
            }
        }
        return null
    }

    fun getPositionMs(): Long = (playerStateHelper.positionFlow.value as Number).toLong()

    fun getVideoSize(): Size = sizeLazy.value as Size

    fun getSelectedEffect(): Effect? = selectedItemLive.value

    fun getSelectedVideo(): VideoRecord? = selectedVideoLive.value

    /** The selected clip, under the name the clip-tools observer (EditorObserver kind 0) reads it by. */
    fun selectedClip(): VideoRecord? = getSelectedVideo()

    fun getVideos(): List<VideoRecord> = timelineManager.playlist.videos()

    fun copyVideos(): ArrayList<VideoRecord> {
        val videos = getVideos()
        // The copies have their rotation reset to ROTATION_0, and the playlist's own records are
        // not modified.
        return videos.mapTo(ArrayList(videos.size)) { it.copy(rotation = Rotation.ROTATION_0) }
    }

    fun getEditState(): EditAction? = editStateLive.value

    fun updateToolList(effectType: EditorEffectType?) {
        val list = ToolItems.build(toolList, effectType)
        toolListLive.postValue(list)
    }

    // The fragment and its timeline callbacks reach the members above under these names.
    val timelineVideos: ArrayList<VideoRecord> get() = copyVideos()

    @get:JvmName("positionMsValue")
    val positionMs: Long get() = getPositionMs()

    fun getEditorMode(): EditorFlavor = editorFlavor

    fun selectVideo(video: VideoRecord?) = setSelectedVideo(video)

    fun setSelectedEffectType(effectType: EditorEffectType?) = updateToolList(effectType)

    fun isPositionAvailable(effectType: EditorEffectType): Boolean = canAddEffectType(effectType)

    fun openEffect(effectType: EditorEffectType) = handleEffectType(effectType)

    fun showEffectsPanel(effectType: EditorEffectType) = loadCheckableEffects(effectType)

    fun areCaptionsAvailable(): Boolean = canGenerateCaptions()

    fun startTextEditing(withLowerThird: Boolean) = onAddText(withLowerThird)

    // The names the V2 fragment calls these by (EditorTimelineCallbacks writes
    // updateEditState(getEditStateFor(clip), true) where the fragment writes setMode(modeFor(...), true)).
    fun setMode(state: EditAction, isClear: Boolean) = updateEditState(state, isClear)

    fun modeFor(effect: Effect?): EditAction = getEditStateFor(effect)

    fun currentMode(): EditAction? = getEditState()

    fun applyVolume(volume: Int?, isVideo: Boolean) = handleVolume(volume, isVideo)

    /** handleVolume under the name the volume's undo and redo steps call it by (VideoTrimLambda). */
    fun handleVolumeChange(volume: Int?, isVideo: Boolean) = handleVolume(volume, isVideo)

    fun currentVideo(): VideoRecord? = getSelectedVideo()

    fun previewSize(): Size = getVideoSize()

    // Clears the selected effect at once (as resetViewState and onAddText do).
    fun resetSelection() = effectsManager.selectEffect(null, true)

    // The fragment's screen state is the edit state; its captions checks are the ones above.
    val screenState: MutableLiveData<EditAction> get() = editStateLive

    fun videoRanges(): List<VideoRecord> = getVideos()

    fun canAddCaptions(source: CaptionsSource?): Boolean = processCaptions(source)

    fun hasCaptions(): Boolean = effectsManager.hasCaptions()

    // The caption sheet's delete (EditorFragment.onDeleteCaption): a selected caption is the timeline's
    // selected effect, so it is deleted as removeSelectedItem deletes it, as one undoable step.
    fun deleteSelectedCaption() = removeSelectedItem()

    // Set when captions generation starts; the status observer clears it on the first result, error
    // or idle status, so a result without captions shows the placeholder once per request.
    var isWaitingForCaptions: Boolean = false

    // Stops the captions' upload and transcription (ViewModelCollectLambda's last kind): the captions
    // sheet's stop request (byUser true) and a restart of captions (false) before the new request.
    fun cancelCaptions(byUser: Boolean) {
        Log.d("VEV2VM", "cancelCaptions, by user = $byUser")
        viewModelScope.launch { app.editor7.ViewModelCollectLambda(3, this@EditorViewModel).invoke() }
    }

    // The V2 fragment's jobs: it starts them on the view model's scope when its view is made and
    // cancels them when the view goes, so they outlive neither the view nor the model.
    var playbackJob: Job? = null
    var effectsJob: Job? = null
    var processingJob: Job? = null
    var processingActive: Boolean = false

    // The captions load: CaptionsSuspendLambda launches its job and flags it loading (captionsLoading),
    // the captions-off action cancels the job and clears the flag (isCaptionsLoading, the same flag);
    // EditorFragment sets captionsLoaded from the caption result. Nothing in the first commit reads the flags.
    var captionsJob: Job? = null
    var isCaptionsLoading: Boolean = false
    @set:JvmName("assignCaptionsLoading")
    var captionsLoading: Boolean
        get() = isCaptionsLoading
        set(value) {
            isCaptionsLoading = value
        }
    var captionsLoaded: Boolean = false

    // The V2 fragment observes these under its own names: the preview player, whether it plays
    // (the play button's icon), its position (the timeline's and board's cursor), the duration
    // check, the undo/redo availability and the selected clip (which the timeline highlights).
    val player: PlayerStateHelper get() = playerStateHelper

    // The timeline's playlist as the Java undo/redo blocks read it (a field): the timeline manager.
    @JvmField
    val timelinePlaylist: TimelineManager = timelineManager

    // The fragment's confirmation dialogs (create new captions, clip actions) go through the dialog helper.
    val confirmationDialogs: MediaRepository get() = mediaRepository
    val captionsUpdates get() = selectedVideoLive
    val effectsUpdates get() = playerStateHelper.playingState
    val selectionUpdates get() = positionLive
    val videoDuration get() = durationLive
    val selectedEffectUpdates get() = undoStatusLive

    // Whether an undo and a redo step is there, as the fragment enables its undo and redo buttons by them
    // (EditorValueCallback kinds 12 and 13): the two flags of the undo status.
    val undoAvailable: LiveData<Boolean> = undoStatusLive.map { it.canUndo }
    val redoAvailable: LiveData<Boolean> = undoStatusLive.map { it.canRedo }

    // The session repository (the session files) as the V2 fragment reads it: it resumes the saved session
    // and reads the saved blurs through it.
    val sessionRepository: EditorSession get() = session

    // The track picker's result check (the DI's TrackDataValidator) and the music type that an added
    // track's analytics event names (the DI's "analyticsAddEffectMusicType"), as the fragment reads them.
    val trackValidator: EditorSettings get() = editorSettings
    val musicEventSource: String get() = projectId

    // The music library's extras (the DI's "garneRexExtraBundle"), which the track request hands the picker.
    val trackBundle: Bundle get() = savedState

    // The editor config (its limits and features), as the fragment names it.
    val config: DurationConfig get() = durationConfig

    // The timeline's playlist as the fragment observes it (EditorActionHandler kind 25 casts each value to
    // VideoPlaylist), counts its clips by (the gallery's free slots) and clears when its view goes.
    val mediaList: MutableLiveData<PlaylistState?> get() = playlistLive

    // The editor's messages (a string resource id each; 0 shows none), which the fragment shows in a
    // snackbar over the open sheet (EditorActionHandler kind 6) and clears when its view goes.
    val editorEvents get() = actionLive

    // Two more of the fragment's observed values, matched by the type that each one's handler kind casts to
    // (EditorActionHandler): the selected timeline item, which the timeline and board highlight (kind 7), and
    // the preview's viewport with the player position, which the draw view, board and pipette follow (kind 27).
    val objectType get() = selectedItemLive
    val previewUpdates get() = playerStateHelper.viewportParams
    // The captions' status events, which show a snackbar (FragmentEventObserver kind 0 consumes a
    // CaptionsStatus), and the effects panel's checkable effects (EditorActionHandler kind 22 takes a
    // CheckableEffectsBundle): the effects manager's menu.
    val updatedCaption get() = captionsEventLive

    // The editor's text messages (a string each, consumed once), which the fragment shows in a snackbar
    // (FragmentEventObserver kind 3): the toasts this model posts, such as the last clip's delete warning,
    // which nothing observed.
    val drawColors get() = toastLive

    // The export check's events as the fragment observes them: its clip dialogs (a confirmation, or the next step to
    // run, FragmentEventObserver kind 2 consumes a ClipDialogEvent) and its error texts (kind 4 shows the String in a
    // snackbar), the export helper's two values, which nothing else observed.
    val drawingStarted get() = exportResultLive
    val liveDrawing get() = exportHelper.errorLiveData

    // Where the effects manager's music effects go as they change (EditorStatusObserver kind 1, which logs their
    // count): the preview player, whose setMusicEffects hands them to the video player as its overlays.
    val timelineUi: PlayerStateHelper get() = playerStateHelper

    // What holds the effects that a new voice-over's row must avoid (EditorActionHandler kind 2 reads its effectsManager's
    // voice effects): the timeline manager, which holds the model's effects manager.
    val effectsHolder: TimelineManager get() = timelineManager

    // The voice-over's recording (EditorActionHandler kind 2): the player position that the recorder follows,
    // and the timeline's duration, which must leave room after the position to record.
    val playbackPosition get() = positionLive
    val durationStatus get() = durationLive
    val messages get() = effectsManager.effectsData

    // The tools of the screens that an unselected audio track opens: a voice-over's and a music track's
    // (getEditStateFor gives the same lists with a selected track).
    val voiceState get() = voiceTools
    val timelineItems get() = musicTools

    // The undo history as the fragment edits it: it drops the caption entries before captions are made
    // again, then refreshes what the undo and redo buttons show.
    val history: UndoRedoManager get() = undoManager
    fun refreshEffects() = updateUndoRedoState()

    // The editor's Java callbacks' names: setEditState is updateEditState, applySnapshot runs an undo or
    // redo step as launchEditAction does (EditorCallback calls that with the same arguments).
    fun setEditState(state: EditAction, isClear: Boolean) = updateEditState(state, isClear)

    /**
     * The draw sheet's commit (DrawToolClickListener kind 0) under its names: the edit state it sets and reads (setEditState,
     * getEditState), the timeline manager that places the new drawing (calculatePlacement), the player whose position the
     * drawing starts at (positionFlow), and the history entry it pushes (addUndoableAction).
     */
    fun setCurrentAction(state: EditAction, isClear: Boolean) = updateEditState(state, isClear)

    fun getCurrentAction(): EditAction? = getEditState()

    @JvmField val segmentFactory: TimelineManager = timelineManager

    @JvmField val playback: PlayerStateHelper = playerStateHelper

    fun pushHistory(action: UndoRedoAction) = addUndoableAction(action)

    /**
     * The checkable effects that open the effects sheet (the effects manager's menu, EditorActionHandler kind 22 shows the
     * sheet for each bundle), as the sheet's close clears them (EditorDismissListener kind 0).
     */
    @JvmField val dialogState = effectsManager.menuLiveData

    /** The selected timeline item (the effects manager's selection) and the history push, under the names the board's moves use (EditorEffectCallback). */
    fun getSelectedItem(): Effect? = effectsManager.getCurrentSelection()

    fun pushUndoRedo(action: UndoRedoAction) = addUndoableAction(action)

    /** The editor's UI state, as the add-videos redo reads it (EditorLambda2 kind 3); nothing posts one, so it stays empty. */
    @JvmField val uiState = androidx.lifecycle.MutableLiveData<uistate.EditorUiState?>()
    fun applySnapshot(undoData: UndoRedoData, isUndo: Boolean, onComplete: Function0<*>) =
        launchEditAction(undoData, isUndo, onComplete)

    // The video volume sheet's values: the track analyzer builds them from the clips and the two volumes.
    val volumeParamsFactory: AudioChecker get() = audioChecker

    // The second editor's timeline callbacks' names: a tapped clip is edited as a clicked video, and a
    // panel (panels.EditorPanel) is the tool of the same name, checked and opened as that tool's effects; the music
    // tool has no effect type id to check, so its panel is there where the editor's config allows audio editing (as
    // the tool list offers the tool: PickerItems).
    fun editVideo(video: VideoRecord?) = onVideoClicked(video)
    fun isPanelAvailable(panel: EditorPanel): Boolean =
        if (panel == EditorPanel.MUSIC) config.supportsAudioEditing else canAddEffectType(EditorEffectType.valueOf(panel.name))
    fun openPanel(panel: EditorPanel, transition: TransitionData? = null) =
        loadCheckableEffects(EditorEffectType.valueOf(panel.name), transition = transition)

    // The fragment's onPause: the preview stops while the screen is away.
    fun onPause() = stopPlayback()

    // The effects manager under the name the captions' status observer, the captions-off action and the undo of a
    // deleted clip read it by (EditorStatusObserver, EditorActionsLambda, CaptionSyncLambda): its placeholder, its
    // effect list and the restore of a recorded effect.
    val editor: EffectsManager get() = effectsManager

    // The voice-over's recorder (EditorActionHandler kind 2 starts and stops the recording through it): the model's
    // VoiceRecorder, whose stopRecording takes the scope, the position and the callback that the handler passes.
    val voiceRecorder: ProjectStateHelper get() = projectStateHelper

    // The voice-over's "too little time left" message (EditorActionHandler kind 2): posted on the editor's messages,
    // as the view model's other position checks post theirs; the text is the position-unavailable one.
    val messageEvent get() = actionLive
    val notEnoughTimeMessage get() = messageUnavailable

    // The preview button (EditorActionHandler kind 3): prepares the export as a preview, and the callback opens the
    // preview screen with the draft (VideoEditorCallbacks kind 4 takes the Boolean and the Draft): prepareExport.
    fun setInteractionEnabled(isPreview: Boolean, onResult: Function2<*, *, *>) = prepareExport(isPreview, onResult)

    // The captions' processor as the fragment reads it (runIfCaptionsIdle refuses an action while it processes, as
    // EditorActionHandler's preview button does through captionsAvailability).
    val captions: CaptionsProcessor get() = captionsRepository

    // The timeline's total duration in ms: the clips' lengths with their speed, as notifyDurationChanges sums them.
    fun totalDuration(): Long = VideoListUtils.totalDuration(getVideos(), true)

    // The project's state as the timeline callbacks read its duration (EditorTimelineCallbacks.timelineDurationMs): the
    // view model itself, whose projectDuration is the timeline's total.
    val projectState: EditorViewModel get() = this
    val projectDuration: Long get() = totalDuration()

    // The effect and the music track that wait to be placed, which the timeline callbacks drop when another item is
    // tapped (changeEffectSelection: setPendingEffect(null); a music clip whose panel is unavailable: setPendingMusic(null)).
    var waitingEffect: Effect? = null
    var waitingMusic: EditorMusicEffect? = null
    fun setPendingEffect(effect: Effect?) {
        waitingEffect = effect
    }
    fun setPendingMusic(music: EditorMusicEffect?) {
        waitingMusic = music
    }

    // Set when a captions request ends without captions (EditorStatusObserver shows the placeholder then), and when
    // the project's captions load ends or has nothing to load (CaptionsSuspendLambda).
    val noCaptionsFound = androidx.lifecycle.MutableLiveData<Boolean>(false)
    val captionsFinished = androidx.lifecycle.MutableLiveData<Boolean>(false)

    // Whether captions are already on the timeline, so the project's saved captions are not applied twice.
    fun hasAppliedCaptions(): Boolean = hasCaptions()

    // Told of a caption that an undo or redo step brings back or removes (EffectsActionLambda), with whether its file
    // is there; whoever shows the captions sets it.
    var onCaptionChanged: ((TextEffect, Boolean) -> Unit)? = null

    // The editor's limits and the track launcher as the audio menu reads them (fields: AudioMenuAction.java): with
    // the disabled launcher (no track picker) the menu doesn't offer music.
    @JvmField
    val durationLimits: DurationConfig = durationConfig
    @JvmField
    val sessionState: ResourceProvider = secondaryProvider

    // Whether the done button offers the export (EditorEventCallback kind 0): the timeline's duration is within the
    // editor's limits, as notifyDurationChanges finds it (the duration label turns red otherwise).
    val applyButtonState: LiveData<Boolean> = durationLive.map { it.isValid }

    // The player's position as its collector hands it on (EditorStatusObserver): the view model's own position, which
    // the clip, effect and caption steps read, and a selected clip that the position has left is deselected.
    fun onPlaybackPosition(position: Long) {
        currentPositionMs = position
        clearSelectionIfOutOfRange(position)
    }

    // A clip order confirmed in the clip-order sheet (EditorFragment.onReorderClosed): the clips in their new order,
    // their effects following them, as replaceVideos puts a list in place (the reorder's undo puts the old one back).
    fun applyOrder(videos: List<VideoRecord>) = replaceVideos(videos)

    // What the timeline change that the fragment records next in the undo history did (a clip added, the clips
    // reordered), sent as the editor's other actions are (sendAnalyticsEvent).
    fun setHistoryOperation(operation: analytics.HistoryOperation) {
        process(AnalyticsEvent("editor_v2", operation.name.lowercase(Locale.ROOT)))
    }

    // A clip's edit as one undo step (EditorTimelineCallbacks.removeEffect): undo and redo run it with the same
    // snapshot, so it puts in the side of the edit that the timeline doesn't show: the edited clip (redoVideos) over
    // the old one (selectedVideo), or the old one back with the captions saved with it, as updateVideoVolume puts a
    // changed clip in place.
    fun updateClip(snapshot: UndoRedoData) {
        val oldVideo = snapshot.selectedVideo ?: return
        val newVideo = snapshot.redoVideos.firstOrNull() ?: return
        val shown = getVideos().firstOrNull { it.mediaId == oldVideo.mediaId }
        val video = if (shown == newVideo) oldVideo else newVideo
        thumbnailHelper.invalidate(false)
        timelineManager.updateVideo(video)
        if (video === oldVideo) {
            applyEffectList(snapshot.undoCaptionEffects, false)
        }
        updateTimeLabel(video)
        setSelectedVideo(video)
    }

    // A dropped effect's new timing as one undo step (EditorTimelineCallbacks.addClip, which applies the change
    // itself): undo and redo run it with the same snapshot, so it puts in the side that the timeline doesn't show, the
    // effect as it was (undoEffect) while the timeline shows another form of it, else the dropped one (redoEffect).
    fun updateTransition(snapshot: UndoRedoData) {
        val before = snapshot.undoEffect
        val after = snapshot.redoEffect ?: return
        val shown = effectsManager.getEffectList(true).firstOrNull { it.stableUuid == after.stableUuid }
        effectsManager.updateEffect(if (before != null && shown != before) before else after)
    }

    // The recognized captions (the captions status's Success, EditorStatusObserver, on the IO dispatcher): each caption
    // becomes a text effect at the captions' timeline index, made by the captions controller for the video's size
    // (set lower in a landscape video); the effects manager adds those it doesn't hold yet (the captions sheet's import of
    // the same status may land first) on the main thread, and the timeline then holds auto captions (existAutoCaptions,
    // which deleteAllCaptions clears).
    suspend fun onCaptionsRecognized(status: app.speech.Success, timelineIndex: Int) {
        val size = getVideoSize()
        val landscape = size.width > size.height
        val effects = status.captions.map { captionsController.createEffectItem(it, size, timelineIndex, landscape) }
        kotlinx.coroutines.withContext(Dispatchers.Main) {
            effectsManager.addNewCaptions(effects)
            existAutoCaptions = true
        }
    }
    // What the editor fragment hands the view model as its view is made (EditorFragment.onViewCreated): the keyboard
    // request (EditorAction kind 0) and the effect panel's item callback (EditorItemCallback kind 0), held until the
    // next view replaces them.
    var keyboardRequestListener: app.editor7.EditorAction? = null
    var effectCallback: app.editor7.EditorItemCallback? = null

    // A clip to put back when the view is made again (EditorFragment: its start is the second store load's music start,
    // its range is selected again and the history gets a step when its playback differs); the fragment clears it
    // once applied, and nothing here sets one, so it starts empty.
    var restoredMusic: RestoredMusic? = null

    // The start position of the playlist last published (EditorObserver kind 2 sets it as the preview takes the clips):
    // held, 0 before any.
    var durationMs: Long = 0L

    // The preview as the fragment stops it when its view goes (previewController.setActive(false)): the player.
    val previewController: PlayerStateHelper get() = playerStateHelper

    // The loading shape that the fragment hands over as its view is made (setLoadingShape), held for the view's life.
    var heldLoadingShape: Any? = null
    fun setLoadingShape(shape: Any?) {
        heldLoadingShape = shape
    }

    // Values the fragment observes that nothing in this model feeds: held, empty at start (EditorFragment:
    // timelineUpdates, the timeline's activation, EditorValueCallback 28; selectedFilter, the filter whose preview shows,
    // EditorEventCallback 1; the export's ratio, resolution and quality states, kinds 8-10; the volume, music, text,
    // sticker and blur panels' updates, kinds 15, 17, 18, 19). Kind 14, the tools bar, shows the tools
    // (toolListLive, which the tool picked and the reset post). Kind 21, the speed list (an action list, whose clicks
    // EditorEventCallback kind 2 takes), shows the selected clip's tools that EditorObserver kind 0 builds.
    val timelineUpdates = MutableLiveData<Boolean>()
    val selectedFilter = MutableLiveData<Any?>()
    val ratioState = MutableLiveData<Any?>()
    val resolutionState = MutableLiveData<Any?>()
    val qualityState = MutableLiveData<Any?>()
    val volumeUpdates get() = toolListLive
    val musicUpdates = MutableLiveData<List<Any>?>()
    val textUpdates = MutableLiveData<Any?>()
    val stickerUpdates = MutableLiveData<List<Any>?>()
    val blurUpdates = MutableLiveData<List<Any>?>()
    val speedUpdates get() = selectedVideoStateLive

    // The session restore's effects step (applyEffects): whether the editor's state was modified, which the undo history
    // tells (an edit pushed), and the value that the step sets once the effects are in (true when they were already
    // updated, the state was modified or the session restored; else false), held for whoever observes it.
    val editorStateHolder: UndoRedoManager get() = undoManager
    val cameraLive = MutableLiveData<Boolean>()

    // The preview follows the timeline's effects (EditorFragment calls observeEffects as it prepares the session): each
    // state that the effects manager publishes hands its playback stack to the player (setEffects), which nothing else
    // does; a new view's call replaces the observer rather than adding a second one.
    private val effectsObserver = androidx.lifecycle.Observer<app.editor9.TimelineState?> { state ->
        if (state != null) {
            playerStateHelper.setEffects(state.playbackSource)
        }
    }

    fun observeEffects() {
        effectsManager.previewLive.removeObserver(effectsObserver)
        effectsManager.previewLive.observeForever(effectsObserver)
    }

    // The captions' status observer (EditorStatusObserver kind 0) posts the preview's title to the preview value when
    // captions fail or go idle: both held, the title empty at start as nothing here sets one.
    var previewTitle: String? = null
    val mediaResultPreview = androidx.lifecycle.MutableLiveData<String?>()

    // The timeline step that waits for the editor (the draw sheet's close queues app.editor7.RemoveDrawTimeline): held,
    // none at start.
    var pendingTimelineAction: Any? = null
}

// The fragment's names for the preview player's calls: play or pause, the playing state and the position in ms.
fun PlayerStateHelper.setPlaying(play: Boolean, force: Boolean) = togglePlayback(play, force)

val PlayerStateHelper.isPlaying get() = playingState

val PlayerStateHelper.position get() = positionFlow

/** The undo history's entries, the last pushed on top. */
val UndoRedoManager.entries: java.util.Stack<UndoRedoAction> get() = undoStack

/** Pushes an undoable step (the oldest is dropped past the history's size). */
fun UndoRedoManager.add(action: UndoRedoAction) = pushState(action)

/** Whether any of the clips has sound (a recorded clip's audio, or a gallery clip's audio track). */
fun AudioChecker.hasAudio(tracks: List<VideoRecord>): Boolean = hasVideoTracks(tracks)

/**
 * The view model's name for what deleting a clip removes: the stable uuids of the removed timeline items
 * (removeVideos collects the items themselves), which the delete action matches against the effect list.
 */
val EffectChanges.removed: Set<Any> get() = toRemove.mapTo(LinkedHashSet()) { (it as? Effect)?.stableUuid ?: it }

/** The view model's names for a computed placement: its start on the timeline, track, and effect bounds. */
val app.editor9.TimelineSegment.positionMs: Long get() = effectStartMs.toLong()
val app.editor9.TimelineSegment.layer: Int get() = trackIndex
val app.editor9.TimelineSegment.fromMs: Long get() = effectStartMs.toLong()
val app.editor9.TimelineSegment.toMs: Long get() = effectEndMs.toLong()

/** Replaces a clip whose speed changed on the timeline, moving the effects over it to its new timing. */
fun TimelineManager.updateVideo(video: VideoRecord) = TimelineManager.Companion.updateVideo(this, video)

/** Puts an edited music track (a new volume or length) in place of the one with its uuid; a track not there is not added. */
fun EffectsManager.updateMusicEffect(effect: EditorMusicEffect) = replaceMusicEffect(effect)

/** The clips a transition joins, by their media ids: the one before it (left) and the one after it (right). */
val TransitionData.fromVideoId: ParcelUuid get() = left
val TransitionData.toVideoId: ParcelUuid get() = right

/**
 * Drops the history entries that a test function (a Function1 such as app.editor9.ModuleRegistrar, which
 * answers a Boolean) accepts, as the fragment passes one where removeIf takes a Predicate.
 */
fun java.util.Stack<UndoRedoAction>.removeIf(test: (Any?) -> Any?): Boolean = removeAll { test(it) == true }
