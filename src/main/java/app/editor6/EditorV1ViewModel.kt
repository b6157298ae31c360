package app.editor6

import actions.DefaultEditorAction
import app.editor3.PlaybackCallback2
import alvezo.PrireNixRecommendedSoundHelper as PrireNixHelper
import app.dialog.AlertDialogHelper as TrackAnalytics
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.os.ParcelUuid
import android.util.Log
import android.util.Size
import android.view.SurfaceHolder
import androidx.core.net.toFile
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.editor3.EffectsData
import androidx.lifecycle.viewModelScope
import arloading.ArEffectLoadTask
import app.text.ContentResolverProvider as TextureAssets
import app.prirenix.Success as AutoCutDone
import app.prirenix.ClearEvent as AutoCutFailed
import app.prirenix.Progress as AutoCutLoading
import app.prirenix.ClippingState as AutoCutState
import app.prirenix.PrireNixTrack as AutoCutTrack
import prirenix.PrireNixTrackState as AutoCutTrackItem
import app.stories.BaseViewModel
import base.EffectPickerState
import app.effects6.PlaybackState
import base.ViewModelCallback
import app.core.FileCache
import app.captions3.CaptionsProcessor as CaptionRepository
import app.captions3.CaptionsProcessor
import app.parcel.base.VideoRangeList as ExportSource
import clips.VideoClip
import app.parcel.base.ClipFactory as VideoSizeCalculator
import colordrawables.NamedColorDrawable
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.veui.data.session.SerializableTimedEffect
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import app.stories.PopupFactory as AlertFactory
import app.stories.ConsumableValue as Event
import app.stories.ScreenProvider
import config.EffectConfig as AppConfig
import dispatchers.AppDispatchers as CoroutineDispatchers
import core.DraftState
import app.gallery3.DurationFormatter
import app.gallery3.TrackDataValidator
import drafts.DraftsManager
import drawables.BitmapObjectDrawable
import app.editor4.MelleRelViewModel as ArEffectsController
import app.editor4.ExoAudioPlayer as AudioPlayer
import app.editor4.EditorConfig
import app.editor4.EditorTracks as EditorSessionConfig
import app.editor4.MediaHolder as ExportParamsHolder
import app.editor4.DeferredAction as SeekCommand
import app.editor4.SetVolumeAction as SetVolumeCommand
import app.effects7.AspectRatioProvider
import app.effects7.AutoCutStatus as ProcessingStatus
import app.editor6.EditorStateListener as EditorCallback
import app.editor6.CoroutineAction as EditorLazyValue
import app.editor6.EffectMode as EditorEffectsState
import app.effects7.MediaPickerType as TimelineParams
import app.editor9.AspectRatioDefaults
import app.editor9.EditorEffects
import app.editor9.EditorEffectsRepository
import app.editor9.EditorEffectsRepository.Companion.filterByType
import app.editor9.ThumbnailCache as PlayerLifecycle
import app.editor9.StringColorGenerator
import app.editor9.TimeLineEntryPosition as TimelineColorRange
import app.editor9.EditorTrackAnalyzer as TrackAnalyzer
import exportparams.ExportParams
import features.FeatureFlags
import app.effects.gl.EffectsRendererFactory as FeatureProvider
import java.io.File
import java.util.AbstractCollection
import java.util.Stack
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import maskdrawables.MaskDrawable
import masks.MaskEffectProvider
import app.media.metadata.MusicDataExtractor
import effects3.BlurEffect as BlurObjectEffect
import objecteffects.ImageObjectEffect
import effects3.ObjectEffect
import effects3.StickerEffect
import effects3.copy
import objecteffects.SelectableObjectEffect
import font.SystemTypefaceProvider as FontsRepository
import objects.ObjectEffectStyle
import app.media.model.PermissionPolicy
import picker.EffectPickerSession
import app.effects6.VideoPlayerPool as PlayerPool
import app.effects6.EditorVideoScaleType as PlayerScaleType
import video.player.VideoPlayer as EditorPlayer
import com.fenriro.sdk.core.effects.EffectProvider
import app.alnemex.NetworkStatusProvider
import app.editor4.MelleRelViewModel as EditorSession
import app.torridex.TimelineEffect as EditorSessionRepository
import session.StoredObjectEffect
import app.editor2.EditorSessionProvider
import app.storage.ProjectStorage
import app.text2.TextStyleCatalog
import timedeffects.MaskTimedEffect
import effects2.TimelineEffect as TimedEffect
import effects2.VisualTimedEffect
import app.video.FrameRanges as TimelineModel
import app.autocut.AnalyticsTracker
import app.autocut.Resolver as AppStateResolver
import app.coordinates.applyTransform
import veeffects.ColoredEffectProvider
import veeffects.ObjectDrawables

// The formatter's format(duration) with the default locale, as its callers read it (DurationFormatter.formatDuration).
private fun DurationFormatter.format(duration: Long): String = DurationFormatter.formatDuration(this, duration)

/**
 * Shows a confirmation dialog with its positive and negative actions, and the helper's default
 * neutral one (AlertDialogHelper.showWithDefaults), as the fragment's event observer asks for it.
 */
fun TrackAnalytics.show(
    context: java.lang.ref.WeakReference<*>,
    fm: androidx.fragment.app.FragmentManager,
    type: app.effects7.Dimensions,
    onPositive: () -> Unit,
    onNegative: () -> Unit,
) = TrackAnalytics.showWithDefaults(this, context, fm, type, onPositive, onNegative, null, 0x40)

// The audio player runs each command in its own scope (dispatch), which the view model calls post.
private fun AudioPlayer.post(command: Function0<*>) = dispatch(command)

// reset() with the player's default (no stop), as ExoAudioPlayer.resetPlayback calls it.
private fun AudioPlayer.reset() = reset(false)

// Stops the music: the player's reset with stop set (ExoAudioPlayer.reset(stop)); stopMusic then resets it as well.
private fun AudioPlayer.stop() = reset(true)

// The player's thumbnails task under this editor's name ("EditorV1", which TimelineBaseViewModel obtains from the same
// cache) is released and dropped when the player goes (ThumbnailCache.removeTask).
private fun PlayerLifecycle.release(name: String) = removeTask(name)

// A colour generated from a drawable's name, for a restored effect's range with no colour resource of its own.
private fun StringColorGenerator.colorFor(name: String): Int = generateColor(name)

// The music's source and the range of it that plays, as startMusic prepares them: the player's prepareTrack, and the
// range that playRange keeps (LongRange of the source's ms).
private fun AudioPlayer.setSource(uri: Uri) = prepareTrack(uri)

// The block that runWhenEnabled launches on the IO dispatcher: the project's save (ProjectLoadLambda), which stores the
// editor's effects, music, volumes and colour filter in the session, then runs the requested action on the main thread.
@Suppress("FunctionName", "UNUSED_PARAMETER")
private fun EnabledActionTask(
    continuation: kotlin.coroutines.Continuation<*>?,
    viewModel: EditorV1ViewModel,
    action: () -> Unit,
): suspend (kotlinx.coroutines.CoroutineScope) -> Unit = ProjectLoadLambda(viewModel, action)

private fun AudioPlayer.setRange(fromMs: Long, toMs: Long) {
    range = LongRange(fromMs, toMs)
}

// The object effects without the selectable ones, and with them put back (selectObjectEffect): those were taken from
// the set, so they are object effects, and the set stays one of object effects.
private infix fun Iterable<ObjectEffect>.subtract(other: List<SelectableObjectEffect>): Set<ObjectEffect> =
    subtract(other.map { it as ObjectEffect })

private operator fun Set<ObjectEffect>.plus(elements: List<SelectableObjectEffect>): Set<ObjectEffect> =
    this + elements.map { it as ObjectEffect }

// A timeline effect's start in ms, as the restored effect's coloured range reads it (getStartOnTimelineMs).
private val TimedEffect.startMs: Long get() = startOnTimelineMs

/**
 * The effect picker's two lists of entries, each with its name, icon and colour resources (EffectInfo2), under the names
 * EditorResetLambda builds the picker's items from: the primary ones (2001) are the visual effects' providers
 * (FxEffectProvider), the secondary ones (2002) the time effects' (EffectDescriptor), as the DI hands them in EditorEffects.
 */
class EffectEntries(val effects: EditorEffects) {
    val primaryItems: List<app.effects3.EffectInfo2> = effects.visual.map { it as app.effects3.EffectInfo2 }
    val secondaryItems: List<app.effects3.EffectInfo2> = effects.time.map { it as app.effects3.EffectInfo2 }
}

// A clip's settings that the session holds for every clip: the volume of its additional audio source, which the
// session stores (SerializableEditorEffects.additionalSourceVolume) and the player applies to each clip
// (TimelineBaseViewModel.prepare).
private val app.torridex.SerializableEditorEffects.clipSettings: Float get() = additionalSourceVolume

private fun VideoClip.copy(clipSettings: Float): VideoClip = copy(additionalAudioSourceVolume = clipSettings)

// The clips' whole duration in ms, as the effects' ranges and the music's length read it.
private val TimelineModel.durationMs: Long get() = totalDuration.toLong()

// The AR effects repository's observed state (MelleRelViewModel.observedSource), under the name this view model reads.
private val ArEffectsController.arEffectsState get() = observedSource

/** Fills the timeline with the clips' durations (by index), speed-adjusted when asked (FrameRanges.update). */
// The play button's reading of a playback state: PLAYING while the player plays, alone or along with an effect's
// preview; PAUSED in every other state.
internal fun PlaybackState.toEditorState(): app.editor3.EditorState =
    if (this == PlaybackState.PLAYING || this == PlaybackState.PLAYING_ALONG_WITH_EFFECT) app.editor3.EditorState.PLAYING
    else app.editor3.EditorState.PAUSED

// PlaybackStateAction reads the view model's player state flow as the play button's state.
internal fun kotlinx.coroutines.flow.StateFlow<PlaybackState>.currentValue(): app.editor3.EditorState = value.toEditorState()

fun TimelineModel.setVideoRanges(ranges: List<*>, adjustForSpeed: Boolean) = update(ranges, adjustForSpeed)

// The video frame's size for a resolution and aspect ratio as getVideoSize names it: the size calculator's resolveSize.
private fun VideoSizeCalculator.calculate(resolution: app.video.VideoResolution, aspectRatio: com.fenriro.sdk.core.AspectRatio): Size =
    resolveSize(resolution, aspectRatio)

