package camera

import app.dialog.AlertDialogHelper
import android.content.Context
import android.graphics.Bitmap
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.editor4.ExoAudioPlayer
import app.editor4.EditorConfig as RecordingLimits
import app.gallery3.TrackData
import com.circliva.circliva.R
import app.stories.BaseViewModel
import app.stories.ConsumableValue
import app.stories.RecordingSpeed
import app.stories.ScreenProvider
import app.camera.ar.CameraArEffectHandler
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import app.camera.ar.BeautyIntensityLambda
import app.camera.ar.CameraConfig
import app.camera.ar.CameraConfig2
import app.camera.ar.EffectsUpdate as CameraFeature
import app.camera.ar.CameraLayoutsManager
import app.camera.ar.DraftRepository
import app.camera.ar.FloatingLayout as FloatingPipLayout
import app.camera.ar.PipAction
import app.camera.ar.PipLayout
import app.camera.ar.ReactPipLayout
import app.camera.ar.SplitLayout as SplitPipLayout
import app.camera.ar.TimelineRepository
import app.camera.ar.TimerEntry
import camera.TimerOpen as RecordingCameraState
import camera.PipSettingsOpen as PausedCameraState
import camera.CapturingPhoto as ExportCameraState
import camera.CapturingWithTimerPhoto as ExportResultCameraState
import camera.RecordingVideo as SavingCameraState
import camera.RecordingWithTimerVideo as SavedCameraState
import delegates.SelectedTrackDelegate
import device.AudioCaptureMode
import recording.CameraProvider
import device.RecordingParams
import app.thumbnail.ThumbnailCreator
import app.di2.ScopeHolder
import app.effects7.AspectRatioProvider
import app.effects7.Effect2 as BackgroundEffect
import app.effects7.DefaultConfig as BackgroundEffects
import effects.BackgroundMask
import app.effects7.AspectRatioProvider2 as DefaultAspectRatioProvider
import effects.Mask
import app.effects7.WeathermanPosition as MaskOptions
import app.effects7.ImageLoading as MaskSource
import encoding.BitrateCalculator
import features.FeatureFlags
import androidx.core.net.toFile
import app.camera.reset.ContextHolder
import app.media.model.UriResolver
import jobs.ScopedJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.media.model.PermissionPolicy
import app.player.PictureInPictureSourceParams
import app.handlers.CallbackDispatcher
import app.gallery3.CameraTrackViewModel
import app.gallery3.CheckableData
import app.gallery3.TrackDataValidator
import app.gallery3.UriSource
import app.gallery3.ValidationResult as UriValidationResult
import app.gallery3.UriValidator
import org.json.JSONObject
import app.parcel.base.ClipFactory
import app.settings.ContextStore
import config.EffectConfig
import dispatchers.AppDispatchers
import app.di2.ScopeRef
import app.torridex.SessionEditor as SettingsRepository
import app.torridex.SessionFileRepository
import app.session.CameraSessionStore
import app.tasks2.TaskRunnable
import app.analytics.VideoAction as AnalyticsEvent
import app.media2.CameraMuteMicConfig
import app.media2.StorageFullException as LowStorageError
import app.media2.ConfigException as RecordingLimitError
import timeline.SourceVideo
import app.media2.VideoRecordingTimeline
import app.autocut.AnalyticsTracker
import ui.ContextUtils
import app.audio2.DurationExtractor
import app.audio2.MediaFileNameHelper
import app.audio2.MediaItem as RecordedVideo
import app.audio2.CodecProfile as VideoCodec
import camera.LayoutKind as LayoutType
import camera.PhotoCaptureParams as LayoutSelection
import camera.ScreenSizeParams as PipBounds
import camera.EffectCategories as LayoutTypes
import datastore.ExportCoroutine as ViewModelJob
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Objects
import java.util.concurrent.TimeUnit
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class CameraViewModel(
    @JvmField
    val config: CameraConfig2,
    val isEnabledFlag: Boolean,
    val resourceProviderRef: AlertDialogHelper,
    val fileValidatorRef: TrackDataValidator,
    val storageRef: TimelineRepository,
    val draftRepository: DraftRepository,
    val licenseCheckerRef: ContextHolder,
    val cameraSourceRef: PictureInPictureSourceParams,
    val context: Context,
    val arEffectManager: CameraArEffectHandler,
    val sessionStoreRef: CameraSessionStore,
    val trackViewModelRef: CameraTrackViewModel,
    val editorHolderRef: ExoAudioPlayer,
    val audioSourceRef: UriSource,
    val contextHolderRef: ThumbnailCreator,
    val permissionCheckerRef: ClipFactory,
    val displayInfoRef: EffectConfig,
    val serviceLocatorRef: ScopeHolder,
    val cameraSettingsRef: ContextStore,
    val cameraSwitchRef: ScreenProvider,
    val flashStateFlowRef: ScreenProvider,
    val timeSourceRef: AnalyticsTracker,
    val preferencesRef: CameraConfig,
    val videoSourceRef: UriValidator,
    val mediaValidatorRef: UriValidator,
    val scopeRef: ScopeRef,
    val initialMode: Int,
    val uriResolverRef: UriResolver,
    val recorderFactoryRef: CameraMuteMicConfig,
    val durationExtractorRef: DurationExtractor,
    val frameExtractorRef: DurationExtractor,
    val aspectRatioProviderRef: AspectRatioProvider,
    val cameraHolder: CameraProvider,
    val savedStateRef: Bundle?,
    val fileNameGenerator: MediaFileNameHelper,
    val musicPlayer: PermissionPolicy,
    val overlayController: CameraLayoutsManager,
    val sessionId: String,
) : BaseViewModel() {

    companion object {
        private const val TAG = "CameraVM"

        @JvmField
        val DEFAULT_SPEED: RecordingSpeed = RecordingSpeed.X1

        @JvmStatic
        fun backgroundFor(viewModel: CameraViewModel, mask: Mask): BackgroundEffect {
            // Only a BackgroundMask with a current background yields an effect; every other case
            // gets NONE.
            if (mask is BackgroundMask) {
                val background = viewModel.overlayController.currentBackground
                if (background != null) {
                    return BackgroundEffect(background.primary, background.secondary, null, null)
                }
                return BackgroundEffects.NONE
            }
            return BackgroundEffects.NONE
        }

        @JvmStatic
        fun buildAnalyticsTags(viewModel: CameraViewModel): ArrayList<String> {
            val tags = ArrayList<String>()
            val handler = viewModel.arEffectManager
            // The mask tag is skipped while the default effect is active without beautification.
            var withMask = true
            // Compares the current effect with the handler's default; a beautyAppliedEvent that is
            // missing or false counts as not beautified.
            if (handler.currentEffect == handler.getDefaultEffect()) {
                val event = handler.beautyEnabledLive.value
                if (event == null || !(event.value as Boolean)) {
                    withMask = false
                }
            }
            if (withMask) {
                val mask = viewModel.selectedMask.value
                if (mask != null) {
                    // Only the last path segment is tagged. For example, ".../masks/cat" gives
                    // "mask:cat".
                    val name = mask.effect.path.substringAfterLast("/")
                    tags.add("mask:$name")
                }
            }
            if (handler.selectedEffect != handler.getDefaultEffect()) {
                val name = handler.selectedEffect!!.uri.substringAfterLast("/")
                tags.add("color:$name")
            }
            val speed = viewModel.speedLiveData.value ?: DEFAULT_SPEED
            // The speed label comes from string resources, so the tag text follows the device
            // locale.
            val label = viewModel.context.getString(speed.title)
            tags.add("speed:$label")
            return tags
        }

        @JvmStatic
        fun saveBitmapAsPng(viewModel: CameraViewModel, bitmap: Bitmap, videoUri: Uri): Uri {
            // Every "mp4" in the URI text is replaced, not only the extension. For example,
            // ".../a1b.mp4" becomes ".../a1b.png", written next to the video.
            val path = Uri.parse(videoUri.toString().replace("mp4", "png")).path
            val file = File(path ?: "")
            FileOutputStream(file).use { stream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            }
            return Uri.fromFile(file)
        }
    }

    // The camera's settings, as the preview's double tap (SwitchedThunk0 kind 15) reads them from Java.
    @JvmField
    val cameraConfig: CameraConfig2 = config

    // The music picker's provider, which CameraFragment attaches to itself beside the gallery's when the camera
    // starts outside a gallery session, so that its picker can be launched (CameraFragmentCallbacks' music pick).
    val permissionRequester: ScreenProvider get() = cameraSwitchRef

    // The camera session's store, as ExportCoroutine's recording removal (kind 10) reads it.
    val session: CameraSessionStore get() = sessionStoreRef

    // The same store where the duration switch (ClickListener kind 4) and CameraFragment's gallery
    // session keep the chosen max duration (setMaxDuration), which the init below reads back.
    val recorderFactory: CameraSessionStore get() = sessionStoreRef

    val durationController: CameraSessionStore get() = sessionStoreRef

    var isPaused: Boolean = false

    var recordedCount: Int = 0

    var recordStartTime: Long = 0L

    var isRestoring: Boolean = false

    var zoomLevel: Int = 0

    var isPreviewStarted: Boolean = false

    var timerSeconds: Int = 0

    var isTimerRunning: Boolean by this::isFlagged

    // The timer's run flag as the timer's runnable (TaskRunnable kind 11) clears it when it ends.
    @JvmField
    var isFlagged: Boolean = false

    var isEditing: Boolean = false

    var isSecondaryModeEnabled: Boolean = false

    var availableRecordingMs: Long = 0L

    val isFullAccess: Boolean by lazy(LazyThreadSafetyMode.NONE, CameraValueProvider(this, 2))

    // Runs before the properties declared below it, so durationLiveData and timeline already see
    // the maxRecordedTotalVideoDurationMs chosen here. A saved value that is missing, not a
    // number, zero or negative is ignored. The first configured duration is used instead, and the
    // existing config value is kept only when videoDurations is empty.
    init {
        val settingsRepository = sessionStoreRef.sessionHolder.source as SettingsRepository
        val serializer = settingsRepository.sessionFileRepository
        val settingsFile = settingsRepository.getSessionFile()
        SessionFileRepository.logThreadInfo("deserializeMaxCameraVideoDuration")
        val durationJson = serializer.readJsonObject(settingsFile).optJSONObject("maxCameraVideoDuration")
        val savedMaxDuration: Long? = if (durationJson != null) {
            runCatching { durationJson.getLong("maxCameraVideoDuration") }.getOrNull()
        } else {
            null
        }
        config.maxRecordedTotalVideoDurationMs = if (savedMaxDuration != null && savedMaxDuration > 0L) {
            savedMaxDuration
        } else {
            config.videoDurations.firstOrNull() ?: config.maxRecordedTotalVideoDurationMs
        }
        if (!isFullAccess) {
            cameraHolder.camera().frameCapturerRef.enableBlur()
        }
        Log.d(TAG, "Init")
        arEffectManager.effectCallback = CallbackDispatcher(this, 5)
    }

    val layoutFlow = overlayController.layoutFlow

    val layoutsState = overlayController.layoutsState

    // The layouts' manager under the name the layout colour pick (androidx.lifecycle.SharedSuspendLambda kind 9) reads it.
    val layoutsManager: CameraLayoutsManager get() = overlayController

    // The layouts under the name the layout colour pick (EditorDispatcher.onColorSelected) reads the selected one from
    // (current()).
    val stateStore: CameraLayoutsManager get() = overlayController

    // The reaction video's source, under the name CameraFragment hands its mode (the PiP source) to the camera by
    // when the surface is set up: none without a readable source video.
    val renderOptions: SourceVideo? get() = sourceVideo

    /**
     * Video picked as a reaction source, with its duration.
     */
    val sourceVideo: SourceVideo? = run {
        val input = cameraSourceRef
        val inputUri = input.uri
        var video: SourceVideo? = null
        if (inputUri != Uri.EMPTY && videoSourceRef.validate(inputUri) == UriValidationResult.VALID_FILE) {
            try {
                val duration = durationExtractorRef.getDuration(context, inputUri)
                video = SourceVideo(input, duration)
            } catch (e: IllegalArgumentException) {
                Log.w(TAG, "Cannot extract duration", e)
            } catch (e: IOException) {
                Log.w(TAG, "Cannot extract duration", e)
            }
        }
        video
    }

    val galleryEvent = MutableLiveData<Any>()

    val timeline = VideoRecordingTimeline(config.minRecordedTotalVideoDurationMs)

    val thumbnailLiveData = MutableLiveData<Any>()

    val durationLiveData = MutableLiveData(config.videoDurations.firstOrNull() ?: config.maxRecordedTotalVideoDurationMs)

    // Must be initialized before cameraItems, whose pipItems call reads pipBounds.
    var pipBounds: PipBounds = PipBounds(0, previewSize())

    val cameraItems = MutableLiveData<List<CheckableData<*>>>(pipItems(0))

    val reactMicEnabled = MutableLiveData<Boolean>()

    val reactMicHint = reactMicEnabled.distinctUntilChanged().map(app.time.ValueLambda<ConsumableValue<Boolean>>(11))

    val layoutObserver = androidx.lifecycle.SwitchedObserver(this, 7)

    // The PiP layouts and the observer that sends the checked one to the camera, under the names
    // CameraFragment registers them by while its view lives (nothing else registers layoutObserver).
    val cameraEvents: MutableLiveData<List<CheckableData<*>>> get() = cameraItems

    val cameraEventsObserver: androidx.lifecycle.SwitchedObserver get() = layoutObserver

    /**
     * LiveData for current camera screen state
     */
    val recordState = MutableLiveData<CameraState>()

    val navigationEvent = MutableLiveData<Any>()

    val errorEvent = MutableLiveData<Any>()

    val permissionEvent = MutableLiveData<Any>()

    val progressEvent = MutableLiveData<Any>()

    val storageErrorEvent = MutableLiveData<ConsumableValue<*>>()

    val effectsLiveData = arEffectManager.effectsLiveData

    // The AR effects' names as the camera's effects view lists them: CameraFragment (setCameraViewState 1001) empties
    // it and fills it from the handler's available effects, the current effect first.
    val arEffectNames = MediatorLiveData<List<String>>()

    val isEffectUnlocked = arEffectManager.isEffectUnlocked

    val beautyAppliedEvent = arEffectManager.beautyEnabledLive

    val categoriesLiveData = arEffectManager.categoriesLiveData

    val loadingLiveData = arEffectManager.loadingLive

    val selectedMask = arEffectManager.effectLive

    val effectsPanelEvent = MutableLiveData<Any>()

    val timerEvent = MutableLiveData<TimerEntry>()

    val speedLiveData = MutableLiveData(DEFAULT_SPEED)

    val facingLiveData = MutableLiveData(run {
        val facingPrefs = preferencesRef
        val facingConfig = facingPrefs.store
        val rememberFacing = facingConfig.isSaveLastCameraFacing
        val frontByDefault = facingConfig.isStartFrontFacingFirst
        // The saved facing is read only when rememberCameraFacing is on; otherwise the configured
        // default always wins.
        val front = if (rememberFacing) {
            facingPrefs.preferences.preferences.getBoolean("PREFERENCE_FACING", frontByDefault)
        } else {
            frontByDefault
        }
        // false marks the initial value; setFacing posts true for a user change.
        FacingState(if (!front) 3 else 2, false)
    })

    val flashState = MutableLiveData(false)

    val micMuted = MutableLiveData(false)

    @JvmField
    val closeEvent = MutableLiveData<Any>()

    val restrictedFeatureEvent = MutableLiveData<ConsumableValue<Unit>>()

    val draftSavedEvent = MutableLiveData<Any>()

    val exportEvent = MutableLiveData<Any>()

    val musicEvent = MutableLiveData<Any>()

    val retakeEvent = MutableLiveData<Any>()

    val nextEvent = MutableLiveData<Any>()

    val countdownLiveData = MutableLiveData(0)

    val cameraMode = MutableLiveData<ConsumableValue<CameraMode>>()

    val isRecordingLiveData = MutableLiveData(ConsumableValue(false))

    val timerRunnable = TaskRunnable(this, 11)

    val mainHandler: Handler = Handler(Looper.getMainLooper())

    var isFirstLaunch: Boolean = true

    val previewFrameLiveData = MutableLiveData<Any>()

    val mergedStateLiveData = MediatorLiveData<Any>()

    val selectedTrackLiveData = trackViewModelRef.trackLiveData

    // The track's saves run one at a time, in the order they are asked for: the session keeps the last selection.
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    private val trackSaves = AppDispatchers.scheduler.io.limitedParallelism(1)

    var selectedTrackData: TrackData? by SelectedTrackDelegate(this)

    val isLoadingLiveData = MutableLiveData(false)

    var isFirstShow: Boolean = true

    var savedVideos: List<RecordedVideo> = emptyList()

    var lastSpeed: RecordingSpeed = DEFAULT_SPEED

    // Captured once at construction; showDefaultState reads the settings provider again on every
    // call.
    var isGalleryAvailable: Boolean = arEffectManager.settingsProvider.get().isGalleryAvailable

    val recordingCallback = CameraCallback(this, 1)

    var captureState: CameraState2 = CaptureStage.IDLE

    var recorderState: CameraState2 = ModeLoading.INSTANCE

    // The taken photo: its bitmap, and its file once saved (MultiSuspendLambda and EventHandler post
    // it; CameraFragment observes it as timerState).
    internal val recordingStatus = MutableLiveData<ConsumableValue<PictureParams>>()

    // The taken photo's event under the name CaptionsSuspendTask kind 5 posts it from its coroutine: recordingStatus.
    internal val pictureEvent = PictureEvents()

    internal inner class PictureEvents {
        fun post(value: ConsumableValue<PictureParams>) = recordingStatus.postValue(value)
    }

    // CameraFragment keeps the gallery session's overrides here until the session ends.
    var isGallerySession: Boolean = false

    // The camera is locked to the gallery session that opened it (its overrides held until the session
    // ends): a recording saved then counts as the gallery's media (MultiSuspendLambda kind 2's GALLERY).
    val isLocked: Boolean get() = isGallerySession

    var savedMicEnabled: Boolean = false

    var savedMaxDurationIndex: Int = 0

    var savedEffectActive: Boolean = false

    // A gallery session zeroes the camera's zoom without setZoom, so zoomLevel keeps the zoom that
    // CameraFragment gives back when the session ends.
    val savedZoom: Float get() = zoomLevel.toFloat()

    // Set by CameraFragment: false while the fragment is paused, true once the camera runs again.
    val cameraActiveState = MutableLiveData<Boolean>()

    // The durations of the recorded segments, which EventHandler posts when a segment is finished;
    // CameraFragment observes them as overlayVisibility.
    val trackState = MutableLiveData<ConsumableValue<List<Long>>>()

    // The names that CameraFragment and DeferredAction give the members above.
    @JvmField
    val durationTracker: VideoRecordingTimeline = timeline

    var shouldShowPreview: Boolean by this::isPreviewStarted

    var isPreviewReady: Boolean by this::isPreviewStarted

    var savedRecords: List<RecordedVideo> by this::savedVideos

    var isEditorSession: Boolean by this::isEditing

    // The reaction source video with its duration, as EventHandler reads it.
    val videoDurationInfo: SourceVideo? get() = sourceVideo

    // EventHandler's progress gate: set when a segment is finished, cleared by a tick of 0 ms.
    var isReady: Boolean = false

    // The recording time that free storage leaves (canContinueRecording sets it before a start);
    // a segment that reaches it stops.
    val maxRecordDuration: Long get() = availableRecordingMs

    internal val timerState: MutableLiveData<ConsumableValue<PictureParams>> get() = recordingStatus

    val audioValidator: TrackDataValidator get() = fileValidatorRef

    val panelState: MutableLiveData<CameraState> get() = recordState

    val recordModeState: MutableLiveData<ConsumableValue<CameraMode>> get() = cameraMode

    val recordButtonState: MutableLiveData<ConsumableValue<*>> get() = storageErrorEvent

    val overlayVisibility: MutableLiveData<ConsumableValue<List<Long>>> get() = trackState

    // The effect handler's error stream (masks, network, server), to which EventHandler also posts
    // the camera's errors and the music check (ChangeObserver) a damaged track; CameraFragment shows
    // each as a snackbar, observing it as timelineState.
    val effectAvailable get() = arEffectManager.unusedLive

    val timelineState get() = effectAvailable

    // Recording progress of the running segment in ms, posted by EventHandler on each tick;
    // CameraFragment shows it on the overlay.
    val progressState: MutableLiveData<Any> get() = progressEvent

    // The running segment's recorded ms as EventHandler counts it (0 once the segment is finished).
    var pendingCount: Int by this::recordedCount

    // Posted when a segment reaches the recording limit; CameraFragment observes it as pipState and
    // goes on with the recorded clips.
    val lensState = MutableLiveData<ConsumableValue<Unit>>()

    val pipState: MutableLiveData<ConsumableValue<Unit>> get() = lensState

    // Posted when a segment is finished and pushed on the timeline.
    val effectState = MutableLiveData<ConsumableValue<Unit>>()

    // The layouts that the layouts dialog lists (TaggedSuspendLambda kind 11 collects them).
    val state get() = layoutsState

    // Whether beauty is on (the effect handler's toggle); CameraFragment observes it as
    // handsFreeState to set the beauty button, and a restored session reads it as isMaskApplied.
    val handsFreeState get() = beautyAppliedEvent

    @JvmField
    val isMaskApplied = beautyAppliedEvent

    // The recording flag (true from startRecording until the recording stops); CameraFragment
    // observes it as beautyState and keeps the screen on while it is true.
    val beautyState get() = isRecordingLiveData

    // The dialog helper that shows the camera's feature notices (app.premium.PremiumFeature):
    // CameraFragment calls it as premiumBanner, the mask notice (CameraStateObserver) reads it as
    // resourceProvider.
    val premiumBanner: AlertDialogHelper get() = resourceProviderRef

    @JvmField
    val resourceProvider: AlertDialogHelper = resourceProviderRef

    // The same helper as the delete-last-video alert (SwitchedCallback kind 25) reads it.
    val alertHelper: AlertDialogHelper get() = resourceProviderRef

    // The gallery button's placeholder (PlaceholderState: the newest gallery item or none), which
    // CameraSessionLambda mode 1 posts as uriState when the camera starts; CameraFragment observes
    // it as recordingEvents.
    val uriState get() = thumbnailLiveData

    val recordingEvents get() = thumbnailLiveData

    /**
     * Shows the newest gallery item (the uri that uriState publishes) in [view], the gallery button's image, through
     * [loader] (ArgumentThunk kind 5, as the PiP overlay is laid out); with none, the view is left as it is.
     */
    fun bindLastMedia(loader: MaskSource, view: View) {
        viewModelScope.launch {
            val uri = withContext(AppDispatchers.dispatchers.default, RecordingLambda(1, this@CameraViewModel)) as Uri?
                ?: return@launch
            MaskSource.loadWithOptions(loader, view as ImageView, uri, null, null, 0, 0, 220)
        }
    }

    // Whether the PiP settings still open by themselves (PipConfig.openSettingsOnStart): true until
    // CameraFragment opens them once for this view model.
    var pipSettingsPending: Boolean = true

    // Whether the camera's controls take input: CameraFragment turns it off while the wait overlay shows before the
    // records are handed on, and as it opens the gallery.
    @set:JvmName("assignInteractionEnabled")
    var isInteractionEnabled: Boolean = true

    fun setInteractionEnabled(enabled: Boolean) {
        isInteractionEnabled = enabled
    }

    // Whether the camera restarts (ViewModelJobs kind 2) as its surface is set up next; CameraFragment clears it as it
    // starts that job.
    var pendingRestart: Boolean = false

    // Whether "next" hands the records to the trimmer (VideoCreationActivity.openTrimmer) instead of saving them for the editor
    // (CameraFragment's next step reads it): the editor config's flag that the view model is made with.
    val useDirectEditing: Boolean get() = isEnabledFlag

    // The screen the camera shows; CameraFragment's back press does nothing more on the RECORDING screen. None until set.
    var screenState: ScreenState? = null

    // The frame callback that CameraFragment hands to the camera as its view is made (camera.frameListener); none until set.
    var frameCallback: Any? = null

    // A restored session that CameraFragment replays (CameraStateObserver kind 6), a recorded item that it adds as a
    // segment (kind 2) and the out-of-space signal that it shows (CameraErrorObserver's last branch): empty until posted.
    val dialogEvents = MutableLiveData<ConsumableValue<session.Session>>()
    val layoutState = MutableLiveData<ConsumableValue<RecordedVideo>>()
    val audioState = MutableLiveData<ConsumableValue<Unit>>()

    // The gallery request that waits for the gallery permissions; CameraFragment resumes it once they are granted.
    var galleryPermissionState: Any? = null

    // The colour filters (LUTs) that the camera's effects list shows (EffectsObservers kind 0): the effect handler's list.
    val colorFilters get() = effectsLiveData

    /**
     * Applies the effect that the camera screen starts with (CameraFragment.getInitialEffect, or "camera_pip" in PiP
     * mode): the mask of that name, when the request is enabled. With no request, or no mask of that name, nothing.
     */
    fun applyInitialEffect(request: effects.EffectRequest?) {
        if (request == null || !request.enabled) return
        val effect = arEffectManager.layoutList.firstOrNull { it.name == request.name } ?: return
        applyEffect(effect)
    }

    // What CameraFragment reads the camera's preview size from (sizeProvider.size): this view model's previewSize().
    val sizeProvider: CameraViewModel get() = this

    val size: Size get() = previewSize()

    // What the camera's overlay is handed to act on when the recording timer runs out (CameraFragment's
    // setTimerActionProvider); TimerActionProvider has no members, and the overlay calls none.
    val timerActionProvider: recording.TimerActionProvider = object : recording.TimerActionProvider {}

    // The reset dialog's context holder; CameraFragment builds the reset dialog's texts with it.
    val resetDialogProvider: ContextHolder get() = licenseCheckerRef

    // The gallery request type of a layout's media pick (the layouts manager's CAMERA_LAYOUTS);
    // CameraTouchHandler sets it on CameraFragment before it asks for gallery permissions.
    val effectSelector get() = overlayController.layoutType

    // The layout that waits for its gallery media (CameraFragment.pendingItem, handed on as the gallery replaces the
    // camera), until the camera that comes back takes the pick.
    var pendingLayout: LayoutSelection? = null

    // Capture and recording failures that EventHandler posts (each stops the recording);
    // CameraFragment observes them as effectsVisibility and shows the recording error.
    val effectsVisibility get() = errorEvent

    // Whether an AR mask is on: the effect handler's flag, true while any effect other than the
    // no-effect value is current; CameraFragment observes it as masksState (the masks button).
    val masksState get() = loadingLiveData

    // Whether a colour filter (LUT) is selected: the handler's selection differs from the default
    // effect; CameraFragment observes it as colorFilterState (the colour effect button).
    val colorFilterState get() = arEffectManager.changedLiveData

    // The recording flag as a plain Boolean (true from startRecording until the recording stops);
    // CameraFragment observes it as exposureState and starts the running segment on the timeline.
    val exposureState get() = isRecordingLiveData.map { it.value }

    // The effect player's actions, set each time an effect is activated (EffectActivatedListener2):
    // the layouts' background effect is ready once they are the command provider.
    // CameraFragment observes them as galleryPreviewState and reads them again on resume.
    val galleryPreviewState get() = selectedMask

    // Held while a layout request is handled: the camera's (loadEffects, on the IO dispatcher) and a gallery pick's
    // (CameraFragment.addLayoutMedia) both read and replace the stored request, so neither may overwrite the other's.
    val layoutRequestLock = Mutex()

    /**
     * Applies the layout request that CameraLayoutsManager.handleEffect stored while the
     * background effect was not ready; without one, nothing happens.
     */
    suspend fun loadEffects(imageLoading: MaskSource) = layoutRequestLock.withLock {
        val request = overlayController.pendingRequest ?: return@withLock
        overlayController.handleEffect(request, imageLoading, arEffectManager)
    }

    // Reads a music track's duration (the audio extractor); ChangeObserver checks a selected track.
    val frameExtractor: DurationExtractor get() = frameExtractorRef

    // Must stay below cameraMode, micMuted, reactMicEnabled and sourceVideo. Kotlin runs
    // initializers in declaration order, and setMode, setMicMuted and isReactMode read those
    // properties.
    init {
        var startMode: CameraMode = MediaType.VIDEO
        if (!isReactMode()) {
            val firstMode = config.recordingModes.firstOrNull()
            if (firstMode != null) {
                startMode = firstMode
            }
        }
        setMode(startMode)
        setMicMuted(isReactMode())
    }

    fun getSelectedTrack(): CameraMode? = currentMode()

    // The listener that takes the camera's events (errors and the like, EventHandler) to this view
    // model; CameraFragment hands it to the camera when its view is created.
    fun getPreviewListener(): CameraEventsListener = CameraEventsListener(this)

    fun updateViewState(state: CameraState) = handleState(state)

    fun onUiEvent(state: CameraState) = handleState(state)

    fun hasSpaceForRecording(): Boolean = canContinueRecording()

    fun updateUiState() = showDefaultState()

    fun updatePipState() = showDefaultState()

    fun recordingLimit(): Long = maxDuration()

    fun getRecords(): ArrayList<RecordedVideo> = unsavedVideos()

    fun removeRecord(record: RecordedVideo) = removeVideo(record)

    // ResetDialogClickListener's names: the records' stack, the unsaved records and their removal.
    val selectionHistory: VideoRecordingTimeline get() = timeline

    val selectedItems: ArrayList<RecordedVideo> get() = unsavedVideos()

    fun removeSelectedItem(item: RecordedVideo) = removeVideo(item)

    fun getAudioTrack(): TrackData? = selectedTrackData

    fun setAudioTrack(track: TrackData?) = onTrackSelected(track)

    // The track as CameraFragmentCallbacks kind 24 sets it (null clears the music), like setAudioTrack.
    fun selectMusic(track: TrackData?) = onTrackSelected(track)

    fun currentSpeed(): RecordingSpeed {
        // Throws IllegalStateException if speed was ever set to null. It starts at DEFAULT_SPEED.
        return checkNotNull(speedLiveData.value) { "'speed' must be set!" }
    }

    fun handleBeautification(value: Int) {
        val handler = arEffectManager
        val layoutsMaskApplied = handler.backgroundApplied
        Log.d(TAG, "handleBeautification = $value, layoutsMaskApplied = $layoutsMaskApplied")
        // Any layout is cleared first unless a layout mask is what is currently applied.
        if (!layoutsMaskApplied) {
            overlayController.reset()
        }
        val effectName = handler.cameraHolder.camera().effectName
        val supportsIntensity = if (effectName != null && !effectName.isBlank()) {
            val effect = handler.selectedEffect
            if (effect != null) {
                // Reads and parses the effect's config file on the calling thread. A missing
                // "supportsIntensity" key counts as false.
                val effectConfig = Uri.parse(effect.uri).toFile().readText()
                com.google.android.gms.internal.play_billing.AppHelpers.getBooleanOrNull("supportsIntensity", JSONObject(effectConfig)) ?: false
            } else {
                false
            }
        } else {
            false
        }
        // When intensity is supported, beauty is only ever switched on here, never off. The
        // layouts variant returns early without refreshing or toggling.
        if (supportsIntensity) {
            if (layoutsMaskApplied) {
                handleState(
                    ApplyWeathermanBeauty(
                        CameraViewVisibilityState(
                            false, false, false, false, 0, false, false, 0, false, false, false, false,
                            false, false, 0, false, false, false, false, 16777215
                        )
                    )
                )
                return
            }
            handleState(
                ApplyBeauty(
                    CameraViewVisibilityState(
                        false, false, false, false, 0, false, false, 0, false, false, false, false,
                        false, false, 0, false, false, false, false, 16777215
                    )
                )
            )
            if (isEffectUnlocked.value == true) {
                refreshEffect()
            }
            if (value != 0 && !isBeautyApplied()) {
                toggleBeauty()
            }
            return
        }
        // Without intensity support the value is ignored: beauty is simply toggled and the default
        // state is restored.
        toggleBeauty()
        showDefaultState()
    }

    fun selectLayout(layout: LayoutSelection, mask: MaskSource) {
        // The layout state is posted before the job is launched, so the UI switches without
        // waiting for it.
        handleState(Layouts(layoutVisibility(layout, layout.mode)))
        viewModelScope.launch(block = ScopedJob(this, layout, mask, null, 24))
    }

    /** selectLayout under the name the layouts dialog's touch handler calls: the layout, with the loader of its media. */
    fun selectEffect(layout: LayoutSelection, loader: MaskSource) = selectLayout(layout, loader)

    fun handleState(state: CameraState) {
        var newState = state
        Log.d(TAG, "handleState = $state")
        // Each recognised state is rebuilt with a fixed visibility set, and the visibility carried
        // by the argument is dropped; only result is kept. Any state type not listed is stored as
        // given.
        if (state is RecordingCameraState) {
            val flipVisible = config.hasFeature(CameraFeature.FLIP)
            newState = RecordingCameraState(
                CameraViewVisibilityState(
                    false, false, false, false, 0, false, flipVisible, 4, false, false, false, false, false, false,
                    4, false, false, false, false, 16710847
                )
            )
        } else if (state is PausedCameraState) {
            val flipVisible = config.hasFeature(CameraFeature.FLIP)
            newState = PausedCameraState(
                CameraViewVisibilityState(
                    false, false, false, false, 0, false, flipVisible, 4, false, false, false, false, false, false,
                    4, false, false, false, false, 16710847
                )
            )
        } else if (state is ExportCameraState) {
            val modesVisibility = if (hasMultipleModes()) 4 else 8
            newState = ExportCameraState(
                CameraViewVisibilityState(
                    false, false, false, false, modesVisibility, false, false, 0, false, false, false, false, false,
                    false, 0, false, false, false, false, 16776606
                )
            )
        } else if (state is ExportResultCameraState) {
            val result = state.timerEntry
            val modesVisibility = if (hasMultipleModes()) 4 else 8
            newState = ExportResultCameraState(
                result,
                CameraViewVisibilityState(
                    false, false, false, false, modesVisibility, false, false, 0, false, false, false, false, false,
                    false, 0, false, false, false, false, 16777118
                )
            )
        } else if (state is SavingCameraState) {
            val modesVisibility = if (hasMultipleModes()) 4 else 8
            newState = SavingCameraState(
                CameraViewVisibilityState(
                    false, false, false, false, modesVisibility, false, false, 0, false, false, false, false, false,
                    false, 0, false, false, false, false, 16776606
                )
            )
        } else if (state is SavedCameraState) {
            val result = state.timerEntry
            val modesVisibility = if (hasMultipleModes()) 4 else 8
            newState = SavedCameraState(
                result,
                CameraViewVisibilityState(
                    false, false, false, false, modesVisibility, false, false, 0, false, false, false, false, false,
                    false, 0, false, false, false, false, 16777118
                )
            )
        } else if (state is ApplyBeauty) {
            val flipVisible = config.hasFeature(CameraFeature.FLIP)
            newState = ApplyBeauty(
                CameraViewVisibilityState(
                    false, false, false, false, 0, false, flipVisible, 4, false, false, false, false, false, false,
                    4, false, false, false, false, 16448703
                )
            )
        } else if (state is ApplyWeathermanBeauty) {
            val flipVisible = config.hasFeature(CameraFeature.FLIP)
            newState = ApplyWeathermanBeauty(
                CameraViewVisibilityState(
                    false, false, false, false, 0, false, flipVisible, 4, false, false, false, false, false, false,
                    4, false, false, false, false, 16448703
                )
            )
        } else if (state !is Layouts && state is Normal) {
            captureState = CaptureStage.IDLE
        }
        recordState.value = newState
    }

    fun applyWeathermanMask(mask: MaskSource, options: MaskOptions?) {
        val layout = overlayController.resolveSelectedItem()
        val type = layout?.corner
        // Only the two weatherman layouts take this mask; with no current layout, nothing happens.
        if (type != LayoutType.WEATHERMAN_TOP_LEFT && type != LayoutType.WEATHERMAN_BOTTOM_LEFT) {
            return
        }
        // Zoom is reset to 0 before the mask is applied, but only when it is not already 0.
        if (zoomLevel != 0) {
            setZoom(0)
            com.bumptech.glide.CommonHelpers.pinchZoom = 0.0f
        }
        viewModelScope.launch(block = ScopedJob(this, mask, options, null, 25))
    }

    /** applyWeathermanMask under the name the weatherman overlay calls once the view is moved: its loader and new position. */
    fun applyWeathermanPosition(loader: MaskSource, position: MaskOptions) = applyWeathermanMask(loader, position)

    fun hasStorageForMinimumDuration(): Boolean {
        val minDurationMs = serviceLocatorRef.scope
            .get<RecordingLimits>(RecordingLimits::class, null, null).minTotalVideoDurationMs
        val store = sessionStoreRef
        val availableBits = StatFs(store.cameraDir.path).availableBytes * 8.0f
        val resolution = displayInfoRef.resolution
        val size = permissionCheckerRef.resolveSize(
            resolution,
            (aspectRatioProviderRef as DefaultAspectRatioProvider).createAspectRatio()
        )
        val width = size.width
        val height = size.height
        val codec = VideoCodec.BASELINE
        // Recordable seconds at the estimated bitrate, keeping half of the free space.
        val seconds = floor(
            availableBits / (BitrateCalculator.calculate(width, height, codec, 1.0f, false) + 131072) * 0.5f
        ).toLong()
        val enough = minDurationMs <= TimeUnit.MILLISECONDS.convert(seconds, TimeUnit.SECONDS)
        if (!enough) {
            storageErrorEvent.value = ConsumableValue(LowStorageError())
        }
        return enough
    }

    fun updateEffectState(layout: LayoutSelection?, mode: CaptureMode?) {
        if (layout != null && mode != null) {
            handleState(Layouts(layoutVisibility(layout, mode)))
            return
        }
        showDefaultState()
    }

    fun canContinueRecording(): Boolean {
        val availableBits = StatFs(sessionStoreRef.cameraDir.path).availableBytes * 8.0f
        val size = previewSize()
        val width = size.width
        val height = size.height
        val speed = currentSpeed().factor
        // Same estimate as hasStorageForMinimumDuration, but it uses the current speed factor and
        // keeps 80% of the free space rather than 50%.
        val seconds = floor(
            availableBits / (BitrateCalculator.calculate(width, height, VideoCodec.BASELINE, speed, false) + 131072) * 0.8f
        ).toLong()
        // availableRecordingMs is updated on every call, even when the recorder is busy and the
        // method returns false.
        availableRecordingMs = TimeUnit.MILLISECONDS.convert(seconds, TimeUnit.SECONDS)
        // When the recorder is not idle this returns false without raising any error event.
        if (recorderState is ModeLoading) {
            val recorded = timeline.getTotalDurationMs()
            val maxDuration = maxDuration()
            val minSegment = config.minRecordedChunkVideoDurationMs
            // At least one minimum segment must still fit. For example, with max 60000, minSegment
            // 1000 and 59500 recorded, 59500 < 59000 fails. Low storage and the time limit raise
            // the same RecordingLimitError.
            val canRecord = recorded < maxDuration - minSegment && availableRecordingMs > minSegment
            if (!canRecord) {
                storageErrorEvent.value = ConsumableValue(RecordingLimitError())
            }
            if (canRecord) {
                return true
            }
        }
        return false
    }

    fun isBeautyApplied(): Boolean {
        val event = beautyAppliedEvent.value
        // Throws ClassCastException if the event content is not a Boolean; a missing event counts
        // as not applied.
        return event != null && (event.value as Boolean)
    }

    fun canStartRecording(): Boolean {
        val ready = CaptureStage.IDLE
        val secondaryMode = currentMode() == MediaType.STORY
        val state = captureState
        // In secondary mode the duration limit is not checked; only capture readiness and storage
        // are.
        if (secondaryMode) {
            if (state != ready || !hasStorageForMinimumDuration()) {
                return false
            }
        } else {
            if (state != ready) {
                return false
            }
            val recorded = timeline.getTotalDurationMs()
            val maxDuration = maxDuration()
            val fits = serviceLocatorRef.scope
                .get<RecordingLimits>(RecordingLimits::class, null, null).minTotalVideoDurationMs <= maxDuration - recorded
            if (!fits) {
                storageErrorEvent.value = ConsumableValue(RecordingLimitError())
            }
            // Short-circuit order matters: the storage check, and its LowStorageError, runs only
            // when the duration fits, so one call raises at most one error event.
            if (!fits || !hasStorageForMinimumDuration()) {
                return false
            }
        }
        return true
    }

    fun availableModes(): List<CameraMode> {
        // Reaction mode always offers VIDEO only. Otherwise SECONDARY is appended once when
        // enabled, after the configured modes.
        if (isReactMode()) {
            return listOf(MediaType.VIDEO)
        }
        val modes = config.recordingModes.toMutableList()
        if (isSecondaryModeEnabled) {
            val mode = MediaType.STORY
            if (!modes.contains(mode)) {
                modes.add(mode)
            }
        }
        return modes
    }

    fun runIfAllowed(action: () -> Unit) {
        // The action runs with full access or an unlocked effect; otherwise only a
        // restricted-feature event is posted.
        if (!isFullAccess && isEffectUnlocked.value != true) {
            restrictedFeatureEvent.value = ConsumableValue(Unit)
            return
        }
        action()
    }

    // runIfAllowed under the name the timer's start (PositionSeekRunnable) calls it.
    fun runIfReady(action: () -> Unit) = runIfAllowed(action)

    // The recording time left before the maximum duration, which the timer's "no time left" tooltip
    // shows (SwitchedCallback kind 28).
    fun remainingDurationMs(): Long = maxDuration() - timeline.getTotalDurationMs()

    fun showDefaultState() {
        val videoMode = MediaType.VIDEO
        val ready = CaptureStage.IDLE
        val showClips = config.showRecordedClips
        val galleryLabel = config.galleryLabel
        val speedVisible = config.hasFeature(CameraFeature.SPEED) && !isReactMode() && currentMode() == videoMode
        val timerVisible = config.isTimerEnabled && !isReactMode()
        val micVisible = config.hasFeature(CameraFeature.MIC) && currentMode() == videoMode
        val reactMode = isReactMode()
        val modesVisibility = if (hasMultipleModes()) 0 else 8
        val hasDrafts = !draftRepository.drafts.isEmpty()
        val flipVisible = config.hasFeature(CameraFeature.FLIP)
        val handler = arEffectManager
        // galleryWithAccess also requires full access. galleryVisible needs only a label and
        // gallery availability.
        val galleryWithAccess = !galleryLabel.isNullOrEmpty() && isFullAccess &&
            handler.settingsProvider.get().isGalleryAvailable
        val galleryVisible = !galleryLabel.isNullOrEmpty() && handler.settingsProvider.get().isGalleryAvailable
        val musicLabel = config.musicLabel
        val musicVisible = !musicLabel.isNullOrEmpty()
        val clipsVisible = unsavedVideos().isNotEmpty() && showClips
        val tipsVisible = config.showTips && isFullAccess && timeline.stack.isEmpty() && !isRestoring
        val clipsActionVisible = unsavedVideos().isNotEmpty() && showClips
        val hasLayouts = overlayController.hasLayouts()
        // The background option is offered only while the effect is not unlocked.
        val backgroundVisible = isBackgroundEffectAvailable() && handler.isEffectUnlocked.value != true
        val visibility = CameraViewVisibilityState(
            speedVisible, timerVisible, micVisible, reactMode, modesVisibility, hasDrafts, flipVisible, 0,
            galleryWithAccess, galleryVisible, musicVisible, clipsVisible, tipsVisible, clipsActionVisible, 0,
            false, false, hasLayouts, backgroundVisible, 4063232
        )
        recordState.value = Normal(visibility)
        // captureState is reset only after the new state has been posted. In secondary mode it is
        // always left READY.
        if (captureState == CaptureStage.CAPTURE) {
            captureState = ready
        }
        if (recorderState == ModeNone.INSTANCE) {
            recorderState = ModeLoading.INSTANCE
        }
        if (currentMode() == MediaType.STORY) {
            captureState = ready
        }
    }

    // Whether the camera takes no music now: its settings leave external music out, or a reaction records the
    // source video's sound (the overlay hides the music button in both cases); a track that arrives then is dropped.
    fun isTrackChangeBlocked(): Boolean = !config.supportsExternalMusic || isReactMode()

    // The music's change as CameraFragmentCallbacks (kind 0) reports it once selectedTrackData holds the new track,
    // with whether there is one: the track is saved, and a real selection logged, as onTrackSelected does.
    fun onTrackChanged(hasTrack: Boolean) = onTrackSelected(if (hasTrack) selectedTrackData else null)

    fun onTrackSelected(track: TrackData?) {
        Objects.toString(track)
        viewModelScope.launch(trackSaves) { trackViewModelRef.saveTrack(track) }
        // The job runs for a null track as well; only the analytics event is limited to a real
        // selection.
        if (track != null) {
            process(AnalyticsEvent("music", sessionId))
        }
    }

    fun setFacing(facing: Int) {
        val facingPrefs = preferencesRef
        // Stores true only for facing 2. This matches facingLiveData, which maps a stored true to
        // 2 and false to 3.
        facingPrefs.preferences.preferences.edit().putBoolean("PREFERENCE_FACING", facing == 2).apply()
        cameraHolder.camera().setMode(facing)
        facingLiveData.value = FacingState(facing, true)
    }

    fun setFlash(enabled: Boolean) {
        flashState.value = enabled
        cameraHolder.camera().setMirrored(enabled)
    }

    // The torch switch that the taken photo's preview turns off (CameraStateObserver kind 3) is the flash.
    fun setTorchEnabled(enabled: Boolean) = setFlash(enabled)

    // A restored session's gallery item (CameraStateObserver kind 6) joins the records without a timeline segment.
    fun saveMedia(media: RecordedVideo) {
        timeline.stack.push(media)
    }

    // The beauty button's click (SwitchedViewAction) applies the first seek bar's progress as the beauty intensity,
    // scaled as the beauty seek bar scales it (SeekBarListener: 100 gives 1.5).
    fun applyProgress(progress: Int) = setBeautyIntensity(progress * 1.5f / 100.0f)

    fun setMicMuted(muted: Boolean) {
        micMuted.value = muted
        val hint = reactMicEnabled
        // Sticky: once true it stays true, even if the mic is muted later. The hint mapped from it
        // emits only on changes.
        hint.value = (hint.value ?: false) || isReactMode() && !isMicMuted()
    }

    fun setMode(mode: CameraMode) {
        cameraMode.value = ConsumableValue(mode)
    }

    fun updatePipBounds(bounds: PipBounds) {
        if (pipBounds != bounds) {
            pipBounds = bounds
            val items = cameraItems
            // The checked index is kept across rebuilds. With nothing checked, indexOfFirst gives
            // -1, which is clamped to the first item.
            val selectedIndex = (items.value ?: emptyList()).indexOfFirst { it.checked }
            items.value = pipItems(max(0, selectedIndex))
        }
    }

    /**
     * An action picked under the PiP layouts applies to the checked layout; the list is pushed
     * again so the camera gets the layout's new params and the action list is rebuilt.
     */
    fun handlePipAction(action: PipAction) {
        val items = cameraItems.value ?: return
        cameraItems.value = items.map { if (it.checked) CheckableData((it.data as PipLayout).withAction(action), true) else it }
    }

    // Repeats the list built in availableModes and must stay in step with it; this is
    // availableModes().size > 1.
    fun hasMultipleModes(): Boolean {
        if (isReactMode()) {
            return false
        }
        val modes = config.recordingModes.toMutableList()
        if (isSecondaryModeEnabled) {
            val mode = MediaType.STORY
            if (!modes.contains(mode)) {
                modes.add(mode)
            }
        }
        return modes.size > 1
    }

    fun startRecording() {
        val state = recorderState
        // Recording starts only from the pending state, so a second call while recording is active
        // does nothing.
        if (state !is ModeNone) {
            return
        }
        isRecordingLiveData.value = ConsumableValue(true)
        viewModelScope.launch(AppDispatchers.scheduler.io, block = CameraEffectLambda(1, this))
        // With the MIC feature enabled, audio is skipped only when the mic is muted. Without it,
        // audio is skipped whenever a player exists and its playbackState is not 1.
        val skipAudio = if (config.hasFeature(CameraFeature.MIC)) {
            isMicMuted()
        } else {
            val player = editorHolderRef.player
            player != null && player.playbackState != 1
        }
        val audioMode = if (skipAudio) {
            AudioCaptureMode.NO_CAPTURE
        } else {
            val player = editorHolderRef.player
            // The echo canceller is used whenever a player is active or a reaction is being
            // recorded, since other audio may play while the mic captures.
            if (player != null && player.playbackState != 1 || isReactMode()) {
                AudioCaptureMode.CAPTURE_WITH_ECHO_CANCELER
            } else {
                AudioCaptureMode.CAPTURE
            }
        }
        if (isReactMode()) {
            // Lower the source video volume depending on the media volume while the mic records.
            val volume = if (audioMode.capturesAudio) {
                val applicationContext = context.applicationContext
                val audioManager = applicationContext.getSystemService("audio") as AudioManager
                val ratio = (audioManager.getStreamVolume(3).toFloat() / audioManager.getStreamMaxVolume(3)).toDouble()
                // A louder media stream gives a quieter source: up to 0.5 gives 0.3, up to 0.75
                // gives 0.25, and above that gives 0.2. A ratio of exactly 0.5 takes the first
                // branch. With no audio capture the source keeps full volume (1.0).
                if (0.0 <= ratio && ratio <= 0.5) {
                    0.3f
                } else if (0.5 <= ratio && ratio <= 0.75) {
                    0.25f
                } else {
                    0.2f
                }
            } else {
                1.0f
            }
            cameraSourceRef.playbackVolume = volume
            val handler = cameraHolder.camera().getHandler()
            handler?.sendMessage(handler.obtainMessage(25, volume))
        }
        val camera = cameraHolder.camera()
        val outputDir = sessionStoreRef.cameraDir
        val name = fileNameGenerator.formatNow()
        val speed = currentSpeed().factor
        // The clip name gets an ".mp4" suffix. saveBitmapAsPng derives the frame path from this URI by
        // text replacement.
        val outputFile = File(outputDir, name + ".mp4")
        val handler = camera.getHandler()
        if (handler != null) {
            val absolutePath = outputFile.absolutePath
            handler.sendMessage(handler.obtainMessage(8, RecordingParams(absolutePath, audioMode, speed)))
        }
        recorderState = ModeReady.INSTANCE
    }

    fun stopRecording() {
        if (recorderState == ModeReady.INSTANCE) {
            recorderState = ModeDone.INSTANCE
            isRecordingLiveData.value = ConsumableValue(false)
            val handler = cameraHolder.camera().getHandler()
            // The stop message goes to the front of the queue so it is handled before any messages
            // already waiting.
            handler?.sendMessageAtFrontOfQueue(handler.obtainMessage(9))
            viewModelScope.launch(AppDispatchers.scheduler.io, block = CameraEffectLambda(3, this))
            recordStartTime = 0L
            return
        }
        recorderState = ModeLoading.INSTANCE
    }

    fun toggleBeauty() {
        val applied = arEffectManager.toggleBeautification()
        Log.d(TAG, "toggleBeauty applied = $applied")
        trackMask(if (applied) "mask_applied" else "mask_canceled", "BeautyBGEffects")
    }

    public override fun onCleared() {
        val handler = arEffectManager
        Log.d("CameraAREffectHandler", "Release")
        // The effect handler's observer and player are released first. The camera steps run only
        // when an instance exists, but the renderer is always released and the instance cleared.
        handler.planChecker.observeState().removeObserver(handler.lifecycleObserver)
        handler.effectHolder.release()
        val provider = cameraHolder
        val camera = provider.cameraInstance
        if (camera != null) {
            camera.setMode(3)
            camera.setMirrored(false)
            camera.effectName = null
            val cameraHandler = camera.getHandler()
            cameraHandler?.sendMessage(cameraHandler.obtainMessage(15, camera.effectName))
            val processor = camera.frameCapturerRef
            processor.playbackStop()
            processor.destroy()
        }
        provider.renderer.release()
        provider.cameraInstance = null
    }

    fun setBeautyIntensity(intensity: Float) {
        // Zero toggles beauty rather than setting an intensity. Any other value first makes sure
        // beauty is on, then applies the intensity on the io dispatcher.
        if (intensity == 0.0f) {
            toggleBeauty()
        } else {
            if (!isBeautyApplied()) {
                toggleBeauty()
            }
            viewModelScope.launch(AppDispatchers.scheduler.io, block = BeautyIntensityLambda(arEffectManager, intensity))
        }
        // While restoring, the stored intensity is left untouched so the value being restored is
        // not overwritten.
        if (!isRestoring) {
            arEffectManager.beautyIntensity = intensity
        }
    }

    fun setZoom(value: Int) {
        // While restoring, the camera still zooms but zoomLevel keeps the value being restored.
        if (!isRestoring) {
            zoomLevel = value
        }
        cameraHolder.camera().setZoom(value)
    }

    fun refreshEffect() {
        viewModelScope.launch(block = CameraEffectLambda(4, this))
    }

    fun resetEffect() {
        viewModelScope.launch(AppDispatchers.scheduler.io, block = CameraSessionLambda(2, this))
    }

    fun layoutVisibility(layout: LayoutSelection, mode: CaptureMode): CameraViewVisibilityState {
        val type = layout.corner
        return CameraViewVisibilityState(
            false, false, false, false, 0, false, false, 0, false, false, false, false, false, false,
            0, type == LayoutType.COLOR && mode == CaptureMode.SOLO,
            LayoutTypes.ACTIVE_OVERLAYS.contains(type) && overlayController.currentBackground != null,
            layout.mask != BackgroundMask.EMPTY, false, 9437183
        )
    }

    fun removeVideo(video: RecordedVideo) {
        viewModelScope.launch(AppDispatchers.scheduler.io, block = ViewModelJob(null, this, video, 10) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    // The masks' handler, as TaggedAdapter's checked-effect callback names it: the one AR effect handler (its log tag
    // is CameraAREffectHandler too).
    val maskHandler: CameraArEffectHandler
        get() = arEffectManager

    // The same AR effect handler under the name CameraFragment reads it by (its effects' set-up logs under the
    // handler's tag, CameraAREffectHandler): a gallery session suspends its effect, and the camera resumes or
    // re-applies it after.
    val effectHandler: CameraArEffectHandler
        get() = arEffectManager

    // Whether an AR effect is on: anything other than the no-effect value is current, as the handler's loading flag
    // tells it after each applyEffect.
    fun hasActiveEffect(): Boolean = arEffectManager.currentEffect != arEffectManager.cafPhase2

    // Puts the effect on the camera through the handler, on the IO dispatcher as the effects list's own selection
    // does (CameraFragment re-applies the current one when a gallery session ends).
    fun applyEffect(effect: ArEffect) {
        viewModelScope.launch(AppDispatchers.scheduler.io) { arEffectManager.applyEffect(effect) }
    }

    // The mask's cancel, as TaggedAdapter's checked-effect callback (kind 3) asks for it when a download starts and
    // when the shared state's effect type is the mask's (1001): the handler's cancelMask on the IO dispatcher, as
    // the LUT's cancel (cancelLutEffect) runs beside it.
    fun resetMask() {
        viewModelScope.launch(AppDispatchers.scheduler.io) { arEffectManager.cancelMask() }
    }

    fun trackMask(action: String, category: String) {
        process(AnalyticsEvent("mask", category))
        arEffectManager.logEvent(category = category, action = action, label = "camera")
    }

    fun isBackgroundEffectAvailable(): Boolean {
        return FeatureFlags.current().isBackgroundEnabled && arEffectManager.isBackgroundSupported.value && !isReactMode()
    }

    // previewSize() under the getter's name the PiP view's size provider calls (WeathermanSizeProvider).
    fun getPreviewSize(): Size = previewSize()

    fun previewSize(): Size {
        val resolution = displayInfoRef.resolution
        val ratio = (aspectRatioProviderRef as DefaultAspectRatioProvider).createAspectRatio()
        return permissionCheckerRef.resolveSize(resolution, ratio)
    }

    fun pipItems(selectedIndex: Int): ArrayList<CheckableData<*>> {
        val bounds = pipBounds
        val topOffset = bounds.topOffset
        val size = bounds.renderSize
        val themedContext = ContextUtils.wrap(scopeRef.context)
        val offset = topOffset.toFloat()
        // Item indices follow this list order, so reordering it changes which layout a stored
        // selection index refers to.
        val layouts = listOf(
            FloatingPipLayout(
                themedContext, size,
                themedContext.resources.getDimension(R.dimen.pip_floating_top_offset) + offset
            ),
            ReactPipLayout(
                themedContext, size,
                themedContext.resources.getDimension(R.dimen.pip_react_top_offset) + offset
            ),
            SplitPipLayout(1),
            SplitPipLayout(0),
        )
        val items = ArrayList<CheckableData<*>>(layouts.size)
        layouts.forEachIndexed { index, layout ->
            items.add(CheckableData(layout, index == selectedIndex))
        }
        return items
    }

    fun maxDuration(): Long {
        val maxTotal = config.maxRecordedTotalVideoDurationMs
        val source = sourceVideo
        if (source != null) {
            // With a source video the limit is the shorter of the longest configured duration and
            // the source length, and maxRecordedTotalVideoDurationMs is ignored. For example,
            // durations [15000, 60000] and a 42000 ms source give 42000. max() throws if
            // videoDurations is empty.
            return min(config.videoDurations.max(), source.durationMs)
        }
        return maxTotal
    }

    // The recording timeline's length (the music callback rebuilds TimeLineMode with it after a
    // track change, as CameraFragmentUpdater does from maxDuration).
    fun timelineParams(): Long = maxDuration()

    fun isMicMuted(): Boolean {
        return micMuted.value ?: false
    }

    /**
     * Recorded videos that are not among the already saved ones.
     */
    fun unsavedVideos(): ArrayList<RecordedVideo> {
        // Matches by sourceUri against the saved list. It filters a copy of timeline.stack, and
        // the result is a new list.
        return timeline.stack.toList().filterTo(ArrayList()) { video ->
            savedVideos.none { it.sourceUri == video.sourceUri }
        }
    }

    // Whether a reaction source video was picked and read (sourceVideo); the PiP layout observer
    // (SwitchedObserver kind 7) sends the checked layout only then, and the default composition otherwise.
    fun isVideoLoaded(): Boolean = sourceVideo != null

    fun isReactMode(): Boolean {
        // Reaction mode needs both the feature flag and a readable source video.
        return FeatureFlags.current().isReactEnabled && sourceVideo != null
    }

    fun currentMode(): CameraMode? {
        return cameraMode.value?.value
    }

    // The mode as EventHandler compares it with PhotoMode; init always sets one.
    fun currentMediaType(): MediaType = currentMode() as MediaType

    // The camera's debug figures, shown on the overlay when config.showCameraInfoAndPerformance is
    // set (CameraOverlayUpdater kinds 0, 7, 8 and 9, under the names CameraFragment observes): the
    // render fps, the camera's frames per second, its info text, and the sensor's ISO with the frame
    // time in ms.
    val durationState = MutableLiveData<Int>()
    val flashAvailability = MutableLiveData<Int>()
    val cameraFacing = MutableLiveData<String>()
    val zoomAvailability = MutableLiveData<Pair<Int, Int>>()

    // The camera's events 7 (frames counted in the last second) and 10 (its info text, sent on open
    // and on the first frame), which EventHandler's camera messages read config for: published only
    // while the debug figures are on.
    fun onCameraFps(fps: Int) {
        if (config.showCameraInfoAndPerformance) flashAvailability.postValue(fps)
    }

    fun onCameraInfo(info: String) {
        if (config.showCameraInfoAndPerformance) cameraFacing.postValue(info)
    }

    // How many gallery items may be picked: what the editor takes (maxMediaSources) less the clips
    // already recorded, as the trimmer's gallery counts its clips.
    val maxGallerySelection: Int get() = contextHolderRef.params.maxMediaSources - timeline.stack.size

    // CameraSessionLambda mode 0's close signal: it clears the recordings, then posts here; the
    // camera screen's ExitObserver takes it.
    val pendingAction: MutableLiveData<Any> get() = closeEvent

    // Clears all recordings (the reset dialog's buttons, CameraActions 9 and 10) and then signals
    // closeEvent.
    fun release() {
        viewModelScope.launch(AppDispatchers.scheduler.io, block = CameraSessionLambda(0, this))
    }

    // The back press with no records asks for the same release before the screen closes.
    fun requestClose() = release()
}
