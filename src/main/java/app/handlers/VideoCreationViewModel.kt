package app.handlers

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.gallery3.CacheHolder
import app.gallery3.CameraTrackViewModel
import app.gallery3.Draft
import app.gallery3.TrackData
import app.gallery3.UriValidator
import app.media.files.MediaFilesObserver
import app.editor4.EditorConfig
import app.editor4.MediaHolder
import app.editor9.ThumbnailCache
import app.editor9.EditorState
import app.editor9.EffectCache
import app.editor9.EffectStore
import app.editor9.UndoRedoManager
import app.editor3.PlaybackViewModelBase
import app.media.metadata.EditorEventSink
import app.export.ExportPreferences
import app.export.ExportRequest
import app.torridex.TimelineEffect
import app.dialog.AlertDialogHelper
import app.loading.LoadingController
import app.stories.ConsumableValue
import app.stories.ScreenProvider
import app.thumbnail.ThumbnailCreator
import app.effects6.VideoPlayerPool
import app.captions3.CaptionsManager
import app.media.model.MediaPickerSource
import app.media.model.PermissionPolicy
import app.effects7.EffectsSourceType
import app.camera.ar.CameraLayoutsManager
import app.callback.LicenseController
import app.parcel.base.EditorType
import app.parcel.base.VideoRecordRange
import app.video.VideoEditorUtils
import app.ui.FileUtils
import app.files.FileHelper
import analytics.external.ExternalAnalytics
import app.audio.EditorTaskLambda
import aspects.AspectSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineDispatcher
import com.fenriro.sdk.ve.media.FFmpegHelper
import com.bumptech.glide.MiscUtils
import drafts.DraftsManager
import drafts.SessionManager
import font.SystemTypefaceProvider
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.provider.MediaProviderFactory

private const val TAG = "VideoCreationViewModel"