class EditorV1ViewModel(
    val context: Context,
    val arEffectsController: ArEffectsController,
    val sessionRepository: EditorSessionRepository,
    val sessionConfig: EditorSessionConfig,
    featureProvider: FeatureProvider,
    val editorConfig: EditorConfig,
    val editorEffects: EditorEffects,
    effectProvider: NetworkStatusProvider,
    val fontsRepository: FontsRepository,
    val videoSizeCalculator: VideoSizeCalculator,
    val appConfig: AppConfig,
    val playerPool: PlayerPool,
    val projectStorage: ProjectStorage,
    val effectsRepository: EditorEffectsRepository,
    val exportParamsHolder: ExportParamsHolder,
    val draftsManager: DraftsManager,
    val trackAnalytics: TrackAnalytics,
    val stringColorGenerator: StringColorGenerator,
    val timelineParams: TimelineParams,
    val playerScaleType: PlayerScaleType,
    val sessionProvider: EditorSessionProvider,
    val aspectRatioProvider: AspectRatioProvider,
    val playerLifecycle: PlayerLifecycle,
    val aspectRatioDefaults: AspectRatioDefaults,
    val alertFactory: AlertFactory,
    val captionRepository: CaptionRepository,
    val prireNixHelper: PrireNixHelper,
    val trackAnalyzer: TrackAnalyzer,
    val musicDataExtractor: MusicDataExtractor,
    val audioPlayer: AudioPlayer,
    val durationFormatter: DurationFormatter,
    val screenProvider: ScreenProvider,
    val trackDataValidator: TrackDataValidator,
    val textStyleCatalog: TextStyleCatalog,
    val textureAssets: TextureAssets,
    @JvmField val savedState: Bundle,
    val fileCache: FileCache,
    val permissionPolicy: PermissionPolicy,
    val captionsProcessor: app.captions3.CaptionsProcessor2,
    val analyticsTracker: AnalyticsTracker,
    appStateResolver: AppStateResolver
) : BaseViewModel(), com.fenriro.sdk.ve.thumbs.ThumbsCallback {

    var restoreEffectsJob: Job? = null
    var arEffectJob: Job? = null
    var restoreMusicJob: Job? = null
    @JvmField var thumbnailsLoader: com.fenriro.sdk.ve.thumbs.ThumbHandler? = null
    var lastEffectName: String? = null
    var isBlurHidden: Boolean = false
    var isRestoring: Boolean = false
    @JvmField var audioSession: EditorPlayer? = null
    // The editor's player under the name OverlayClickListener reads (it seeks it to the effect it takes back).
    var player: EditorPlayer? by this::audioSession
    // The editor's effects view model under the name its readers use (Java reads the field): OverlayClickListener takes it as an EffectsViewModel
    // (logEvent), and the AR effects controller is the one EffectsViewModel this view model holds.
    @JvmField val editorSession: EditorSession = arEffectsController
    var autoCutJob: Job? = null
    var draftJob: Job? = null
    var exportJob: Job? = null
    var musicJob: Job? = null
    var dragStartJob: Job? = null
    var dragStateJob: Job? = null
    @JvmField var previewJob: Job? = null
    @JvmField var thumbsJob: Job? = null
    var autoCutTrackApplied: Boolean = false
    var isGarneRexOpen: Boolean = false
    var isGarneRexRequested: Boolean = false
    @set:JvmName("assignMusicVolume")
    var musicVolume: Float = 0f
    var selectedEffectUuid: UUID?
        get() = selectedEffectId.value
        set(value) { selectedEffectId.value = value }
    var musicEffect: EditorMusicEffect? = null
    var recommendedMusicEffect: EditorMusicEffect? by this::musicEffect
    var audioPausedByUser: Boolean = false
    var musicStartMs: Long = 0L
    var musicStartOnSourceMs: Long by this::musicStartMs
    var musicChanged: Boolean = false
    @JvmField var pendingAutoCut: EffectPickerSession? = null
    // The picker session under the first commit's name: OverlayClickListener and TimelineMediator read it as pendingAutoCut.
    var pickerSession: EffectPickerSession? by this::pendingAutoCut
    var effectHistory get() = pickerSession; set(value) { pickerSession = value }
    @JvmField val trackManager: EditorEffectsRepository = effectsRepository
    // Whether the picker's current stack (pendingAutoCut) still holds an effect the overlay's undo can take back;
    // OverlayClickListener posts it after each undo, the effects' listener (EditorStateListener kind 2) after each change.
    @JvmField val canUndo = MediatorLiveData<Boolean>()
    // The same event under the name VideoEditorFragment observes it by (BindingObservers kind 1: the undo button).
    val effectsChangedEvent: MediatorLiveData<Boolean> get() = canUndo
    // The effects repository and the tools' summary (effectsState) under the names the AR effect's add step reads
    // (EditorTaskLambda kind 3: it adds the effect, then publishes the summary unless updates are suspended).
    val editorRepository: EditorEffectsRepository get() = effectsRepository
    val uiFlags: MutableLiveData<EditorEffectsState> get() = effectsState
    // The effects repository under the name VideoImportObserver reads (its effectsData feeds mergedEffects).
    val repository: EditorEffectsRepository get() = effectsRepository
    // The editor config under the name InteractionsFragment's adapter supplier reads its four interaction flags by.
    @JvmField val config: EditorConfig = editorConfig
    // OverlayActionHandler's name for the export mode the view model is built with (MediaPickerType,
    // DefinitionFactory's nineteenth argument): its ordinal picks the export dialog, as in
    // ExportHelper.emitExportRequest.
    val draftMode: TimelineParams get() = timelineParams

    // These flags are computed once at construction; later changes to the config or the effect
    // lists are not reflected.
    val hasVisualEffects: Boolean =
        editorConfig.supportsVisualEffects && editorEffects.visual.isNotEmpty()

    val hasTimeEffects: Boolean =
        editorConfig.supportsTimeEffects && editorEffects.time.isNotEmpty()

    val hasMaskEffects: Boolean =
        editorConfig.supportsMaskEffects && featureProvider.licenseChecker.isMasksEnabled()

    // The same flags under the names VideoEditorFragment offers the overlay's tools by.
    val supportsVisualEffects: Boolean get() = hasVisualEffects
    val supportsTimeEffects: Boolean get() = hasTimeEffects
    val supportsMaskEffects: Boolean get() = hasMaskEffects

    val editorEvents = MutableLiveData<Any>()
    // The interaction type picked in InteractionsFragment; VideoEditorFragment opens the
    // on-video editor on it, which reads the type back.
    val interactionTypeEvent = androidx.lifecycle.MutableLiveData<Event<app.editor9.ModelItem>>()
    val stickerSelectedEvent get() = interactionTypeEvent
    val loadingState get() = interactionTypeEvent
    // The session source that the reset and load steps cast to SessionEditor (the DI-handed session
    // repository; EditorAction reads it as a field), and the session provider they read as editorUiState.
    @JvmField val projectSource: EditorSessionRepository = sessionRepository
    val editorUiState: EditorSessionProvider get() = sessionProvider
    var clips: List<Any> = emptyList()
    val thumbsConfig = lazy(EditorLazyValue(this, 0))
    val timelineConfig = lazy(EditorLazyValue(this, 1))
    // The two lists above under the names the effect picker's load step awaits (EditorTrackLoadLambda, request codes
    // 2001 and 2002): EditorLazyValue (CoroutineAction) kind 0 builds the primary effect items on the worker dispatcher
    // (EditorResetLambda's last branch), kind 1 the secondary ones (its kind 4).
    @Suppress("UNCHECKED_CAST")
    val primaryEffects get() = thumbsConfig as Lazy<kotlinx.coroutines.Deferred<List<Any>>>
    @Suppress("UNCHECKED_CAST")
    val secondaryEffects get() = timelineConfig as Lazy<kotlinx.coroutines.Deferred<List<Any>>>
    val totalDurationMs = MutableLiveData(0)
    val arEffectsState = arEffectsController.arEffectsState
    var actionsEnabled: Boolean = true
    val stateUpdatesSuspended = AtomicBoolean(false)
    // The same switch under the name EditorTaskLambda's AR-effect step reads: while it is set, no new tools' state is
    // published.
    val uiUpdatesBlocked: AtomicBoolean get() = stateUpdatesSuspended
    val effectsState = MediatorLiveData<EditorEffectsState>()

    // The tools' summary under the name the effects' listener posts it by from Java (EditorStateListener kind 2).
    @JvmField
    val stateLiveData: MediatorLiveData<EditorEffectsState> = effectsState
    val selectionEvent = MutableLiveData<Any>()
    // The volumes that the volume tool's result posts (VideoEditorBridge, code 2006) and the overlay shows.
    val volumeState = MutableLiveData<app.gallery3.AdvancedAudioVolumeParams>()
    val previewFrame = MutableLiveData<Any>()
    val requestedArEffectName = MutableLiveData<String>()
    val playbackPositionMs = MutableLiveData<Int>()
    val editingEffect = MutableLiveData<Any?>()
    val videoDurationMs = MutableLiveData<Int>()
    val hasEffectsOfType = MutableLiveData<Boolean>()
    val errorEvent = MutableLiveData<Any>()

    // The session's colour effect by name, as the effects' reload hands it back (SyncEffectsLambda, colorV1's title): the
    // AR effects' mediator below selects and applies the entry of that name, as for a requested name.
    val colorEvent = MutableLiveData<Event<String>>()

    // Emits the loaded AR effects, or applies the requested one once both are known.
    val arEffects: MediatorLiveData<List<com.fenriro.sdk.core.effects.CheckableArEffect>?> =
        MediatorLiveData<List<com.fenriro.sdk.core.effects.CheckableArEffect>?>().also { mediator ->
            var loadedEffects: List<com.fenriro.sdk.core.effects.CheckableArEffect>? = null
            var pendingEffectName: String? = null

            fun applyPendingEffect() {
                val effects = loadedEffects
                val name = pendingEffectName
                if (effects != null && name != null) {
                    // This is a substring match, not equality. The requested name only has to
                    // contain an entry's name, and the first such entry in list order wins, so a
                    // short entry name listed early can shadow a longer one.
                    val match = effects.firstOrNull { name.contains(it.arEffect.name) }
                    if (match != null) {
                        // The pending name is cleared only on a match. A name requested before the
                        // list loads, or one with no match yet, is retried each time either source
                        // changes.
                        pendingEffectName = null
                        val effect = match.arEffect
                        arEffectsController.selectedEffect = effect
                        arEffectsController.applySelection()
                        applyArEffect(effect)
                        // A successful match returns without setting the mediator's value, so
                        // observers see no list update for that change.
                        return
                    }
                }
                // This is reached when either side is still null or nothing matched; the current
                // list, possibly null, is emitted as is.
                mediator.value = effects
            }

            mediator.addSource(requestedArEffectName) { name ->
                pendingEffectName = name
                applyPendingEffect()
            }
            mediator.addSource(arEffectsController.arEffectsList) { effects ->
                loadedEffects = effects
                applyPendingEffect()
            }
            mediator.addSource(colorEvent) { event ->
                event?.consume()?.let { name ->
                    pendingEffectName = name
                    applyPendingEffect()
                }
            }
        }

    // The colour effects' list as VideoEditorFragment observes it (EditorOverlayHandler kind 9 hands the list to the
    // overlay's setColorEffects): arEffects, which nothing else observes.
    val screenState get() = arEffects
    val effectPickerState = MediatorLiveData<EffectPickerState>()
    val undoEvent = MutableLiveData<Any>()
    val playbackState = MutableLiveData<PlaybackState>()
    // The same state as a flow, for the collectors that wait for IDLE or FINISHED (EditorStepsLambda kind 0, the
    // effect callback's onEffectApplied): every state set on playbackState is passed on to it.
    @JvmField
    val playerState: MutableStateFlow<PlaybackState> = MutableStateFlow(PlaybackState.IDLE).also { flow ->
        playbackState.observeForever { state -> if (state != null) flow.value = state }
    }
    // The play button's state, which VideoEditorFragment observes under selectedEffect (its icon is activated, the pause
    // icon, unless PAUSED or USER_TRACKING_TIMELINE): PLAYING while the player plays, alone or along with an effect's
    // preview, PAUSED in every other playback state; held under ChannelHandler's name trackingMode, which sets it to
    // USER_TRACKING_TIMELINE when the user seeks the timeline (setThumbCount), until the next playback state.
    @JvmField
    val trackingMode = MediatorLiveData<app.editor3.EditorState>().apply {
        addSource(playbackState) { state -> if (state != null) value = state.toEditorState() }
    }
    val editorState: androidx.lifecycle.LiveData<app.editor3.EditorState> get() = trackingMode
    val selectedEffect: androidx.lifecycle.LiveData<app.editor3.EditorState> get() = editorState
    // An effect id parked while the player runs; EffectEventCollector kind 0 applies it once the player is IDLE or
    // FINISHED, then clears it (it reads it as selectedUuid).
    @JvmField
    var pendingEffectId: UUID? = null
    var selectedUuid: UUID? by this::pendingEffectId
    val timelineMarks = MutableLiveData<Stack<ArrayList<TimelineColorRange>>>()
    val historyState: MutableLiveData<Stack<ArrayList<TimelineColorRange>>> get() = timelineMarks
    // EditorResetLambda's name: a reset with unsaved changes publishes an empty history, as committing the picker does.
    val historyStack: MutableLiveData<Stack<ArrayList<TimelineColorRange>>> get() = timelineMarks
    val objectEffects = MutableLiveData<Set<ObjectEffect>>(emptySet())
    var visualEffectMarks = Stack<ArrayList<TimelineColorRange>>()
    var maskEffectMarks = Stack<ArrayList<TimelineColorRange>>()
    var timeEffectMarks = Stack<ArrayList<TimelineColorRange>>()
    val transitionEvent = MutableLiveData<Any>()
    val captionsEvent = MutableLiveData<Event<Any?>>()
    val transformMatrix = Matrix()

    // The session timeline's mask effects (type 4) that the effects' reload hands on (SyncEffectsLambda): built into
    // timeline items once the session's timeline is ready.
    val timelineMediator = TimelineMediator(this)

    // The job that the effects' reload cancels before it marks the editor LOADED (SyncEffectsLambda); none at start.
    var trimJob: Job? = null

    // The state that a drag's start publishes after its delay (DelayedEventLambda kind 1, EditorOverlayHandler kind 8).
    val applyEffectState = MutableLiveData<ApplyEffectContinuation>()

    // A saved text effect restored as the other saved objects are (SyncEffectsLambda): its image back as an object
    // effect, with its timeline item.
    suspend fun renderEffectBitmap(stored: StoredObjectEffect): VisualTimedEffect? = restoreObjectEffect(stored)
    var selectedArEffect: ArEffect = arEffectsController.getDefaultEffect()
    // The AR effects' selection under VideoEditorBridge's name: the controller whose selectedEffect this view model
    // sets and publishes (applySelection), as the overlay's AR-effect listener sets its currentEffect.
    val effectSelection: ArEffectsController get() = arEffectsController
    // The AR effect kept when the effect picker's choice is committed (VideoEditorBridge, request 1000): the selection's
    // current effect, or, with none, the default one that selectedArEffect starts with.
    var appliedEffect: ArEffect?
        get() = selectedArEffect
        set(value) { selectedArEffect = value ?: arEffectsController.getDefaultEffect() }
    val timelineModel = TimelineModel()
    // The clips' timeline (record durations by index) under the name VideoEditorFragment fills it by.
    val timeline: TimelineModel get() = timelineModel
    // The dialogs' helper, under the names the fragment's event observer and showDialog show a confirmation by.
    val mediaCompositor: TrackAnalytics get() = trackAnalytics
    val dialogLauncher: TrackAnalytics get() = trackAnalytics
    // The picked track's checks, under the fragment's names: the media permission and the track's validity.
    val permissionChecker: PermissionPolicy get() = permissionPolicy
    val trackValidator: TrackDataValidator get() = trackDataValidator
    // The board's object effects (EditorDispatcher kind 2 moves them and publishes the set again).
    val effects: MutableLiveData<Set<ObjectEffect>> get() = objectEffects
    // The same set as the project save reads it (ProjectLoadLambda compares its size with the saved object effects').
    val objectEffectsState: MutableLiveData<Set<ObjectEffect>> get() = objectEffects
    // VideoEditorFragment's names for the effects store and the two listeners it registers on it when
    // the player is prepared (release() removes the same two from effectsRepository).
    val effectsController: EditorEffectsRepository get() = effectsRepository
    // The picker's effect entries (EditorResetLambda's kind 4 and last branch), built from the editor's effect lists.
    val effectRegistry: EffectEntries get() = EffectEntries(editorEffects)
    val visualEffectsListener: EditorCallback get() = effectsListener
    val musicEffectsListener: EditorCallback get() = musicListener
    // The players' pool, under the name the fragment takes its player from.
    val playerProvider: PlayerPool get() = playerPool
    val thumbsEvent = MutableLiveData<Any>()
    val exportEvent = MutableLiveData<Any>()
    // The music's playback position that the music player reports to its listener (EditorStateListener kind 4, set as
    // audioPlayer.onCompletion), under the name VideoEditorFragment observes it by.
    @JvmField
    val exportState = androidx.lifecycle.MutableLiveData<Long>()
    val isMusicPrepared = MutableLiveData(false)
    // VideoEditorBridge's name (the volume tool's result): music counts only while it is prepared
    // with the preview; startMusic and stopMusic set it.
    val musicEnabled: MutableLiveData<Boolean> get() = isMusicPrepared
    // The clips that VideoEditorFragment opens the editor on (attachSession), and whether they are a
    // slideshow of photos; VideoEditorBridge reads the clips as mediaState for the volumes.
    var videoRanges: List<app.parcel.base.VideoRecordRange> = emptyList()
    var isSlideshow: Boolean = false
    /** Whether captions are processed for this session: VideoEditorFragment decides it on opening and releases them on leaving. */
    var supportsCaptions: Boolean = false
    val mediaState: List<app.parcel.base.VideoRecordRange> get() = videoRanges
    // Posted when the audio editor opens (VideoEditorBridge, code 2005), with the playback job it
    // starts, kept so that it can be cancelled.
    val audioEditorShown = MutableLiveData<Boolean>()
    var playbackJob: Job? = null
    val stateBundle = Bundle()
    val thumbsRequest = com.fenriro.sdk.ve.thumbs.EventHandler(this)
    // The timeline's thumbnails as ChannelHandler.setThumbParams asks for them (Java reads the fields): the collector
    // task comes from the thumbnail tasks this view model is built with (playerLifecycle, obtainTask under the name
    // "EditorV1"), its results reach this view model through thumbsRequest (onItems), and each config spans a screen of
    // 10 s, as the other editors' thumbs do (TimelineBaseViewModel, ThumbnailCache's SCREEN_DURATION_MS).
    @JvmField val thumbnailsFactory: PlayerLifecycle = playerLifecycle
    @JvmField val thumbnailsListener: com.fenriro.sdk.ve.thumbs.EventHandler = thumbsRequest
    @JvmField val thumbsSettings = app.editor.ui.ThumbnailCache.Settings(10_000L)
    val thumbsResult = MutableLiveData<com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta>()
    var clipStartPositions: Map<*, Int> = emptyMap<Any?, Int>()
    val thumbsFlow = MutableSharedFlow<List<Any?>>(replay = 1, extraBufferCapacity = 2)
    val playerStatus = MutableStateFlow(EditorStatus.IDLE)
    val musicEvent = MutableLiveData<Any>()
    val musicTrimState = MutableLiveData<MusicTrimState>()
    val musicTrimLabels = MutableLiveData<MusicTrimLabels>()
    // The export's dialogs (OverlayActionHandler action 10 posts each once: the confirmation, or the save-draft choice);
    // the fragment shows them through EditorEventObserver kind 2, the dialog events' observer.
    val dialogEvent = MutableLiveData<Event<Any?>>()
    // Player and effect failures, each once (PlaybackCallback2 kind 4 posts them; the fragment's
    // EditorEventObserver kind 1 undoes a failed effect or logs).
    @JvmField
    val errorEvents = androidx.lifecycle.MutableLiveData<Event<Any?>>()
    // The player's screen viewport (VideoPlayerThread posts it for PlaybackCallback2 kind 4); the
    // fragment observes it as thumbnailsState, whose EditorOverlayHandler kind 11 hands it to the overlay view.
    @JvmField
    val viewportState = androidx.lifecycle.MutableLiveData<app.viewport.ScreenViewport>()
    val thumbnailsState get() = viewportState
    val actionCallback = ViewModelCallback(this, 4)
    val playerCallback = PlaybackCallback2(this, 4)
    // What the fragment registers on the player thread with message 34 (VideoPlayerHandler keeps it as the thread's
    // mediaSource, a ViewModelHolder): this view model, held.
    val playbackListener = ViewModelHolder(this)
    // The player's state listener: EditorDispatcher.onPlaybackStateChanged hands each state to kind 4, which sets
    // playbackState (the fragment registers it with setStateListener).
    val playerStateListener = app.editor.bridge.EditorDispatcher(this, 4)
    val effectsListener = EditorCallback(this, 2)
    val musicListener = EditorCallback(this, 3)

    val editorFlow: EditorStateFlow = EditorStateFlow(this).also { flow ->
        val liveData = com.bumptech.glide.MiscUtils.nonNullValues(flow)
        liveData.observeForever(androidx.fragment.app.EventObserver(liveData, 5))
    }

    val activeDialog = MutableLiveData<Any?>()
    val draftSaveState = MutableStateFlow(DraftSaveState.NOT_SAVED)
    val autoCutTracks = MutableStateFlow<List<AutoCutTrackItem>>(emptyList())
    // The recommended sounds' loader (PrireNixRecommendedSoundHelper) under the name the editor's steps read it by
    // (EditorStepsLambda kinds 1, 3 and the last), and the tracks' statuses that its tracks become (EffectEventCollector
    // kind 1: each recommended track idle, or done when it is the music on the video, as mapAutoCutTracks reads them).
    val autoCutManager: PrireNixHelper get() = prireNixHelper
    // The same loader as OverlayActionHandler's tap on an idle auto-cut track loads that track through it (its load).
    val trackLoader: PrireNixHelper get() = prireNixHelper
    // The captions availability check that the overlay's captions tool asks (OverlayActionHandler action 2: check(ranges,
    // false), its ordinal picks the captions screen or a message): the captions service's CaptionsProcessor2, which the
    // DI hands in as captionsProcessor (DefinitionFactory 26, its 39th argument).
    val captionsChecker: app.captions3.CaptionsProcessor2 get() = captionsProcessor
    val trackStatuses: MutableStateFlow<List<AutoCutTrackItem>> get() = autoCutTracks
    @Suppress("UNCHECKED_CAST")
    suspend fun updateTrackStatuses(tracks: List<*>): List<AutoCutTrackItem> = mapAutoCutTracks(tracks as List<AutoCutTrack>)
    // Whether the tracks' list scrolls to its top when next shown: a sound picked for the recommended sounds goes first
    // in the list (RecommendedSoundLambda sets it); the overlay consumes it once (OverlayViewUpdater kind 0), through the
    // tracks' scroll state (EffectEventCollector kind 2).
    var scrollEvent: Event<Boolean> = Event(false)
    var _recommendedSoundPicked: Event<Boolean> by this::scrollEvent
    // The same tracks under the name RecommendedSoundLambda emits them by (the picked sound first, marked DONE).
    val _trackStates: MutableStateFlow<List<AutoCutTrackItem>> get() = autoCutTracks
    val autoCutEvent = MutableLiveData<Any>()
    val autoCutState = MutableStateFlow<AutoCutState>(AutoCutLoading("", 0))

    // The clipping flow's last state (EffectEventCollector sets it last on each event), under the collector's name.
    val clippingState get() = autoCutState
    // True after a clear or a success, false while the clipping is in progress (EffectEventCollector).
    val clippingReady = MutableLiveData<Boolean>()
    // The same flag as VideoEditorFragment observes it (OverlayViewUpdater kind 7): the thumbnail, cover and filter
    // icon are enabled while no clipping is in progress.
    val timelineScrollState: MutableLiveData<Boolean> get() = clippingReady
    // Posted once when the clipping is cleared (EffectEventCollector's ClearEvent).
    val clearEvent = MutableLiveData<Event<Unit>>()
    // The effects list the timeline shows, filtered and ordered (SoundListFilter, i.e. VideoImportObserver's
    // EffectsUpdateHandler) or pushed whole (EditorTrackLoadLambda 2001/2002); the fragment's EditorOverlayHandler
    // kind 3 casts its value to EffectsData (timelineState).
    val effectsData = MediatorLiveData<EffectsData>()
    val effectsLiveData: MediatorLiveData<EffectsData> get() = effectsData
    val mergedEffects: MediatorLiveData<EffectsData> get() = effectsData
    val timelineState: MediatorLiveData<EffectsData> get() = effectsData
    // The auto-cut tracks with their scroll-to-top event (EffectEventCollector kind 2); the fragment's
    // OverlayViewUpdater kind 0 casts its value to AutoCutTrackScrollState (progressState).
    val effectsUpdates = MutableLiveData<AutoCutTrackScrollState>()
    val progressState: MutableLiveData<AutoCutTrackScrollState> get() = effectsUpdates
    // The music trim's durations and labels, under the names the fragment observes them by: OverlayViewUpdater
    // kinds 5 and 6 cast to AdjustTrackData (= MusicTrimState) and AdjustTrackDurations (= MusicTrimLabels).
    val undoState: MutableLiveData<MusicTrimState> get() = musicTrimState
    val redoState: MutableLiveData<MusicTrimLabels> get() = musicTrimLabels
    // The music track on the video and the extractor of its wave, under the names EditorTrackLoadLambda kind 0 reads.
    val currentMusicEffect: EditorMusicEffect? get() = musicEffect
    val analytics: MusicDataExtractor get() = musicDataExtractor
    // The music track's wave, resampled to the requested number of bars (EditorTrackLoadLambda kind 0 posts it).
    val soundWave = MutableLiveData<List<Float>>()

    // The overlay's names (OverlayActionHandler's auto-cut and music actions).
    // Whether a recommended sound goes onto the video as its music (actions 0 and 21: a ready track replaces the music and
    // a saved one is added, otherwise only its preview plays and the track is dropped): the licence's auto-cut feature, as
    // VideoCreationViewModel.canUseClipping reads it; action 22 hands the value to the overlay.
    val autoCutEnabled: androidx.lifecycle.LiveData<Boolean> by lazy {
        MutableLiveData(app.callback.LicenseController.getLicense().supportsAutoCut)
    }
    // The music effects that a saved recommended sound joins (action 21): the effects repository's music list.
    val musicEffects: EditorEffectsRepository get() = effectsRepository
    // The audio browser (action 24): the DI's music track provider, which makes the browser's request from its bundle
    // (createScreen) and opens it (launch), as the second editor's requestTrack does through its track launcher.
    val garneRex: ScreenProvider get() = screenProvider
    // The position the browser opens from (its EXTRA_FROM_POSITION, as the second editor hands its player's position):
    // the player's position in ms.
    val musicOffsetMs: MutableLiveData<Int> get() = playbackPositionMs
    // The clips' timeline, whose whole duration the browser gets as the video's (its EXTRA_VIDEO_DURATION_MS).
    val projectInfo: TimelineModel get() = timelineModel
    // The track that the browser handed back last (AudioTrackJob sets it once the track is accepted); the browser is
    // opened with it as the last provided track.
    var currentTrack: app.gallery3.TrackData? = null

    // The audio browser's state: VideoEditorFragment's onTrackPicked closes it (false), action 24 opens it and syncs
    // the player: the video stays paused while the browser is open, and goes back to its position once it closes.
    fun updateGarneRexState(open: Boolean) {
        isGarneRexOpen = open
        syncPlaybackState()
    }

    fun syncPlaybackState() {
        if (isGarneRexOpen) pause() else restorePlayback(false)
    }

    // The volumes as the audio editor found them (VideoEditorBridge, code 2005, saves them before the preview stops).
    var savedSettings: app.torridex.SerializableEditorEffects? = null

    // The session reset's names (EditorResetLambda kind 0): whether the base scale is applied to the video (held; the
    // reset clears it with the base scale), and the items added, updated and removed since the session was loaded,
    // which a reset with unsaved changes empties along with the effects (held, empty at start).
    var isScaleApplied: Boolean = false
    val addedItems = ArrayList<Any>()
    val updatedItems = ArrayList<Any>()
    val removedItems = ArrayList<Any>()

    // Whether the editor is loading, by its status (the one the overlay's wait indicator follows): a reset while
    // loading empties only the AI clipping themes (EditorResetLambda kind 0).
    fun isLoading(): Boolean = playerStatus.value == EditorStatus.LOADING

    // EffectEventCollector's names. A cleared clipping puts the playback state back to IDLE, its start value (playbackState,
    // which playerState follows), and drops the clipping kept pending (held, null at start).
    fun resetPlayerState() {
        playbackState.value = PlaybackState.IDLE
    }

    var pendingClipping: AutoCutState? = null

    // The count posted when the video finishes (kind 0 posts the counter's value, 0 while it holds none); both held.
    val playbackCount = MutableLiveData<Int>()
    val playbackCounter = MutableLiveData<Int>()

    // The effect parked while the player runs (selectedUuid), applied once the player is IDLE or FINISHED (kind 0).
    fun onTrackSelected(uuid: UUID) = applyEffect(uuid)

    // The effect being applied (ChannelHandler reads it as the selected effect, a failed effect's undo compares with it,
    // EditorEventObserver kind 1): set while a pressed effect view's effect plays along, null once it is applied. The
    // fragment takes it as the sign that an effect is being applied (EditorOverlayHandler's last kind).
    @JvmField
    val selectedEffectId = MediatorLiveData<UUID?>()

    // The music overlay selected, which the overlays' listener clears (EditorStateListener kind 3: a music effect first,
    // or no overlays); held.
    @JvmField
    val selectedEffectLiveData = MediatorLiveData<UUID?>()

    // The pressed effect whose application is under way, for its colour on the timeline once it is applied.
    private var pressedEffect: com.fenriro.sdk.core.effects.Effect? = null

    /**
     * A pressed effect view (ChannelHandler kind 28): the effect, built by its provider, starts at the playback position
     * and runs to the video's end until it is applied, in the effects store, so that the player plays along with it.
     */
    fun startEffect(effect: com.fenriro.sdk.core.effects.Effect) {
        val startMs = playbackPositionMs.value ?: 0
        val endMs = timelineModel.totalDuration
        val timed = when (val drawable = effect.provider?.provide()) {
            is speed.SpeedEffect -> effects2.SpeedTimedEffect(drawable, timelineModel.positionAt(startMs, false), startMs,
                timelineModel.positionAt(endMs, false), endMs, null)
            is com.fenriro.sdk.core.effects.EffectDrawable -> createVisualTimedEffect(drawable, startMs, endMs - startMs)
            else -> return
        }
        pressedEffect = effect
        effectsRepository.addEffect(timed)
        selectedEffectId.value = timed.effectUuid
        playWithEffect()
    }

    /**
     * The effect under application ends at the playback position (at the video's end once it finished; a tap, with no
     * playback in between, leaves it over the rest of the video): its range is set in the store, it goes on the picker's
     * stack, which the overlay's undo takes back; no effect is being applied any more, and its coloured range joins the
     * timeline marks of its type.
     */
    fun applyEffect(id: UUID) {
        val effect = effectsRepository.timeline.findEffect(id) ?: return
        val position = if (playerState.value == PlaybackState.FINISHED) timelineModel.totalDuration
            else playbackPositionMs.value ?: 0
        val endMs = if (position > effect.startTotal) position else effect.endTotal
        effect.setEnd(timelineModel.positionAt(endMs, false), endMs)
        pickerSession?.currentEffects?.push(effect.effect)
        effectsRepository.updateEffect(effect)
        val marks = when (pickerSession?.effectType) {
            1 -> visualEffectMarks
            3 -> timeEffectMarks
            4 -> maskEffectMarks
            else -> null
        }
        selectedEffectId.value = null
        if (marks != null) {
            val color = context.getColor(pressedEffect?.colorRes ?: com.circliva.circliva.R.color.transparent)
            val ranges = ArrayList(if (marks.isEmpty()) ArrayList() else marks.peek())
            ranges.add(TimelineColorRange(color, effect.startTotal.toFloat() / timelineModel.totalDuration,
                endMs.toFloat() / timelineModel.totalDuration))
            marks.add(ranges)
            @Suppress("UNCHECKED_CAST")
            timelineMarks.value = marks.clone() as Stack<ArrayList<TimelineColorRange>>
        }
    }

    // ChannelHandler's overlay reset and refresh, and its effect callback after an effect is applied or parked: playback
    // resumes from the current position, with the music unless the user paused it (restorePlayback without restart).
    fun refreshPlayback() = restorePlayback(false)

    // The aspect the overlay's scale is read from (ChannelHandler.getScale null-checks it, then reads AspectRatioDefaults'
    // default ratio): the aspect defaults the view model is built with.
    @JvmField
    val aspectSettings: AspectRatioDefaults = aspectRatioDefaults

    // The player's state under the interactions sheet's name (BottomSheetShowListener kind 4 checks it before it sizes
    // the sheet; ChannelHandler reads this flow as stateFlowState): the playback state flow.
    val state: MutableStateFlow<PlaybackState> get() = playerState

    // VideoEditorFragment's name: once the player is released on stop, the pause info dropped: the user's pause of the
    // music (audioPausedByUser, the only pause the view model keeps), so that the next start plays the music again.
    fun clearPauseInfo() {
        audioPausedByUser = false
    }

    // The failures that the fragment shows as snackbars, each once (EditorEventObserver kind 0: an effect's, a mask's or
    // the server's exception); held, empty at start: no step of the first editor posts one.
    val navigationEvent = androidx.lifecycle.MutableLiveData<Event<Any?>>()

    // The export's ranges (OverlayActionHandler action 10): the fragment's clips as they stand, in their order, as the
    // second editor's export takes its range list's ranges (ExportHelper.startExport).
    fun buildExportRanges(ranges: List<app.parcel.base.VideoRecordRange>): List<app.parcel.base.VideoRecordRange> =
        ranges.toList()

    // The two stores that deleteCurrentAutoCutTrack clears: the editor's music tracks (the DI's single
    // EditorEffectsRepository, which the helper is built with as this view model is; an empty list removes the music, as
    // PrireNixManager's videoTrack.setTracks sets them) and the session's saved music (the DI's single session, SessionEditor).
    private val PrireNixHelper.autoCutRepository: EditorEffectsRepository get() = effectsRepository

    private fun EditorEffectsRepository.setTracks(tracks: List<app.timeline2.ClipInfo>) = setMusicEffects(tracks)

    private val PrireNixHelper.sessionRepository: app.torridex.SessionEditor
        get() = this@EditorV1ViewModel.sessionRepository as app.torridex.SessionEditor

    private fun app.torridex.SessionEditor.saveAutoCutTracks(
        tracks: List<com.fenriro.sdk.veui.data.session.SerializableMusicEffect>
    ) = saveMusicEffects(tracks)

    // An effect moved to a new start (moveEffectToCurrentPosition): it keeps its length, so its end moves with it,
    // located on the clips' timeline as the start is.
    private fun TimedEffect.moveTo(start: app.parcel.base.Range2, startMs: Int) {
        val endMs = startMs + effectDurationMs.toInt()
        setEnd(timelineModel.positionAt(endMs, false), endMs)
        setStart(start, startMs)
    }

    // The timeline follows the player to the start that VideoEditorBridge seeks it to when a tool opens (codes 1001,
    // 2001 and 2002): its pointer is moved through the position the fragment observes.
    fun updateTimeline() {
        playbackPositionMs.value = 0
    }

    init {
        Size(0, 0)
        viewModelScope.launch(CoroutineDispatchers.instance.main, block = EditorInitTask(0, null, this))
        viewModelScope.launch(block = EditorInitTask(1, null, this))
        viewModelScope.launch(block = EditorInitTask(2, null, this))
        audioPlayer.onCompletion = EditorCallback(this, 4)
        audioPlayer.prepare()
    }

    suspend fun applyAutoCutMusic(trackId: String, file: File) {
        Log.d("PrireNix", "applyAutoCutMusic = $trackId")
        val item = autoCutTracks.value.firstOrNull { it.track.id == trackId }
        // A track id with no match clears the music. A match keeps the previous volume, defaulting
        // to 1.0, and a track from 15000 to 45000 ms gives a duration of 30000 ms.
        musicEffect = if (item != null) {
            val track = item.track
            val durationMs = track.trackEnd - track.trackStart
            EditorMusicEffect(
                ParcelUuid(UUID.randomUUID()),
                Uri.fromFile(file),
                durationMs,
                track.trackStart,
                0L,
                false,
                musicEffect?.volume ?: 1.0F,
                0,
                Uri.fromFile(file),
                track.trackEnd - track.trackStart,
                null,
                com.fenriro.sdk.core.effects.FadeEffect.NONE,
                false,
                Uri.parse(track.trackUrl),
                track.trackName,
                track.trackDuration,
                null,
                MusicEffectType.TRACK,
                track.artist,
                Uri.fromFile(file),
                track.imageUrl,
                track.trackUrl
            )
        } else {
            null
        }
        // This must follow the assignment, because the trim state is read from musicEffect.
        updateMusicTrim()
        withContext(Dispatchers.Main, AutoCutUiTask(0, null, this))
    }

    internal suspend fun updateAutoCutTracks(
        state: AutoCutState,
        tracks: List<AutoCutTrackItem>
    ): List<AutoCutTrackItem> {
        val hasDone = tracks.any { it.downloadState == ProcessingStatus.DONE }
        // Once any track is DONE, only a loading state may rewrite statuses. Done, failed and
        // other states return the list unchanged and emit nothing.
        if (hasDone && state !is AutoCutLoading) {
            return tracks
        }
        val result = when (state) {
            is AutoCutLoading -> tracks.map {
                val track = it.track
                val status = if (track.id == state.trackId) ProcessingStatus.IN_PROGRESS else ProcessingStatus.IDLE
                AutoCutTrackItem(status, false, track)
            }
            is AutoCutDone -> tracks.map {
                // Only the track whose id matches the finished state becomes DONE and flagged;
                // every other track goes back to idle.
                val isDone = it.track.id == state.trackId
                val status = if (isDone) ProcessingStatus.DONE else ProcessingStatus.IDLE
                AutoCutTrackItem(status, isDone, it.track)
            }
            is AutoCutFailed -> tracks.map { AutoCutTrackItem(ProcessingStatus.IDLE, false, it.track) }
            else -> tracks.map { AutoCutTrackItem(ProcessingStatus.IDLE, false, it.track) }
        }
        // The list is emitted before returning, so collectors of autoCutTracks see the same list
        // the caller gets.
        autoCutTracks.emit(result)
        return result
    }

    fun hasBlurEffect(): Boolean {
        val effects = objectEffects.value
        if (effects != null && !effects.isEmpty()) {
            for (effect in effects) {
                if (effect is BlurObjectEffect) {
                    return true
                }
            }
        }
        return false
    }

    private fun restoreTimedEffect(effect: SerializableTimedEffect): TimedEffect? {
        // The type code picks the source list: 1 visual, 8 transitions, 3 time, 4 masks. Providers
        // match by the simple class name of what they provide, and the first match wins; any other
        // type yields null.
        val provider: com.fenriro.sdk.core.effects.EffectProvider? = when (effect.type) {
            1 -> editorEffects.visual.firstOrNull {
                it.provide().javaClass.simpleName == effect.drawableClassName
            }
            8 -> editorEffects.transitions.firstOrNull {
                it.provide().javaClass.simpleName == effect.drawableClassName
            }
            3 -> editorEffects.time.firstOrNull {
                it.provide().javaClass.simpleName == effect.drawableClassName
            }
            4 -> {
                val masks = arEffectsController.masks.value ?: emptyList()
                // Masks are looked up in the controller's current list. If that list has not
                // loaded yet it is treated as empty, and the effect is not restored.
                val mask = masks.firstOrNull { it.effectUri.toString() == effect.additionalInfo }
                if (mask != null) MaskEffectProvider(mask, 2) else null
            }
            else -> null
        }
        val marks: Stack<ArrayList<TimelineColorRange>>? = when (effect.type) {
            1 -> visualEffectMarks
            // Transitions get a throwaway stack, so the null check below passes while nothing is
            // recorded for them.
            8 -> Stack()
            3 -> timeEffectMarks
            4 -> maskEffectMarks
            else -> null
        }
        // A null return leaves every marks stack untouched.
        if (provider == null || marks == null) {
            return null
        }
        val drawable = provider.provide()
        // A drawable of any other kind also returns null, before any mark is pushed.
        val timedEffect: TimedEffect = when (drawable) {
            is com.fenriro.sdk.core.effects.EffectDrawable -> createVisualTimedEffect(
                drawable,
                effect.startOnTimelineMs.toInt(),
                effect.effectDurationMs.toInt()
            )
            is MaskDrawable -> {
                val startMs = effect.startOnTimelineMs.toInt()
                val durationMs = effect.effectDurationMs.toInt()
                val startPosition = timelineModel.positionAt(startMs, false)
                val endMs = startMs + durationMs
                val endPosition = timelineModel.positionAt(endMs, false)
                MaskTimedEffect(drawable, startPosition, startMs, endPosition, endMs)
            }
            else -> return null
        }
        // Transitions are not drawn as colored ranges on the timeline.
        if (timedEffect.drawable.type != 8) {
            // Range ends are fractions of the timeline length: start 2000 ms and duration 3000 ms
            // on a 10000 ms timeline give 0.2 to 0.5.
            val start = timedEffect.startMs.toFloat() / timelineModel.durationMs
            val end = (effect.effectDurationMs + effect.startOnTimelineMs).toFloat() / timelineModel.durationMs
            // The color comes from the provider's color resource, then from a color generated from
            // the drawable's name, then falls back to transparent.
            val color = if (provider is ColoredEffectProvider) {
                context.getColor(provider.colorRes)
            } else {
                val providedDrawable = provider.provide()
                if (providedDrawable is NamedColorDrawable) {
                    stringColorGenerator.colorFor(providedDrawable.name.toString())
                } else {
                    context.getColor(com.circliva.circliva.R.color.transparent)
                }
            }
            val range = TimelineColorRange(color, start, end)
            // Each restored range pushes one more entry holding the top entry's ranges plus this
            // one. Ranges r1 then r2 leave [r1] under [r1, r2].
            val ranges = ArrayList(if (marks.isEmpty()) ArrayList() else marks.peek())
            ranges.add(range)
            marks.add(ranges)
        }
        return timedEffect
    }

    fun isBlurAvailable(): Boolean =
        FeatureFlags.get().blurEnabled && !isBlurHidden

    private suspend fun mapAutoCutTracks(tracks: List<AutoCutTrack>): List<AutoCutTrackItem> {
        val repository = effectsRepository
        // Without any music effect, every track is idle.
        if (repository.musicEffects.isEmpty()) {
            return tracks.map { AutoCutTrackItem(ProcessingStatus.IDLE, false, it) }
        }
        // Only the first music effect is compared, by its uuid string, against each track id.
        val currentMusic = repository.musicEffects.first()
        val result = ArrayList<AutoCutTrackItem>(tracks.size)
        for (track in tracks) {
            val isCurrent = track.id == currentMusic.uuid.uuid.toString()
            val status = if (isCurrent) ProcessingStatus.DONE else ProcessingStatus.IDLE
            val item = AutoCutTrackItem(status, isCurrent, track)
            if (isCurrent) {
                // The UI task runs on the main thread for each matching track, before that item is
                // added.
                withContext(Dispatchers.Main, AutoCutUiTask(1, null, this))
            }
            result.add(item)
        }
        return result
    }

    private suspend fun restoreObjectEffect(stored: StoredObjectEffect): VisualTimedEffect {
        // Only the bitmap load runs on the IO dispatcher. The rest resumes on the caller's
        // context, which must be the main thread because objectEffects is set with setValue.
        val bitmap = withContext(
            CoroutineDispatchers.instance.io,
            androidx.lifecycle.SwitchedSuspendLambda(this, stored, null, 26)
        )
        val style = stored.style
        val uuid = stored.uuid
        val startMs = stored.startMs
        val durationMs = stored.durationMs
        // Stickers are built here with a bitmap drawable and the flag true; every other style goes
        // through addImageObjectEffect, which passes false.
        if (style.isSticker) {
            val layer = stored.layer
            val coordinates = stored.coordinates
            val createdAtMs = stored.createdAtMs
            val transform = com.fenriro.sdk.core.effects.QuadRenderParams()
            val drawable = BitmapObjectDrawable(uuid.uuid, bitmap, transform, 0)
            val objectEffect = ImageObjectEffect(uuid, startMs, durationMs, layer, coordinates, createdAtMs, style, bitmap, true)
            applyTransform(
                transform,
                coordinates.x,
                coordinates.y,
                coordinates.width,
                coordinates.height,
                coordinates.scale,
                coordinates.rotation,
                transformMatrix
            )
            // Because this is set addition, an effect equal to one already present is not added
            // twice, and a null value starts a new set.
            objectEffects.value = objectEffects.value?.plus(objectEffect) ?: setOf(objectEffect)
            return createVisualTimedEffect(drawable, startMs.toInt(), durationMs.toInt())
        }
        return addImageObjectEffect(uuid, bitmap, style, stored.coordinates, startMs, durationMs, stored.layer, stored.createdAtMs)
    }

    fun getVideoSize(): Size {
        val resolution = appConfig.video.resolution
        val aspectRatio = sessionRepository.aspectSettings()?.aspectRatio
            ?: aspectRatioProvider.createAspectRatio()
        return videoSizeCalculator.calculate(resolution, aspectRatio)
    }

    // The board's surface (EditorDispatcher kind 2, getSurfaceSize) is the video frame its effects are placed in.
    fun surfaceSize(): Size = getVideoSize()

    fun isSessionActive(): Boolean = sessionProvider.state.isActive.value

    // Whether the editor was entered from the drafts (the fragment's close button then takes the drafts state):
    // the session provider's ready flag, which its refreshState sets from the session's entry point (AppHelpers.isEnteredFromDrafts).
    fun isOnDraftsFlow(): Boolean = sessionProvider.state.ready.value as Boolean

    fun openEffectPicker(type: Int, requestCode: Int) {
        val repository = effectsRepository
        // Picker codes map to timeline effect types: 1001 to masks (4), 2001 to visual (1), 2002
        // to time effects (3). Any other code gives an empty picker and empty marks.
        val effects: AbstractCollection<TimedEffect> = when (type) {
            1001 -> repository.timeline.visualStack.filterByType(4)
            2001 -> repository.timeline.visualStack.filterByType(1)
            2002 -> repository.timeline.speedStack.filterByType(3)
            else -> Stack()
        }
        val session = EffectPickerSession()
        session.effects = effects
        session.requestCode = requestCode
        // Initial and current are separate stacks holding the same drawables, so changes to the
        // current stack leave the initial one as it was.
        val initialEffects = Stack<com.fenriro.sdk.core.effects.PlacedEffect>()
        for (effect in effects) {
            initialEffects.push(effect.effect)
        }
        session.initialEffects = initialEffects
        val currentEffects = Stack<com.fenriro.sdk.core.effects.PlacedEffect>()
        currentEffects.addAll(initialEffects)
        session.currentEffects = currentEffects
        pickerSession = session
        // The state is reset to empty before the load task starts.
        effectPickerState.value = EffectPickerState(emptyList(), false)
        viewModelScope.launch(block = EffectPickerTask(null, this, type, 1))
        val marks = when (type) {
            1001 -> maskEffectMarks.clone() as Stack<ArrayList<TimelineColorRange>>
            2001 -> visualEffectMarks.clone() as Stack<ArrayList<TimelineColorRange>>
            2002 -> timeEffectMarks.clone() as Stack<ArrayList<TimelineColorRange>>
            else -> Stack()
        }
        timelineMarks.value = marks
    }

    // VideoEditorBridge's names for the picker requests (1001, 2001 and 2002: the mask, visual and
    // time effects, tools 4, 1 and 3), which nothing else calls: the picker opens on the request code
    // (its session is the effect history that code 1000 clears, its marks the history state), and
    // whether the tool's type already has effects is posted.
    fun reportScreen(requestCode: Int, tool: Int) = openEffectPicker(requestCode, tool)

    fun selectTool(tool: Int) = checkPickerEffectsOfType(tool)

    // The bridge's session is the effects repository: the volumes are built from the clips and it
    // (EditorTrackAnalyzer.buildRangesFor), and its effects are the music ones.
    val session: EditorEffectsRepository get() = effectsRepository

    // The clips' adjustment's name (EditorAction's default kind), as it relaunches the preview job.
    fun attachJobCallbacks() = observeRestoreJobs()

    fun observeRestoreJobs() {
        // A null job registers nothing, and a job that has already finished runs its handler at
        // once.
        restoreEffectsJob?.invokeOnCompletion(EditorCallback(this, 0))
        restoreMusicJob?.invokeOnCompletion(EditorCallback(this, 1))
    }

    fun release(releasePlayer: Boolean, keepPlayerState: Boolean) {
        val repository = effectsRepository
        // Listeners are removed on every call, whether or not the player is released.
        repository.effectsCallbacks.remove(effectsListener)
        repository.musicCallbacks.remove(musicListener)
        if (releasePlayer) {
            playerLifecycle.release("EditorV1")
            // With keepPlayerState, the reference is dropped without releasing the player.
            if (!keepPlayerState) {
                player?.release(false)
            }
            player = null
        }
        audioPlayer.release()
        activeDialog.value = null
    }

    // VideoEditorFragment's name, after it clears the surface (setBusy, onReset, onDestroyView): the listeners that
    // preparePlayer adds go, and the player is released when asked (onReset) unless the trimmer is shown, which keeps
    // the player's state (its second argument, isTrimmerShown()).
    fun onVideoEditor(releasePlayer: Boolean, keepPlayerState: Boolean) = release(releasePlayer, keepPlayerState)

    // The fragment releases the player when it stops or resets (its state is not kept: the next start prepares a new one).
    fun releasePlayer() = release(releasePlayer = true, keepPlayerState = false)

    fun stopMusicPreview() = stopMusic()

    // OverlayActionHandler's name, as a picked auto-cut track plays while auto-cut is off, or the track cut sets a new
    // start: the music alone plays again from the start set on its source (musicStartOnSourceMs), at its volume, for
    // the video's length, as playFromStartWithMusic starts it; the video is left as it is.
    fun restartMusicPreview() {
        stopMusic()
        val music = musicEffect ?: return
        startMusic(music, musicStartOnSourceMs, timelineModel.durationMs)
        audioPlayer.post(SetVolumeCommand(audioPlayer, music.volume))
    }

    // OverlayActionHandler's name once the recommended music is reset to its source's start at full volume: the music's
    // trim and labels are read again from it (refreshMusic).
    fun refreshMusicEffects() = refreshMusic()

    // VideoEditorBridge's names, as it opens the audio editor: the preview stops, the music's trim
    // is refreshed from the effect, and the preview plays again from the start with the music.
    fun stopPreview() = pause()

    // The fragment and the board's callback (EditorDispatcher kind 2) pause under this name before an editor opens.
    fun pausePlayback() = pause()

    // The board's edit of an object effect (EditorDispatcher kind 2's onObjectEdited, before editEffect): as the board's
    // selection of an effect with no editor of its own does (pausePlayback, then editEffect), the preview stops while
    // the effect is edited.
    fun startEditing() = pause()

    // Set by the fragment once it has started (onStart).
    var isStarted: Boolean = false

    // Set when the view model is cleared (onCleared): the fragment's onDestroy then publishes no summary of the effects.
    val isReleased = AtomicBoolean(false)

    fun refreshMusic() = updateMusicTrim()

    // The fragment starts playback under this name once it has prepared a new player (preparePlayer), as do
    // PlaybackStateAction's modes other than 0: from the start, with the music, as startPreview does.
    fun startPlayback() = playFromStartWithMusic()

    // PlaybackStateAction's mode 0 name: the music starts again from the start with the video.
    fun playMusicFromStart() = playFromStartWithMusic()

    fun startPreview() = playFromStartWithMusic()

    fun stopMusic() {
        audioPlayer.stop()
        audioPlayer.reset()
        // postValue is used, so this may be called off the main thread.
        isMusicPrepared.postValue(false)
    }

    fun pause() {
        player?.pause()
        playbackState.value = PlaybackState.PAUSED
    }

    fun playFromStartWithMusic() {
        val startOnSourceMs = musicEffect?.startOnSourceMs ?: 0L
        val durationMs = timelineModel.durationMs
        playFromStart()
        val music = musicEffect
        if (music != null) {
            startMusic(music, startOnSourceMs, durationMs)
            val volume = music.volume
            audioPlayer.post(SetVolumeCommand(audioPlayer, volume))
        }
    }

    fun playWithEffect() {
        player?.play(true)
        playbackState.value = PlaybackState.PLAYING_ALONG_WITH_EFFECT
    }

    // The playback controller's play (ViewDelegate kind 3, while paused) under its name.
    fun playAlongWithEffect() = playWithEffect()

    // A colour filter tapped in the overlay's list (ChannelHandler kind 28): it becomes the selected one and is applied,
    // as a requested effect is (arEffects).
    fun applyColorEffect(effect: ArEffect) {
        arEffectsController.selectedEffect = effect
        arEffectsController.applySelection()
        applyArEffect(effect)
    }

    fun applyArEffect(effect: ArEffect) {
        // Any running load is cancelled first, so only the latest request applies, even when the
        // new request is a removal.
        if (arEffectJob?.isActive == true) {
            arEffectJob?.cancel(null)
        }
        // An empty uri means no effect: the current one is removed instead of a new one being
        // loaded.
        if (effect.uri.length == 0) {
            removeArEffect()
            return
        }
        arEffectJob = viewModelScope.launch(block = ArEffectLoadTask(null, this, effect, 3))
    }

    fun addImageObjectEffect(
        uuid: ParcelUuid,
        bitmap: Bitmap,
        style: ObjectEffectStyle,
        coordinates: ObjectEffectCoordinatesParams,
        startMs: Long,
        durationMs: Long,
        layer: Int,
        createdAtMs: Long
    ): VisualTimedEffect {
        val transform = com.fenriro.sdk.core.effects.QuadRenderParams()
        val drawable = ObjectDrawables.create(uuid.uuid, bitmap, transform)
        val objectEffect = ImageObjectEffect(uuid, startMs, durationMs, layer, coordinates, createdAtMs, style, bitmap, false)
        applyTransform(
            transform,
            coordinates.x,
            coordinates.y,
            coordinates.width,
            coordinates.height,
            coordinates.scale,
            coordinates.rotation,
            transformMatrix
        )
        objectEffects.value = objectEffects.value?.plus(objectEffect) ?: setOf(objectEffect)
        return createVisualTimedEffect(drawable, startMs.toInt(), durationMs.toInt())
    }

    fun removeArEffect() {
        val repository = effectsRepository
        // Nothing happens, not even a state update, unless the timeline holds a mask effect.
        if (repository.hasType4Effect()) {
            repository.timeline.visualStack.filterByType(4).forEach { repository.removeEffect(it.effectUuid) }
            arEffectsController.selectedEffect = arEffectsController.getDefaultEffect()
            arEffectsController.applySelection()
            // While updates are suspended, the new state is not posted here.
            if (!stateUpdatesSuspended.get()) {
                val hasFilterEffects = repository.hasType0Effect()
                val hasMaskEffects = repository.hasType1Effect()
                val hasTimeEffects = repository.hasMusicEffects()
                val hasMusic = repository.musicEffects.isNotEmpty() || repository.isScaled()
                val hasTextEffects = repository.hasType7Effect()
                val hasStickerEffects = repository.hasType2Effect()
                val hasBlur = hasBlurEffect()
                val hasTransitions = repository.hasType6Effect()
                val canUndo = repository.hasType10Effect()
                val canRedo = repository.hasExtraEffect()
                val blurAvailable = isBlurAvailable()
                val state = EditorEffectsState(
                    hasFilterEffects,
                    hasTimeEffects,
                    hasMaskEffects,
                    hasTransitions,
                    hasMusic,
                    hasTextEffects,
                    hasStickerEffects,
                    hasBlur,
                    canUndo,
                    canRedo,
                    blurAvailable
                )
                effectsState.postValue(state)
            }
        }
    }

    fun removeObjectEffect(effect: ObjectEffect, deleteFile: Boolean) {
        val effects = objectEffects.value?.toMutableSet() ?: LinkedHashSet()
        // The lookup is by uuid, so any instance with the same uuid is removed. With no match
        // nothing changes and no file is deleted.
        val existing = findObjectEffect(effect.uuid)
        if (existing != null) {
            effects.remove(existing)
            objectEffects.value = effects
            val repository = effectsRepository
            // Blur effects only leave the local set and refresh the state; the repository is not
            // touched and no file is deleted.
            if (effect is BlurObjectEffect) {
                if (!stateUpdatesSuspended.get()) {
                    val hasFilterEffects = repository.hasType0Effect()
                    val hasMaskEffects = repository.hasType1Effect()
                    val hasTimeEffects = repository.hasMusicEffects()
                    val hasMusic = repository.musicEffects.isNotEmpty() || repository.isScaled()
                    val hasTextEffects = repository.hasType7Effect()
                    val hasStickerEffects = repository.hasType2Effect()
                    val hasBlur = hasBlurEffect()
                    val hasTransitions = repository.hasType6Effect()
                    val canUndo = repository.hasType10Effect()
                    val canRedo = repository.hasExtraEffect()
                    val blurAvailable = isBlurAvailable()
                    val state = EditorEffectsState(
                        hasFilterEffects,
                        hasTimeEffects,
                        hasMaskEffects,
                        hasTransitions,
                        hasMusic,
                        hasTextEffects,
                        hasStickerEffects,
                        hasBlur,
                        canUndo,
                        canRedo,
                        blurAvailable
                    )
                    effectsState.postValue(state)
                    return
                }
            } else {
                // Non-blur removal goes to the repository by uuid, and effectsState is not posted
                // here.
                repository.removeEffect(effect.uuid.uuid)
                if (deleteFile) {
                    deleteObjectEffectFile(effect)
                }
            }
        }
    }

    fun playFromStart() {
        player?.seek(0, false)
        player?.play(true)
        playbackState.value = PlaybackState.PLAYING
    }

    fun restorePlayback(restart: Boolean) {
        Log.d("EditorV1VM", "restorePlayback restart = $restart, audioPausedByUser = $audioPausedByUser")
        // Restarting, or having no reported position yet, plays from 0.
        val position = if (!restart) playbackPositionMs.value ?: 0 else 0
        player?.seek(position, false)
        player?.play(true)
        playbackState.value = PlaybackState.PLAYING
        // A user pause of the music survives a playback restore: the video resumes but the music
        // stays silent.
        if (!audioPausedByUser) {
            val positionMs = position.toLong()
            val music = musicEffect
            if (music != null) {
                startMusic(music, music.startOnSourceMs, timelineModel.durationMs)
                val volume = music.volume
                audioPlayer.post(SetVolumeCommand(audioPlayer, volume))
                // The music seek adds the timeline position to the source offset: music starting
                // 5000 ms into its source and resumed at 3000 ms seeks to 8000 ms.
                val seekMs = music.startOnSourceMs + positionMs
                audioPlayer.post(SeekCommand(1, seekMs, audioPlayer))
            }
        }
    }

    fun saveDraft(bundle: Bundle): DraftState {
        draftJob?.cancel(null)
        draftJob = viewModelScope.launch(block = DraftProgressTask(1, null, this))
        val newDraft = draftsManager.createDraft(bundle = bundle)
        draftsManager.updateDraft(newDraft.copy())
        val current = draftsManager.currentDraftState.value
        // The new draft is linked as the backup of the draft read back after the update, before
        // both are saved.
        draftsManager.updateDraft(current.copy(parent = newDraft))
        draftsManager.saveDraft(newDraft, false, bundle)
        sessionProvider.state.session = sessionProvider.sessionRepository.currentSession()
        var isThumbnailEmpty = true
        try {
            // A missing file has length 0, so it also counts as empty.
            isThumbnailEmpty = current.thumbnail.uri.toFile().length() <= 0L
        } catch (e: IllegalArgumentException) {
            // A thumbnail that is not a local file counts as empty.
        }
        draftsManager.saveDraft(current, isThumbnailEmpty, bundle)
        // Saving above runs synchronously, so the progress job started at the top is cancelled as
        // soon as both drafts are stored. The earlier cancel ensures only one such job is alive.
        draftJob?.cancel(null)
        draftSaveState.value = DraftSaveState.SAVED
        return newDraft
    }

    fun refreshPreview() {
        runWhenEnabled(DefaultEditorAction(12))
    }

    // Selects the effect on the board (EditorDispatcher kind 2's onObjectAdded passes true); false clears the selection.
    fun selectEffect(effect: ObjectEffect?, selected: Boolean) = selectObjectEffect(if (selected) effect else null)

    // The effect being edited on the board (EditorDispatcher kind 2: onObjectEdited, and onObjectSelected for an effect
    // with no editor of its own, where null, no selection, ends the editing as moveEffectToCurrentPosition does).
    fun editEffect(effect: ObjectEffect?) {
        editingEffect.value = effect
    }

    fun selectObjectEffect(selected: ObjectEffect?) {
        val current: Iterable<ObjectEffect> = objectEffects.value ?: emptyList()
        val selectable = ArrayList<SelectableObjectEffect>()
        for (effect in current) {
            if (effect is SelectableObjectEffect) {
                selectable.add(effect)
            }
        }
        val updated = selectable.map {
            // Passing null deselects every selectable effect. Flags change on the instances in
            // place, and the set is then rebuilt so observers receive a new value.
            it.isSelected = it.uuid == selected?.uuid
            it
        }
        val all: Iterable<ObjectEffect> = objectEffects.value ?: emptyList()
        objectEffects.value = all.subtract(selectable) + updated
    }

    // The board's callback (EditorDispatcher kind 2) calls it after an object effect is added (and selected) or moved:
    // the tools' summary (EffectMode, with hasObjectEffectSelected) is worked out again from the store and published on
    // effectsState, which the overlay's actions row shows; as elsewhere, nothing is published while state updates
    // are suspended.
    fun refreshSelection() {
        if (stateUpdatesSuspended.get()) {
            return
        }
        val repository = effectsRepository
        effectsState.postValue(EditorEffectsState(
            hasType0Effect = repository.hasType0Effect(),
            hasType1Effect = repository.hasType1Effect(),
            hasMusicEffects = repository.hasMusicEffects(),
            isMusicEffect = repository.musicEffects.isNotEmpty() || repository.isScaled(),
            hasType7Effect = repository.hasType7Effect(),
            hasType2Effect = repository.hasType2Effect(),
            hasObjectEffectSelected = hasBlurEffect(),
            hasType6Effect = repository.hasType6Effect(),
            hasType10Effect = repository.hasType10Effect(),
            hasExtraEffect = repository.hasExtraEffect(),
            shouldShowPaywall = isBlurAvailable(),
        ))
    }

    fun runWhenEnabled(action: () -> Unit) {
        // Actions requested while actions are disabled are dropped, not queued.
        if (!actionsEnabled) {
            return
        }
        viewModelScope.launch(CoroutineDispatchers.instance.io, block = EnabledActionTask(null, this, action))
    }

    // The export's deferred draft step (ToggleHandler schedules its ResultDispatcher here): runWhenEnabled under the name
    // that the toggle calls, the same () -> Unit action run once on the IO dispatcher while actions are enabled.
    fun runWhenReady(action: () -> Unit) = runWhenEnabled(action)

    fun prepareExport(source: ExportSource, uuid: ParcelUuid?) {
        val repository = effectsRepository
        // Every music effect must be an EditorMusicEffect, or the cast throws.
        val music = repository.musicEffects.map { (it as EditorMusicEffect).copy() }
        val volume = repository.baseScaleX
        val snapshot = repository.timeline.copy()
        // Size and aspect ratio use the same session-then-default fallback as getVideoSize, and
        // the two must be kept in step.
        val size = getVideoSize()
        val aspectRatio = sessionRepository.aspectSettings()?.aspectRatio
            ?: aspectRatioProvider.createAspectRatio()
        val resolution = appConfig.video.resolution
        exportParamsHolder.params =
            ExportParams(source, snapshot, music, volume, size, aspectRatio, resolution, false, uuid, false)
    }

    fun setMusicVolume(volume: Float) {
        // Without a music effect, musicEffect stays null but the volume is still sent to the
        // player.
        musicEffect = musicEffect?.copy(volume = volume)
        audioPlayer.post(SetVolumeCommand(audioPlayer, volume))
    }

    fun startMusic(effect: EditorMusicEffect, startMs: Long, durationMs: Long) {
        val sourceUri = effect.sourceUri
        audioPlayer.setSource(sourceUri)
        // The range ends one video length after the start: a 5000 ms start with a 20000 ms
        // timeline plays 5000 to 25000 ms of the source.
        audioPlayer.setRange(startMs, durationMs + startMs)
        isMusicPrepared.postValue(true)
    }

    fun moveEffectToCurrentPosition(uuid: UUID) {
        val repository = effectsRepository
        val effect = repository.timeline.findEffect(uuid)
        if (effect != null) {
            // A negative or unknown position is clamped to 0.
            val position = maxOf(playbackPositionMs.value ?: 0, 0)
            effect.moveTo(timelineModel.positionAt(position, false), position)
            repository.updateEffect(effect)
        }
        val handler = player?.handler
        // The handler message and the cleared editing state happen even when no effect has that
        // uuid.
        handler?.sendMessage(handler.obtainMessage(32, true))
        editingEffect.value = null
    }

    fun applySessionParams(clips: List<VideoClip>): MutableList<VideoClip> {
        val session = sessionRepository.currentSession()
        // Each clip's own settings are replaced by the current session's settings.
        return clips.map { it.copy(clipSettings = session.clipSettings) }.toMutableList()
    }

    fun restoreDraft(bundle: Bundle): DraftState {
        val current = draftsManager.currentDraftState.value
        // Without a backup, nothing is deleted or saved and the current draft is returned
        // unchanged.
        val backup = current.backup ?: return current
        draftsManager.updateDraft(current.copy())
        draftsManager.deleteDraft(backup)
        return saveDraft(bundle)
    }

    override fun onError(error: Throwable) {
    }

    override fun onResult(map: Map<*, *>) {
        val values = map.values.toList()
        // With no subscribers, tryEmit always succeeds and only refreshes the replayed value. With
        // a slow subscriber and a full buffer it returns false and this list is lost.
        thumbsFlow.tryEmit(values)
    }

    override fun onItems(thumbs: com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta) {
        val clipThumbs = thumbs.videoRangesThumbsMeta
        // Start position of every clip: 0 followed by the running sum of the previous durations.
        val startPositions = listOf(0) +
            clipThumbs.dropLast(1).map { it.thumbsCount }.runningReduce { total, duration -> total + duration }
        // With three entries whose values are 100, 200 and 300, the starts are 0, 100 and 300; the
        // last value is dropped because nothing follows it. An empty list gives an empty map, and
        // a repeated key keeps its last start.
        clipStartPositions = clipThumbs.map { it.uuid }.zip(startPositions).toMap()
        thumbsResult.value = thumbs
    }

    override fun onCleared() {
        Log.d("EditorV1VM", "onCleared")
        isReleased.set(true)
        arEffectsController.observedSource.removeObserver(arEffectsController.sourceObserver)
    }

    fun updateMusicTrim() {
        // Without music, every trim value and both labels fall back to 0.
        val sourceDurationMs = musicEffect?.sourceDurationMs ?: 0L
        val videoDuration = (videoDurationMs.value ?: 0).toLong()
        val startOnSourceMs = musicEffect?.startOnSourceMs ?: 0L
        musicTrimState.value = MusicTrimState(sourceDurationMs, videoDuration, startOnSourceMs)
        val startText = durationFormatter.format(musicEffect?.startOnSourceMs ?: 0L)
        val durationText = durationFormatter.format(musicEffect?.sourceDurationMs ?: 0L)
        musicTrimLabels.value = MusicTrimLabels(startText, durationText)
    }

    fun checkPickerEffectsOfType(type: Int) {
        val session = pickerSession
        val hasType = if (session != null) {
            session.currentEffects.any { it.type == type }
        } else {
            false
        }
        hasEffectsOfType.value = hasType
    }

    fun attachSurface(holder: SurfaceHolder) {
        player?.addSurfaceCallback(holder)
        player?.let { playerPool.attach(it) }
    }

    // attachSurface's reverse, which OverlayActionHandler (detachSurface) and VideoEditorFragment
    // (clearSurface) call after pausing, before another screen takes the surface: as in
    // BasePlaybackViewModel.detachSurface, the player lets go of the holder, goes back to the pool
    // and is released, and play, pause and seek do nothing until the fragment prepares a new one.
    fun detachSurface(holder: SurfaceHolder) {
        player?.let {
            it.removeSurfaceCallback(holder)
            playerPool.release(it)
            it.release(false)
        }
        player = null
    }

    fun clearSurface(holder: SurfaceHolder) = detachSurface(holder)

    // DefinitionLambda (kind 7) hands the overlay's surface back under this name before the drafts open.
    fun setSurface(holder: SurfaceHolder) = attachSurface(holder)

    // EditorResetLambda's question before it clears the session's effects, files and history (nothing else asks it).
    fun hasUnsavedChanges(): Boolean = hasChanges()

    fun hasChanges(): Boolean {
        val repository = effectsRepository
        // Any filter, time or mask effect counts as a change on its own; the remaining checks run
        // only when none of them is present.
        if (!repository.hasType0Effect() && !repository.hasMusicEffects() && !repository.hasType1Effect()) {
            val specialEffect = repository.timeline.visualStack.toList().firstOrNull {
                // Every timeline effect's drawable must be of this type, or the cast throws.
                val drawable = it.effect as com.fenriro.sdk.core.effects.EffectDrawable
                drawable.type == 7 || drawable.type == 2 || drawable.type == 10
            }
            if (specialEffect != null || repository.hasType6Effect()) {
                return true
            }
            return (objectEffects.value?.isNotEmpty() ?: false) ||
                repository.musicEffects.isNotEmpty() ||
                repository.isScaled()
        }
        return true
    }

    fun createVisualTimedEffect(
        drawable: com.fenriro.sdk.core.effects.EffectDrawable,
        startMs: Int,
        durationMs: Int
    ): VisualTimedEffect {
        val startPosition = timelineModel.positionAt(startMs, false)
        val endMs = startMs + durationMs
        val endPosition = timelineModel.positionAt(endMs, false)
        return VisualTimedEffect(drawable, startPosition, startMs, endPosition, endMs)
    }

    // EditorDispatcher (the board's moves) and SyncEffectsLambda (restored stickers and blurs) build an effect's timeline entry under this name.
    fun createTimelineEffect(stickerEffect: com.fenriro.sdk.core.effects.EffectDrawable, startMs: Int, durationMs: Int) =
        createVisualTimedEffect(stickerEffect, startMs, durationMs)

    // VideoEditorFragment's name, as it rebuilds an edited text effect's timeline entry from its start and end on the
    // timeline (createVisualTimedEffect takes the duration).
    fun createTimedEffect(drawable: com.fenriro.sdk.core.effects.EffectDrawable, startMs: Int, endMs: Int) =
        createVisualTimedEffect(drawable, startMs, endMs - startMs)

    // SyncEffectsLambda removes the reloaded object effects under this name.
    fun removeEffect(effect: ObjectEffect, deleteFile: Boolean) = removeObjectEffect(effect, deleteFile)

    // The fragment's name, as the text editor reports a removed text effect.
    fun onEffectRemoved(effect: ObjectEffect, deleteFile: Boolean) = removeObjectEffect(effect, deleteFile)

    fun deleteAutoCutTrack() = deleteCurrentAutoCutTrack()

    // The recommended sound kept (OverlayActionHandler action 21): the session's saved music effects become it, where
    // the clipping session reads its theme's track back from, as deleteCurrentAutoCutTrack clears them.
    suspend fun saveRecommendedSound() {
        val effect = recommendedMusicEffect ?: return
        prireNixHelper.sessionRepository.saveAutoCutTracks(listOf(app.decoder.EditorUtils.toSerializableMusicEffect(effect)))
    }

    fun deleteCurrentAutoCutTrack() {
        Log.d("PrireNix", "deleteCurrentAutoCutTrack")
        // Playback restarts from 0 before the tracks are cleared in both repositories; musicEffect
        // itself is left as is.
        playFromStart()
        prireNixHelper.autoCutRepository.setTracks(emptyList())
        prireNixHelper.sessionRepository.saveAutoCutTracks(emptyList())
    }

    fun deleteObjectEffectFile(effect: ObjectEffect) {
        val name = effect.uuid.toString()
        // listFiles returns null when the directory is missing, and then nothing is deleted.
        val files = sessionRepository.objectEffectsDir().listFiles()
        if (files != null) {
            // Files match by name without extension, so any extension is accepted, and only the
            // first match is removed.
            files.firstOrNull { it.nameWithoutExtension == name }?.delete()
        }
    }

    // The editor's reset (EditorResetLambda, with unsaved changes) empties the object effects under this name, each
    // one's file deleted first (deleteObjectEffectFile).
    val recordedEffects: MutableLiveData<Set<ObjectEffect>> get() = objectEffects

    fun deleteRecordingFile(effect: ObjectEffect) = deleteObjectEffectFile(effect)

    // VideoEditorFragment.onEffectSelected's name as it replaces an edited text by its copy: the copy's bitmap is stored
    // under its new uuid (updateEffectContent), so the old text's stored file goes.
    fun removeEffectRenderer(effect: ObjectEffect) = deleteObjectEffectFile(effect)

    /**
     * The text that the text effect editor rendered (VideoEditorFragment.onImageReady: its bitmap, look and placement),
     * drawn as addImageObjectEffect draws an image: the bitmap placed at its coordinates, over its span of the timeline.
     * The fragment hands the entry to the effects store only; it joins no object effects set.
     */
    @Suppress("UNUSED_PARAMETER")
    fun createImageEffect(
        uuid: ParcelUuid,
        bitmap: Bitmap,
        source: font.TextMireFen,
        coordinates: ObjectEffectCoordinatesParams,
        startMs: Long,
        durationMs: Long,
        layer: Int,
        createdAtMs: Long
    ): VisualTimedEffect {
        val transform = com.fenriro.sdk.core.effects.QuadRenderParams()
        val drawable = ObjectDrawables.create(uuid.uuid, bitmap, transform)
        applyTransform(
            transform,
            coordinates.x,
            coordinates.y,
            coordinates.width,
            coordinates.height,
            coordinates.scale,
            coordinates.rotation,
            transformMatrix
        )
        return createVisualTimedEffect(drawable, startMs.toInt(), durationMs.toInt())
    }

    fun findObjectEffect(uuid: ParcelUuid): ObjectEffect? =
        objectEffects.value?.firstOrNull { it.uuid == uuid }

    // The sticker service that the hi-res GIF load (EditorLoadCoroutine kind 0, the fragment's StickerLoadJob) fetches a
    // sticker's full-resolution content with: the EditorTracks that the DI builds as StickerRepository.
    val timelineController: EditorSessionConfig get() = sessionConfig

    // Once that content is in the sticker's file (EditorLoadCoroutine kind 0, on the main thread), the sticker is marked
    // hi-res in place, as the second editor's effects manager marks it (MultiTaskSuspendLambda kind 12). Nothing changes
    // when the sticker is gone by then.
    fun applyHiResGif(uuid: ParcelUuid?) {
        val effects = objectEffects.value ?: return
        val sticker = effects.firstOrNull { it.uuid == uuid } as? StickerEffect ?: return
        objectEffects.value = effects.mapTo(LinkedHashSet<ObjectEffect>()) { if (it === sticker) sticker.copy(isHiRes = true) else it }
    }

    companion object {
        // TimelineMediator builds the session timeline's serialized effects into timeline items by this name: the
        // restore step (restoreTimedEffect), which gives null for an effect it can't build.
        @JvmStatic
        fun buildTimelineItem(viewModel: EditorV1ViewModel, effect: SerializableTimedEffect): TimedEffect? =
            viewModel.restoreTimedEffect(effect)

        // VideoEditorFragment's summary of the effects as it is destroyed: the audio counts as changed by the
        // view model's musicChanged flag.
        @JvmStatic
        fun isAudioChanged(viewModel: EditorV1ViewModel): Boolean = viewModel.musicChanged

        // The AR effect's add step (EditorTaskLambda kind 3) fills the tools' summary as refreshSelection does: its
        // eighth flag is whether a blur object effect stands (hasBlurEffect), its last whether blur is offered
        // (isBlurAvailable).
        @JvmStatic
        fun hasObjectEffects(viewModel: EditorV1ViewModel): Boolean = viewModel.hasBlurEffect()

        @JvmStatic
        fun hasPip(viewModel: EditorV1ViewModel): Boolean = viewModel.isBlurAvailable()

        // EditorStateUpdater's step, with the loaded AR effects and the requested name in the two references: the same
        // step as arEffects' applyPendingEffect. A name that contains an entry's name selects and applies that entry and
        // is cleared; otherwise the list, possibly null, is set on the live data.
        @Suppress("UNCHECKED_CAST")
        fun selectEffectByName(
            effectsRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
            nameRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
            owner: EditorV1ViewModel,
            liveData: androidx.lifecycle.MutableLiveData<*>,
        ) {
            val effects = effectsRef.element as List<com.fenriro.sdk.core.effects.CheckableArEffect>?
            val name = nameRef.element as String?
            if (effects != null && name != null) {
                val match = effects.firstOrNull { name.contains(it.arEffect.name) }
                if (match != null) {
                    nameRef.element = null
                    val effect = match.arEffect
                    owner.arEffectsController.selectedEffect = effect
                    owner.arEffectsController.applySelection()
                    owner.applyArEffect(effect)
                    return
                }
            }
            (liveData as androidx.lifecycle.MutableLiveData<Any?>).value = effects
        }
    }
}
