package com.fenriro.sdk.ve.flow

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import app.callback.LicenseController
import app.di.VideoEditorModules
import app.handlers.PermissionResultHandler
import app.handlers.ServiceLookup
import app.handlers.VideoCreationCallback
import app.handlers.VideoCreationViewModel
import app.export.ExportFlow
import app.handlers.VideoImportObserver
import app.interaction.InteractionOnVideoFragment
import app.stories.InfoAlertDialogFragment
import androidx.core.os.bundleOf
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import effects3.InteractionEffect
import effects3.BlurEffect
import app.parcel.base.VideoRangeList
import app.timeline.TimelineEditorFragment
import trimmer.VideoTrimmerFragment
import trimmer.ActionCallback
import trimmer.VideoCreationValueProvider
import app.dialog.AlertDialogHelper
import app.effects7.Dimensions
import app.gallery3.TrackData
import app.parcel.base.VideoRecordRange
import app.result.ErrorResult
import app.stories.ConsumableValue
import app.video.TrackUtils
import timeline.InsufficientSpace
import java.lang.ref.WeakReference
import app.editor7.EditorFragment
import app.editor6.VideoEditorFragment
import app.editor6.ImagesEditorFragment
import kotlinx.coroutines.flow.update
import app.editor9.EditorArgs
import app.ui.AppUi
import app.editor9.ExportMode
import app.editor3.EditorHost
import app.editor6.DeleteCaptionsAction
import app.editor4.MediaListener
import camera.ScreenContract
import app.effects7.CameraLayoutType
import app.gallery4.GalleryFragmentFactory
import app.gallery4.GalleryPagerArgs
import app.export.ExportService
import app.cover.CoverImageFragment
import camera.CameraFragment
import com.bumptech.glide.CommonHelpers
import com.circliva.circliva.R
import com.fenriro.sdk.pe.PhotoCreationActivity
import com.fenriro.sdk.veui.data.templates.Template
import com.google.android.gms.internal.play_billing.AppHelpers
import editor.timeline.ChangeObserver
import host.OnActionCallback
import androidx.lifecycle.SwitchedObserver
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named
import kotlin.reflect.KProperty
import media.OnGalleryResultHandler
import app.gallery3.Draft
import app.gallery3.OnDraftResultHandler
import session.SessionType
import app.parcel.base.EditorType
import app.stories.RequestUi

/**
 * The video editor's activity and the program's start. Everything runs behind the licence check:
 * the camera, the gallery and the editors open only once the licence is found valid; otherwise
 * the revoked-licence screen shows and its button closes the activity.
 */
class VideoCreationActivity : AppCompatActivity(), OnGalleryResultHandler, OnDraftResultHandler, OnActionCallback, EditorHost, DeleteCaptionsAction, ScreenContract, MediaListener, ActionCallback, editor2.OnTemplateListReadyCallback, editor2.TemplatePreviewFragment.Callback, editor2.OnActionCallback {

    lateinit var viewModel: VideoCreationViewModel

    lateinit var binding: Binding

    /**
     * The template picked while the gallery permissions were missing; replayed once they are
     * granted, and cleared then.
     */
    var pendingTemplate: Template? = null

    /** Hands each change of the editor state to the loader and the screen flags. */
    @JvmField
    val editorStateObserver = ChangeObserver(this)

    /** Import and export progress, Cancelled when neither runs. */
    var editorState: Any? by editorStateObserver

    /** The export event seen last; the export observer compares the next one with it. */
    var lastExportStatus: Any? = null

    /** The share contract, resolved from the activity's scope when first read. */
    val shareContract = lazy(ServiceLookup(this, 0))

    /** The media access checker, resolved from the activity's scope when first read. */
    val mediaAccessChecker = lazy(ServiceLookup(this, 1))

    /** Follows the media import; its value is the kind of gallery pick being imported. */
    val observer = VideoImportObserver(this)