class VideoCreationViewModel(
    val context: Context,
    val mediaFilesObserver: MediaFilesObserver,
    val editorConfig: EditorConfig,
    val effectCache: EffectCache,
    val mediaHolder: MediaHolder,
    val editorEventSink: EditorEventSink,
    val exportRequest: ExportRequest,
    val editorState: EditorState,
    val sessionEditor: TimelineEffect,
    val mediaProviderFactory: MediaProviderFactory,
    val cameraTrackViewModel: CameraTrackViewModel,
    val videoValidator: UriValidator,
    val imageValidator: UriValidator,
    exportPreferences: ExportPreferences,
    val alertHelper: AlertDialogHelper,
    val loader: LoadingController,
    val draftsManager: DraftsManager,
    val screenProvider: ScreenProvider,
    val sessionManager: SessionManager,
    val thumbnailCreator: ThumbnailCreator,
    val editorIdleAction: ThumbnailCache,
    val videoPlayerPool: VideoPlayerPool,
    val transferCallback: TransferCallback,
    val captionsManager: CaptionsManager,
    val externalAnalytics: ExternalAnalytics,
    val secondScreenProvider: ScreenProvider,
    val fileHelper: FileHelper,
    val cacheHolder: CacheHolder,
    val coroutineContextHolder: CoroutineDispatcher,

    val undoRedoManager: UndoRedoManager,
    val effectStore: EffectStore,
    val permissionPolicy: PermissionPolicy,
    val mediaPickerType: MediaPickerSource,

    val effectsSourceType: EffectsSourceType,

    val typefaceProvider: SystemTypefaceProvider,
    val cameraLayoutsManager: CameraLayoutsManager,
    val aspectSource: AspectSource,
) : PlaybackViewModelBase() {

    // notifyForDescendants is true, so changes under any child URI of CONTENT_URI also reach the
    // observer. onCleared unregisters this same observer instance, so the two calls must stay
    // paired.
    init {
        mediaFilesObserver.context.contentResolver.registerContentObserver(
            MediaFilesObserver.CONTENT_URI,
            true,
            mediaFilesObserver.observer
        )
    }

    val sessionLiveData = MutableLiveData<Any>()
    private val _isEditorAvailable = MutableLiveData<Boolean>()

    // Mirrors the export request status.
    val exportStatus = MiscUtils.nonNullValues(MediatorLiveData<Any>()).apply {
        addSource<app.export.ExportEvent>(exportRequest.lifecycleData) { value = it }
    }

    val debugMode = false

    /** The AI clipping's state, which the import reads as it hands clips to the clipping screen (VideoImportObserver kind 3); none at start. */
    var clippingState: app.prirenix.ClippingState? = null

    /** The import's settings, whose picture size the free-space check counts (LoadMediaItemsLambda). */
    val importSettings = ImportSettings()

    /** What follows a prepared export: the cover picker first, or the export at once (the export settings' flow). */
    val mode: app.export.ExportFlow = exportPreferences.flow

    /** Whether the screen shows as loading; CallbackDispatcher kind 1 sets it. */
    val loading = MutableLiveData<Boolean>()

    /** The export request this screen runs, under the name the export observer (SwitchedObserver kind 6) reads it by. */
    val currentExport: ExportRequest
        get() = exportRequest

    /** Fires once an export started from the export state has finished and its draft is kept (SwitchedObserver kind 6). */
    val draftsSaved = MutableLiveData<Unit>()

    fun MutableLiveData<Unit>.trigger() {
        value = Unit
    }

    /** The import checks the free space through the session editor under this name. */
    val storage: TimelineEffect
        get() = sessionEditor

    /**
     * The session editor, under the name that the camera hands the records it opens the editor on by
     * (SelectionHolder.setItems: the session's editor videos).
     */
    val selection: TimelineEffect
        get() = sessionEditor

    /**
     * Whether the session is an editor's: one entered from the camera or the drafts (the entry point that
     * collectMedia and the session restore set), not the default one that clearCurrentSession leaves.
     */
    fun isEditorSession(): Boolean = sessionManager.entryPoint != EditorType.DEFAULT
    @JvmField
    val sessionEvents = MutableLiveData<ConsumableValue<ImportState>>()

    /** One-shot alerts for the screen, each read once (setCurrentDraft raises OPENING_DRAFT). */
    private val _uiAlertEvents = MutableLiveData<ConsumableValue<EditorUIAlert>>()
    val uiAlertEvents: LiveData<ConsumableValue<EditorUIAlert>>
        get() = _uiAlertEvents

    /** Posts [alert] as a one-shot event; works off the main thread too. */
    private fun MutableLiveData<ConsumableValue<EditorUIAlert>>.postEvent(alert: EditorUIAlert) =
        postValue(ConsumableValue(alert))

    var job: Job? = null
    var pendingItems: List<Any> = emptyList()
    var sessionArgs = Bundle()

    /** The session's arguments (EXTRA_USE_EDITOR_V2 among them), under the name that the session restore reads them by. */
    val arguments: Bundle
        get() = sessionArgs

    /** The restored screens, the force flag and the entry point, posted once by the session restore (SessionRestoreLambda). */
    val restoreSessionEvent = MutableLiveData<ConsumableValue<drafts.RestoreSessionArgs>>()

    /** The media of the import that runs, or ran last. */
    var selectedUris: List<Uri> = emptyList()

    /** The extras of the import that runs, or ran last (the import failure alert's retry imports again with them). */
    var importExtras: Bundle = Bundle()

    // Progress and the result reach sessionEvents; an uncaught failure reaches it as an
    // ImportFailure through TransferErrorHandler. cancelImport cancels the job.
    fun importMedia(extras: Bundle, uris: List<Uri>) {
        selectedUris = uris
        importExtras = extras
        job = viewModelScope.launch(TransferErrorHandler(this)) {
            EditorTaskLambda(this@VideoCreationViewModel, extras, 2).invoke(this)
        }
    }

    // Undoes the registration made in init. Without the unregister call, the content resolver
    // would keep a reference to the observer after this view model is gone.
    override fun onCleared() {
        Log.d("SdkLogger", "release")
        typefaceProvider.fonts.clear()
        cacheHolder.cache.evictAll()
        mediaFilesObserver.context.contentResolver.unregisterContentObserver(
            mediaFilesObserver.observer
        )
        mediaFilesObserver.listener.reset()
        cameraLayoutsManager.reset()
        FFmpegHelper.clear()
    }

    // Cancellation is reported as an ImportFailure, even when cancelledByUser is true, so
    // observers of sessionEvents see it through the same channel as other failures.
    fun cancelImport(cancelledByUser: Boolean) {
        job?.cancel(null)
        thumbnailCreator.coroutineScope.coroutineContext.cancel()
        sessionEvents.value = ConsumableValue(ImportFailure(null, cancelledByUser))
    }

    // The movies, camera and slideshow directories are created if missing before being cleared, so
    // later writes into them find an existing, empty directory.
    fun clearCurrentSession(track: TrackData?) {
        Log.d("Session", "CLEAR CURRENT SESSION!")
        draftsManager.sessionDirs.let { sessionDirs ->
            sessionDirs.movies.let { movies ->
                if (!movies.exists()) {
                    movies.mkdirs()
                }
                FileUtils.clearDirectory(movies)
            }

            // listFiles() returns null when audioDir is missing or not a directory, and then this
            // step is skipped. Unlike the other directories, audioDir is never created here.
            sessionDirs.audioDir.listFiles()?.let { audioFiles ->
                FileUtils.filterInvalidFiles(audioFiles) { localTrack -> localTrack !== track }
            }

            sessionDirs.camera.let { camera ->
                if (!camera.exists()) {
                    camera.mkdirs()
                }
                FileUtils.clearDirectory(camera)
            }

            sessionDirs.slideshow.let { slideshow ->
                if (!slideshow.exists()) {
                    slideshow.mkdirs()
                }
                FileUtils.clearDirectory(slideshow)
            }
        }

        cameraTrackViewModel.saveTrack(null)
        draftsManager.currentDraft.run {
            if (parent != null) {
                draftsManager.updateDraft(copy())
            }
        }

        editorIdleAction.clearAll()

        videoPlayerPool.clear(false)
        sessionManager.saveEntryPoint(EditorType.DEFAULT)
    }

    // All three must hold: a non-DEFAULT effects source, photo editor support, and face AR allowed
    // either in general or for the photo editor only.
    fun isFaceArAllowed(): Boolean {
        val featuresController = LicenseController.getLicense()

        return effectsSourceType != EffectsSourceType.DEFAULT &&
                featuresController.supportsPhotoEditor &&
                (featuresController.supportsFaceAR || featuresController.faceARonlyForPhotoEditor)
    }

    /**
     * Whether the licence allows AI clipping: the clipping screen's own check (PrireNixFragment),
     * which the import asks before it hands clips to that screen.
     */
    fun canUseClipping(): Boolean = LicenseController.getLicense().supportsAutoCut

    fun loadLastSession(isCameraActive: Boolean, isFaceArAllowed: Boolean) {
        Log.d(TAG, "loadLastSession = $isCameraActive")

        viewModelScope.launch(coroutineContextHolder) {
            // With the camera active, only the two screen providers are notified. Otherwise the
            // idle action runs and editor availability is posted first. postValue also works off
            // the main thread, whatever dispatcher coroutineContextHolder supplies.
            if (!isCameraActive) {
                editorIdleAction.clearAll()
                screenProvider.notifyChange()
                _isEditorAvailable.postValue(
                    LicenseUtils.isOnlyEffectsAvailable || mediaProviderFactory.isProviderAuthorized(
                        mediaProviderFactory.provider
                    )
                )
            }
            screenProvider.notifyChange()
            secondScreenProvider.notifyChange()
        }

        // The last session's screens are restored off the main thread too and reach
        // restoreSessionEvent: the first flag is the restore's force flag (a forced restore drops the
        // back stack first), the second whether the camera may record without a mask.
        viewModelScope.launch(coroutineContextHolder) {
            SessionRestoreLambda(this@VideoCreationViewModel, isCameraActive, isFaceArAllowed).invokeSuspend()
        }
    }

    // Uris whose info cannot be extracted are dropped, so the result may be shorter than uris, or
    // empty. The session is still cleared and a new draft is created either way.
    fun collectMedia(uris: Array<Uri>, entryPoint: EditorType): ArrayList<VideoRecordRange> {
        val collectedMedia = ArrayList<VideoRecordRange>()

        uris.forEach {
            VideoEditorUtils.extractInfo(context, it)?.let { data -> collectedMedia.add(data) }
        }

        clearCurrentSession(track = null)
        draftsManager.updateDraftPreview(
            draft = draftsManager.addNewDraft(),
            streamData = sessionArgs,
        )

        sessionManager.saveEntryPoint(entryPoint)

        return collectedMedia
    }

    fun setCurrentDraft(draft: Draft, isFaceArAllowed: Boolean) {
        // A missing draft directory leaves every piece of state untouched.
        if (!draft.dir.exists()) {
            Log.w(TAG, "Cannot use draft: dir does not exist!")
            return
        }
        videoPlayerPool.clear(false)
        editorState.clearSession()

        draftsManager.resetPreviousDraft()
        val currentDraft = draftsManager.currentDraft

        // The current draft is deleted only when it has a parent and a different creation time
        // than the target, so reopening the same draft keeps it.
        if (currentDraft.parent != null && !currentDraft.hasSameCreationTime(draft)) {
            draftsManager.deleteDraft(currentDraft)
        }

        draftsManager.updateDraftPreview(
            draft = draftsManager.copyDraft(
                from = draft,
                streamData = sessionArgs,
            ),
            forceUpdate = false,
            streamData = sessionArgs,
        )
        // The camera's track follows the draft's session.
        cameraTrackViewModel.postTrack(cameraTrackViewModel.readTrack())

        viewModelScope.launch(EmptyCoroutineContext) {
            _uiAlertEvents.postEvent(EditorUIAlert(UiAlert.OPENING_DRAFT))
        }

        Log.d(TAG, "setCurrentDraft = $draft")
        // isCameraActive is true, so loadLastSession skips the idle action, notifies the screens and
        // restores the draft's screens as a forced restore.
        loadLastSession(isCameraActive = true, isFaceArAllowed = isFaceArAllowed)
    }

}