    val galleryPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), PermissionResultHandler(this, 0))

    val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), PermissionResultHandler(this, 1))

    val audioPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), PermissionResultHandler(this, 2))

    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), PermissionResultHandler(this, 3))

    /** The storage permission that saving the export asks for; once granted the export goes on. */
    val storagePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), PermissionResultHandler(this, 4))

    /**
     * Closes the screen that handed media to the editor (the gallery, opened over the editor in
     * ADD_TO_VIDEO_EDITING mode) once the editor has added them (EditorFragment.onMediaFromGalleryAdded);
     * the camera opened from that gallery pops itself before, so the editor shows again.
     */
    val closeMediaSource: () -> Unit = { supportFragmentManager.popBackStack() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VideoEditorModules.start(this)
        val rootView = layoutInflater.inflate(R.layout.activity_video_creation, null, false)
        binding = Binding(rootView)
        setContentView(rootView)

        // The listener runs on a background coroutine; the screens are set up on the main thread.
        LicenseController.fetchLicenseState { active ->
            runOnUiThread {
                if (active) {
                    start(savedInstanceState)
                } else {
                    showRevokedLicense()
                }
            }
        }
    }

    private fun showRevokedLicense() {
        Log.e(TAG, "!!! THE LICENSE IS NOT VALID !!!", null)
        binding.revokedLicenseParentView.visibility = View.VISIBLE
        binding.revokedLicenseButton.setOnClickListener { finish() }
    }

    /**
     * A valid licence that leaves out the video editor closes the activity, as the photo flow does
     * for its own feature.
     */
    private fun start(savedInstanceState: Bundle?) {
        if (!LicenseController.getLicense().supportsVeSdk) {
            Log.e(TAG, "!!! THE LICENSE DOES NOT SUPPORT VIDEO EDITOR SDK !!!", null)
            finish()
            return
        }
        viewModel = getViewModel()
        // The host's settings (EXTRA_BUNDLE) are the session's arguments, which the session restore reads.
        viewModel.sessionArgs = intent.extras?.getBundle("EXTRA_BUNDLE") ?: Bundle()
        viewModel.sessionEvents.observe(this, observer)
        viewModel.restoreSessionEvent.observe(this) { event -> event.consume()?.let { restoreScreens(it) } }
        // The export observer reads lastExportStatus before it is replaced by the event it has just handled.
        viewModel.exportStatus.observe(this, SwitchedObserver(this, 6))
        viewModel.exportStatus.observe(this) { lastExportStatus = it }

        // After recreation the fragment manager restores the screens.
        if (savedInstanceState == null) {
            // A new start (no host draft, or one whose folder is gone) begins a new session: the last session's draft
            // gives way to a new one, as an export's end resets it (the drafts saved from it stay), cleared as
            // collectMedia clears it, the start's track kept.
            if ((VideoCreationCallback(this, 8).invoke() as Draft?)?.dir?.exists() != true) {
                viewModel.draftsManager.resetPreviousDraft()
                viewModel.clearCurrentSession(VideoCreationCallback(this, 2).invoke() as TrackData?)
            }
            val permissions = getRequiredPermissions()
            if (AppUi.areAllGranted(this, permissions)) {
                openCamera()
            } else {
                permissionLauncher.launch(permissions)
            }
            // The host's entry point (VideoCreationCallback kind 16), when it gives one: the drafts open over the camera.
            if (intent.hasExtra("EXTRA_ENTRY_POINT") && VideoCreationCallback(this, 16).invoke() == EditorType.DRAFTS) {
                openDrafts()
            }
            // The host's draft (VideoCreationCallback kind 8), when it gives one, opens as the drafts screen's edit opens one.
            (VideoCreationCallback(this, 8).invoke() as Draft?)?.let { handleDraftResult(it) }
        }
    }

    /** Opens the drafts screen with the drafts' screen provider (ModuleScreenProvider kind 2); back returns. */
    fun openDrafts() {
        val drafts = viewModel.screenProvider
        (drafts.createScreen(this, Bundle()) as? RequestUi)?.let { drafts.launch(WeakReference(this), it.intent) {} }
    }

    /** The camera records sound, so the start asks for both. */
    fun getRequiredPermissions(): Array<String> = AppUi.cameraPermissions + AppUi.microphonePermissions

    /** The message of the dialog shown when a required permission was denied. */
    fun cameraPermissionMessage(): String = getString(R.string.permission_camera_description_message)

    /**
     * Opens the camera, the first screen, once the required permissions are granted: a new session, with the intent's
     * music track (EXTRA_AUDIO_TRACK_DATA, VideoCreationCallback kind 2) and PiP video if it has them, and the intent's
     * EXTRA_BUNDLE (the host's settings) as its extras.
     */
    fun openCamera() {
        val extras = intent.extras?.getBundle("EXTRA_BUNDLE") ?: Bundle()
        // A PiP camera records beside the host's video (the intent's EXTRA_PICTURE_IN_PICTURE_CONFIG, VideoCreationCallback kind 7).
        val pipConfig = VideoCreationCallback(this, 7).invoke() as app.camera.ar.PipConfig?
        // Under the host's draft the camera is a restored session's (as a draft's restore opens it): it keeps the
        // draft's track (setCurrentDraft) rather than clearing it with the start's none.
        val draft = (VideoCreationCallback(this, 8).invoke() as Draft?)?.takeIf { it.dir.exists() }
        val type = if (draft != null) SessionType.RESTORED_SESSION else SessionType.NEW_SESSION
        val camera = camera.SessionFactory.newInstance(VideoCreationCallback(this, 2).invoke() as TrackData?, pipConfig, type, extras)
        CommonHelpers.replaceFragment(supportFragmentManager, camera, "CameraFragment", R.id.videoCreationFragmentContainer, false)
    }

    /** Asks for the gallery permissions; the result goes to the current media picker. */
    fun requestGalleryPermissions() {
        Log.d(TAG, "requestGalleryPermissions")
        galleryPermissionLauncher.launch(AppUi.mediaPermissions)
    }

    /** Asks for the gallery permissions that the template's media picker needs. */
    fun requestTemplatePermissions() {
        galleryPermissionLauncher.launch(viewModel.mediaPickerType.templatePermissions())
    }

    /**
     * Asks for the microphone, explaining why first when the system asks for a rationale.
     */
    override fun requestAudioPermission() {
        if (AppUi.shouldShowRationale(this, AppUi.microphonePermissions)) {
            InfoAlertDialogFragment.show(
                supportFragmentManager,
                getString(R.string.permission_record_audio_description_message),
                getString(R.string.permission_dialog_allow),
                VideoCreationCallback(this, 23),
                null
            )
        } else {
            audioPermissionLauncher.launch(AppUi.microphonePermissions)
        }
    }

    fun updateEditorState(state: Any?) {
        editorState = state
    }

    /** Keeps the screen on while an import or an export runs. */
    fun keepScreenOn(busy: Boolean) {
        if (busy) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /** Shows the import's loading dialog; its cancel control cancels the import. */
    fun showImportLoader() {
        keepScreenOn(true)
        viewModel.loader.show(supportFragmentManager, ExportMode.IMPORT) { viewModel.cancelImport(true) }
    }

    /** Closes the loading dialog once nothing is imported or exported. */
    fun hideLoader() {
        viewModel.loader.hide()
    }

    /**
     * Imports the media picked in a gallery; the import observer then opens them in the screen
     * that [mode] names. A layout's media (CAMERA_LAYOUTS) is not imported: the camera, which the gallery replaced,
     * comes back on its session (its view model is this activity's) and takes the pick as the layout's background.
     */
    override fun handleGalleryResult(extras: Bundle, items: List<*>, mode: CameraLayoutType) {
        if (mode == CameraLayoutType.CAMERA_LAYOUTS) {
            val camera = camera.SessionFactory.newInstance(null, null, SessionType.RESTORED_SESSION, intent.extras?.getBundle("EXTRA_BUNDLE") ?: Bundle())
            CommonHelpers.replaceFragment(supportFragmentManager, camera, "CameraFragment", R.id.videoCreationFragmentContainer, false)
            supportFragmentManager.executePendingTransactions()
            camera.addLayoutMedia(items.first() as Uri)
            return
        }
        observer.value = mode
        viewModel.importMedia(extras, items.map { it as Uri })
    }

    /**
     * In a gallery session (the camera opened from a gallery that the editor, in ADD_TO_VIDEO_EDITING
     * mode, or the trimmer, in ADD_TO_TRIMMER mode, opened), whether the editor (true) or the trimmer
     * (false) receives the records: the one of the two that was added last lies under the gallery.
     */
    fun editorReceivesRecords(): Boolean =
        supportFragmentManager.fragments.lastOrNull { it is EditorFragment || it is VideoTrimmerFragment } is EditorFragment

    /**
     * Opens the picked draft as the current session; its restored camera, trimmer and editor get the
     * intent's recording-without-mask flag ([recordingWithoutMask]), as the screens this activity opens itself do.
     */
    override fun handleDraftResult(draft: Draft) = viewModel.setCurrentDraft(draft, recordingWithoutMask)

    /**
     * Opens the gallery for a template, once the gallery permissions are granted: in TEMPLATE mode,
     * which offers the clips that fit the template's clip durations, as many picks as the template
     * has clips; back returns to the template.
     */
    fun openTemplateGallery(template: Template) {
        val args = GalleryPagerArgs(true, true, true, template.clips.size, template.clips.size, CameraLayoutType.TEMPLATE, template)
        CommonHelpers.replaceFragment(supportFragmentManager, GalleryFragmentFactory.newArgumentsFragment(args), "GalleryPagerFragment", R.id.videoCreationFragmentContainer, true)
    }

    /**
     * The template preview's edit (TemplatePreviewFragment.Callback): the template's gallery opens ([openTemplateGallery]) once the
     * gallery permissions that the template's media picker needs are granted; until then the template waits in
     * [pendingTemplate] while they are asked for ([requestTemplatePermissions]), and PermissionResultHandler kind 0 replays it.
     */
    override fun onEditTemplate(template: Template) {
        if (AppUi.areAllGranted(this, viewModel.mediaPickerType.templatePermissions())) {
            openTemplateGallery(template)
        } else {
            pendingTemplate = template
            requestTemplatePermissions()
        }
    }

    /**
     * The template editor's next (editor2.OnActionCallback): its export step (EditorEventHandler kind 10) prepares the
     * filled template's export, whose release goes on to the cover picker or the export ([onExportPrepared]).
     */
    override fun onNextClicked() {
        val editor = supportFragmentManager.findFragmentByTag("TemplateEditorFragment") as editor2.TemplateEditorFragment? ?: return
        editor2.EditorEventHandler(editor, 10).invoke(editor.binding.badge.primaryStartControl)
    }

    /** The template editor could not load its template: the user is told that templates are not available now. */
    override fun onError() = AppUi.showSnackbar(R.string.err_templates_service_not_available, binding.container)

    /**
     * Opens the cover picker before the export; the cover picked, [startExport] exports. With [addToBackStack], back
     * returns to the screen it replaced. Its arguments carry the recording-without-mask flag ([recordingWithoutMask]) that it reads.
     */
    fun openCoverPicker(addToBackStack: Boolean = false) {
        val cover = CoverImageFragment()
        cover.arguments = bundleOf("ENABLE_RECORDING_WITHOUT_MASK" to recordingWithoutMask)
        CommonHelpers.replaceFragment(supportFragmentManager, cover, "CoverFragment", R.id.videoCreationFragmentContainer, addToBackStack)
    }

    /**
     * Exports what the editor prepared (MediaHolder) in ExportService, in the foreground, with the host's data
     * (EXTRA_ADDITIONAL_EXPORT_DATA, VideoCreationCallback kind 1), which its result carries back beside EXTRA_DRAFT_UUID.
     */
    fun startExport() {
        viewModel.mediaHolder.media?.additionalExportData = VideoCreationCallback(this, 1).invoke() as Parcelable?
        ExportService.start(this)
    }

    /**
     * Goes on once the editor or the AI clipping screen has prepared the export and kept [draft] (the drafts
     * manager's current one, which the export reads through the session; null when the export keeps no draft,
     * as ExportHelper's ApplyEffectContinuation and the template editor's release hand on): the cover picker first or the
     * export at once, by the view model's [VideoCreationViewModel.mode], as the preview's export does. With
     * [isBackToExit] false the cover picker goes on the back stack, so back returns to the editor.
     */
    fun onExportPrepared(draft: Draft?, isBackToExit: Boolean) {
        when (viewModel.mode) {
            ExportFlow.COVER_THEN_EXPORT -> openCoverPicker(!isBackToExit)
            ExportFlow.EXPORT -> startExport()
        }
    }

    /**
     * A media permission refused (PermissionResultHandler's last kind): the dialog that explains it and
     * opens the app's settings, as the gallery's refusal does.
     */
    fun showMediaPermissionDialog() {
        InfoAlertDialogFragment.show(
            supportFragmentManager,
            getString(R.string.permission_gallery_description_message),
            getString(R.string.permission_dialog_settings),
            VideoCreationCallback(this, 13),
            null
        )
    }

    /**
     * Opens the gallery's pages with a gallery request's options (the bundle that the gallery's screen provider,
     * ModuleScreenProvider kind 3, reads): the images editor's prepared records go back to a gallery
     * (EditorEventCollector kind 1), this one when none is open; a new gallery holds no picks yet for them to keep.
     */
    @Suppress("UNUSED_PARAMETER")
    fun openGallery(records: List<VideoRecordRange>, options: Bundle) {
        val gallery = viewModel.secondScreenProvider
        (gallery.createScreen(this, options) as? RequestUi)?.let { gallery.launch(WeakReference(this), it.intent) {} }
    }

    /** Opens the photo editor on one picture, which it saves into the app's export folder. */
    fun openPhotoEditor(uri: Uri) {
        photoEditorLauncher.launch(
            Intent(this, PhotoCreationActivity::class.java)
                .putExtra("EXTRA_PHOTO_EDITOR", uri)
                .putExtra("EXTRA_PHOTO_EDITOR_ENABLED", false)
                .putExtra("EXTRA_EXPORT_DIR", get<Uri>(named("exportDir")))
        )
    }

    /**
     * The photo editor's answer to [openPhotoEditor]: the picture that it saved (EXTRA_EXPORTED) takes the place of the images
     * editor's current one, which the images editor's done then makes into its clip (hasUnprocessedItems).
     */
    val photoEditorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val edited = result.data?.getParcelableExtra<Uri>("EXTRA_EXPORTED")
        val images = supportFragmentManager.findFragmentByTag("ImagesEditorFragment") as ImagesEditorFragment?
        if (edited != null && images != null) {
            images.getViewModel().uiStateFlow.update { state ->
                state.copy(editableItems = state.editableItems.mapIndexed { i, item -> if (i == state.selectedIndex) item.copy(uri = edited) else item })
            }
        }
    }

    /**
     * Whether the camera may record without a mask: the intent's EXTRA_BUNDLE flag
     * ENABLE_RECORDING_WITHOUT_MASK, true when absent (VideoCreationCallback kind 6), read once; the
     * editor's arguments carry it (EditorArgs.enableRecordingWithoutMask).
     */
    val recordingWithoutMask: Boolean by lazy { VideoCreationCallback(this, 6).invoke() as Boolean }

    /**
     * Opens the video editor on what the camera recorded, with [args] (the records, whether drafts are
     * saved, whether a PiP layout was applied, [recordingWithoutMask]), as the session restore opens it (EXTRA_EDITOR_ARGS).
     */
    fun openVideoEditor(args: EditorArgs) {
        val editor = VideoEditorFragment()
        editor.arguments = bundleOf("EXTRA_EDITOR_ARGS" to args)
        CommonHelpers.replaceFragment(supportFragmentManager, editor, "VideoEditorFragment", R.id.videoCreationFragmentContainer, false)
    }

    /**
     * Opens the interaction editor over the video on one interaction, or, with none, on the type just picked (its view
     * model's); on the back stack, which it leaves for the editor once the interaction is placed.
     */
    fun openInteractionEditor(effect: InteractionEffect?) {
        val editor = InteractionOnVideoFragment()
        editor.arguments = bundleOf("interaction_effect" to effect)
        CommonHelpers.replaceFragment(supportFragmentManager, editor, "InteractionOnVideoFragment", R.id.videoCreationFragmentContainer, true)
    }

    /** Opens the trimmer on the videos, with the track and the aspect settings that go with them. */
    fun openTrimmer(videos: Parcelable, track: Parcelable?, aspectSettings: AspectSettings?) {
        val trimmer = VideoTrimmerFragment()
        trimmer.arguments = bundleOf(
            "EXTRA_VIDEO_LIST" to videos,
            "EXTRA_TRACK_DATA" to track,
            "EXTRA_ASPECT_SETTINGS" to aspectSettings
        )
        CommonHelpers.replaceFragment(supportFragmentManager, trimmer, "VideoTrimmerFragment", R.id.videoCreationFragmentContainer, false)
    }

    /**
     * Opens the blur editor (the effect editor screen whose tools add circle and square blurs) on
     * the clips' ranges; with [effect], that blur starts selected. Called from the video editor when
     * a blur is tapped or added; on the back stack, so that its back (which pops it) returns to the video editor.
     */
    fun openBlurEditor(ranges: VideoRangeList, effect: BlurEffect?) {
        val editor = TimelineEditorFragment()
        editor.arguments = bundleOf(
            "EXTRA_VIDEO_RANGES" to ranges,
            "EXTRA_SELECTED_EFFECT_UUID" to effect?.uuid
        )
        CommonHelpers.replaceFragment(supportFragmentManager, editor, "TimelineEditorFragment", R.id.videoCreationFragmentContainer, true)
    }

    /**
     * The camera's view is made (CameraFragment, once its observers are set): the screen stays on while it shows, as
     * [onCameraActiveChanged] keeps it for the camera's active state, which turns it off again when the camera stops.
     */
    fun onCameraViewCreated() = keepScreenOn(true)

    /** Keeps the screen on while the camera runs (the camera's cameraActiveState), as [keepScreenOn] does for an import or export. */
    fun onCameraActiveChanged(cameraActive: Boolean) = keepScreenOn(cameraActive)

    /** Opens the interaction editor over the video on the type the interactions sheet's pick gave (EditorOverlayHandler kind 10). */
    fun openInteractionOnVideo(effect: Any?) = openInteractionEditor(effect as InteractionEffect?)

    // The trimmer's host (trimmer.ActionCallback, which the trimmer finds on its activity).

    /** The gallery gave the trimmer no videos: its timeline stays as it was, and a message says so. */
    override fun onVideosEmpty() = AppUi.showSnackbar(R.string.gallery_empty_media_list, binding.container)

    /**
     * The trimmed clips open in the editor, as the camera's records do (drafts saved, whether a PiP layout was
     * applied, [recordingWithoutMask]), with the session's music track kept for it.
     */
    override fun onVideoTrimmingSuccess(videoRecordRanges: List<VideoRecordRange>, trackData: TrackData?) {
        viewModel.cameraTrackViewModel.saveTrack(trackData)
        openVideoEditor(EditorArgs(VideoRangeList(videoRecordRanges), true, TrackUtils.hasSelectedTrack(videoRecordRanges), recordingWithoutMask))
    }

    /**
     * The trimmer's events: a failed preparation of the clips shows its message (no space left, or the video
     * creation error), as a failed import does; the other events are the trimmer's own.
     */
    override fun onTrimmerError(error: ConsumableValue<Any>) {
        val result = error.value as? ErrorResult ?: return
        error.consume()
        val message = if (result.exception is InsufficientSpace) R.string.err_no_space_left else R.string.err_video_creation
        AppUi.showSnackbar(message, binding.container)
    }

    /**
     * The trimmer asks whether to keep its clips as a draft before it closes ([dialog]: the confirmation's texts):
     * keeping them closes it with the session as it is, not saving clears the session first; the third answer stays.
     * The trimmer closes as its own close action does (VideoCreationValueProvider kind 4).
     */
    override fun onShowDialog(dialog: Dimensions) {
        val trimmer = supportFragmentManager.findFragmentByTag("VideoTrimmerFragment") as? VideoTrimmerFragment ?: return
        val close = VideoCreationValueProvider(trimmer, 4)
        AlertDialogHelper.show(
            WeakReference(this),
            supportFragmentManager,
            dialog,
            {
                close.invoke()
                Unit
            },
            {
                viewModel.clearCurrentSession(null)
                close.invoke()
                Unit
            },
            {}
        )
    }

    /** The activity's views that the screens and observers reach. */
    class Binding(root: View) {
        val container: FrameLayout = root as FrameLayout
        val footerView: FrameLayout = AppHelpers.findChildViewById(R.id.footerView, root) as FrameLayout
        val revokedLicenseParentView: View = AppHelpers.findChildViewById(R.id.revokedLicenseParentView, root) as View
        val revokedLicenseButton: AppCompatButton = AppHelpers.findChildViewById(R.id.revokedLicenseButton, root) as AppCompatButton
    }

    companion object {
        private const val TAG = "VideoCreationActivity"

        /** The delegated properties, as the export observer reads the editor state through editorStateObserver. */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(VideoCreationActivity::editorState)
    }
}
