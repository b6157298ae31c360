/*
 * Runs a camera screen that records clips into a timeline and passes them to the host activity's
 * editor or trimmer. Most state lives on CameraViewModel (the record stack, saved gallery-session
 * settings, pendingLayout), so the view can be rebuilt without losing records. onAttach finds the
 * host callbacks and registers back handling. In a gallery session, onCreate saves and neutralises
 * mic, speed, duration and effect settings, and onDestroyView restores them. onViewCreated
 * attaches the preview surface and builds the overlay's features, clicks and observers; onResume
 * starts the camera once permission allows, and onPause reverses it. The recorder's segment views
 * mirror the view model's record stack.
 */
package camera

import androidx.lifecycle.viewModelScope
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import viewbinding.EmptyViewBindingCallback
import viewbinding.viewBinding
import androidx.core.os.bundleOf
import app.drafts.LazyProvider as IndexedCallbacks
import camera.ServiceLookupFunction as FragmentFactories
import camera.ViewModelInitializer as CameraViewModelFactory
import recording.OpenParams as CameraStartParams
import app.editor3.ClickListener as ViewClickListener
import clicks.ClickExtensions
import closeobservers.CloseObserver
import com.fenriro.sdk.core.ui.widget.TitledImageView
import com.fenriro.sdk.core.ui.widget.blur.BlurView
import com.fenriro.sdk.cameraui.ui.widget.TimeLineRecorderView
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.circliva.circliva.R
import app.effects7.ImageLoader as ActionPerIntervalHandler
import app.effects7.CameraLayoutType as GalleryRequestType
import app.effects7.ImageLoading
import app.effects7.EffectCommandProvider.Companion as PipLayouts
import camera.PhotoCaptureParams as PipSelection
import common.PreviewAvailable
import app.effects7.ActivityPermissionCallback as UriPermissionChecker
import androidx.core.content.ContextCompat
import core.AudioTrackListener
import app.stories.BaseStoriesFragment as BaseFragment
import app.stories.RequestUi as GalleryIntent
import core.GalleryItems
import core.GalleryPermissionsListener
import app.stories.RecordingSpeed
import app.stories.ConsumableValue as StateEvent
import coroutinebuilders.CoroutineBuilders
import kotlinx.coroutines.sync.withLock
import app.handlers.VideoCreationCallback as ActivityCallbacks
import creation.RecordsSaveJob
import app.handlers.CallbackDispatcher as ViewRunnable
import app.gallery3.TrackData as AudioTrackData
import app.gallery3.TrackValidationResult as AudioValidationResult
import app.gallery3.DurationFormatter
import media.OnGalleryResultHandler
import data.PendingGalleryRequest
import app.ui.binding.CameraScreenBinding
import app.camera.reset.CameraResetDialog
import dialogs.AlertDialogHost
import app.camera.reset.Params
import app.camera.reset.CameraResetGallerySessionDialogFragment as ResetGallerySessionDialog
import dispatchers.AppDispatchers
import dispatchers.AppDispatchers.provider as MainDispatcherHolder
import app.adapter.TaggedAdapter
import effects.EffectRequest
import app.ui.AppUi
import features.EffectLoadingJob
import app.camera.ar.EffectsUpdate as Feature
import app.camera.ar.PipConfig
import app.camera.ar.CameraOption
import app.camera.ar.CameraControl
import app.camera.ar.CameraEvents as TimerUpdateProvider
import androidx.core.net.toFile
import gallery.GalleryArgs
import lambdas.BindingFactories
import app.audio.ProviderLambda as ScopedProviders
import app.editor.MultiComparator as ComparingAdapter
import app.editor.OneShotLayoutAction as LayoutChangeAdapter
import mapping.RecordMapper
import app.media.MediaType
import camera.MediaType as StandardRecordMode
import camera.CameraOverlayUpdater as BindingObservers
import camera.CameraStateObserver as FragmentObservers
import camera.CameraErrorObserver as BindingLiveDataObservers
import camera.CameraFragmentUpdater as BindingStateObservers
import app.audio2.MediaItem as RecordedMedia
import app.audio2.MediaItem
import mediaitems.MediaItems
import navigation.FlowHelpers
import androidx.lifecycle.LambdaObserver as ObserverAdapter
import overlayactions.OverlayActionsAdapter
import app.pip.ui.PipSettingsFragment as PipSettingsDialog
import previews.PreviewLoadingJob
import app.gallery3.OverlayViewProvider
import app.value.StringValue
import records.PremiumLimitation
import references.MotionEventReference
import render.RenderMode
import screens.EditorLaunch
import selection.SelectionHolder
import session.SessionType
import sessioneffects.EffectsConfigHolder
import startedjobs.LifecycleJob
import app.frameoutput.SurfaceCallback as SurfaceCallbacks
import tabs.TabSelectedAdapter
import theming.ThemeAttrs
import app.camera.OverlayClickAction as ExpandClickListener
import app.camera.LayoutPosition
import app.camera.TimeLineLayoutListener as PendingSegmentListener
import app.camera.TimeLineMode
import androidx.appcompat.widget.TooltipCompat
import unnamed.AssetPathUtils as LogUtils
import androidx.core.view.children
import app.dialog.AlertDialogTitleData
import java.lang.ref.WeakReference
import java.text.MessageFormat
import java.util.Objects
import host.OnActionCallback
import scopes.launchOnLifecycle
import camera.TimerOpen as HandsFreeOpened
import camera.PipSettingsOpen as PipSettingsOpened
import camera.CameraViewVisibilityState as OverlayState
import camera.Normal as NoPanel
import camera.SwitchedViewAction as BeautyClickHandlers
import camera.VisibilityAction as ConfigClickHandlers
import camera.TitledImageClickAction as TimerClickHandlers
import camera.HandsFreeFragment as HandsFreeDialog

/** The overlay's speed picker and the recorder share one speed type here (app.stories.RecordingSpeed), so the picker takes the recording speed as it is. */
private object SpeedConversions {
    /**
     * Used once, when onViewCreated passes viewModel.currentSpeed() to the overlay's setSpeed, so
     * the overlay starts on the speed the view model holds.
     */
    fun toOverlaySpeed(speed: RecordingSpeed): RecordingSpeed = speed
}

/**
 * Besides the fragment lifecycle, it answers the gallery permission, audio track, dialog host and
 * camera actions contracts. It overrides applyAudioTrack, refreshState,
 * onGalleryPermissionsGranted, screenName, insetViews and itemFilter, so the host and the overlay
 * can call back into it.
 */
class CameraFragment : BaseFragment(R.layout.fragment_camera), GalleryPermissionsListener, AudioTrackListener,
    AlertDialogHost, CameraActionsHost {

    /**
     * Most methods below read this binding, so they depend on the fragment currently having a
     * view. Calls from observers or click handlers are tied to the view lifecycle.
     */
    val binding: CameraScreenBinding by viewBinding(
        BindingFactories(1, 15),
        EmptyViewBindingCallback
    )

    /**
     * Set in onAttach from the parent fragment or the context, whichever implements
     * OnActionCallback, and cleared in onDetach. Every method that uses it casts it to
     * VideoCreationActivity, and each one checks it for null first.
     */
    var hostActivity: OnActionCallback? = null
    /**
     * Looked up in onAttach in the same order as hostActivity and cleared in onDetach. openGallery
     * casts it to VideoCreationActivity to hand over items that come back directly.
     */
    var galleryHandler: OnGalleryResultHandler? = null
    /**
     * Assigned at the start of onViewCreated from viewModel.maxDuration(). Reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var timeLineMode: TimeLineMode
    /**
     * The setter gets another JVM name because the generated setExposureLocked(Boolean) would
     * clash with the function of that name below. That function writes this field and also
     * switches the exposure gesture.
     */
    @set:JvmName("assignExposureLocked")
    var exposureLocked: Boolean = false
    /**
     * onDestroyView hands this to viewModel.pendingLayout, so the layout that waits for gallery
     * media outlives the view.
     */
    var pendingItem: PipSelection? = null
    var restored: Boolean = false

    // The effect that the camera starts with, which onViewCreated hands to the view model (applyInitialEffect);
    // none until set.
    var startEffect: EffectRequest? = null

    /**
     * onViewCreated reads this once. In react mode it turns a non-null value into a "camera_pip"
     * request that keeps the enabled flag.
     */
    fun getInitialEffect(): EffectRequest? = startEffect

    // The PiP position of the effect that the gallery preview shows (CameraFragmentCallbacks kind 1 keeps it); none
    // until then.
    var pipPending: app.effects7.WeathermanPosition? = null

    // Detaches the observer that the last opened effects or color filter panel attached.
    private var effectsPanelDetach: (() -> Unit)? = null

    /**
     * Created on first read under a lock. The same instance goes to the overlay, to selectEffect
     * and insertMedia in addLayoutMedia, and to PreviewLoadingJob in onResume.
     */
    val imageLoader: ImageLoading by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ScopedProviders(28, this, ArgumentThunk(this, 0)) as () -> ImageLoading
    )
    /**
     * Each formatter is resolved by its string key on first read. onViewCreated passes this one to
     * setTimeLineDurationFormatter and the gallery one to setDurationFormatter.
     */
    val timelineDurationFormatter: DurationFormatter by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ServiceResolver(this, StringValue("cameraTimelineDurationFormatter"), 0)
    )
    val galleryDurationFormatter: DurationFormatter by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ServiceResolver(this, StringValue("galleryDurationFormatter"), 1)
    )
    val videoTimeIntervalFormatter: DurationFormatter by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ServiceResolver(this, StringValue("videoTimeIntervalFormatter"), 2)
    )
    /**
     * showIntensityPanel asks this checker about every record URI before handing records on. If
     * onPermissionResult returns false, nothing further happens there.
     */
    val galleryChooser: UriPermissionChecker by lazy(LazyThreadSafetyMode.SYNCHRONIZED, FragmentFactories(this, 5) as () -> UriPermissionChecker)
    /**
     * The same object is also returned by getWindowInsetsListener.
     */
    override val itemFilter = CameraFragmentCallbacks(this, 3)
    /**
     * openGallery writes this value. onGalleryPermissionsGranted reads it to decide whether to
     * reopen the gallery with the same type, and galleryState reads and writes it through
     * delegation.
     */
    var galleryRequestType: GalleryRequestType = GalleryRequestType.NORMAL
    /**
     * The view this provider returns is added to cameraOverlayContainer in onResume and removed in
     * onPause. Both calls must get the same view for that pairing to hold.
     */
    val overlaysManager: OverlayViewProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED, FragmentFactories(this, 6) as () -> OverlayViewProvider)
    val overlayActionCallback = OverlayActionsAdapter(this)
    val checkedEffectCallback = TaggedAdapter(this, 3)
    val cameraGestureCallback = CompositeCallback(this, 0)
    /**
     * Read without synchronisation, which suits main-thread use. onCreate, onViewCreated,
     * onResume, onDestroyView, handleBackPressed and showIntensityPanel each branch on whether
     * this is the gallery session.
     */
    val sessionType: SessionType by lazy(LazyThreadSafetyMode.NONE, ArgumentThunk(this, 1) as () -> SessionType)
    val pipConfig: PipConfig? by lazy(LazyThreadSafetyMode.NONE, ArgumentThunk(this, 2) as () -> PipConfig?)
    @JvmField
    val backPressedCallback = object : androidx.activity.OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPressed()
        }
    }
    val cameraArguments: Any? by lazy(LazyThreadSafetyMode.NONE, ArgumentThunk(this, 3))
    /**
     * Built on first read by the factory from FragmentFactories kind 4 and ArgumentThunk kind 4.
     * Every lifecycle method reads it, so the first caller, often onCreate, creates it.
     */
    val viewModel: CameraViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        CameraViewModelFactory(this, FragmentFactories(this, 4), ArgumentThunk(this, 4)) as () -> CameraViewModel
    )
    /**
     * Set as the callback of the weatherman PiP view in onViewCreated.
     */
    val cameraOverlayActionCallback = NotificationAdapter(this, 0)

    /**
     * Pushes the record unless the stack already holds it, then appends a timeline segment sized
     * to fit the mode's limit. Example: maxDuration 60000, segments summing 50000, so 10000
     * remain. With a 9000 ms record and a 2000 ms minimum chunk, 10000 − 9000 = 1000 is below
     * 2000, so the segment takes all 10000 ms rather than leave a gap shorter than a chunk.
     */
    fun addRecord(record: RecordedMedia) {
        val records = viewModel.timeline
        if (!records.stack.contains(record)) {
            val stack = viewModel.timeline
            stack.stack.push(record)
        }
        val overlay = binding.cameraOverlay
        val duration = record.getDuration()
        val recorder = overlay.getMainBinding().timeLineRecorder
        val host = overlay.getActionCallback()
        // The minimum chunk comes from the overlay's action callback, read as
        // OverlayActionsAdapter. With no callback it is 0, so a record only gets clamped to the
        // remaining time when it is longer than that time.
        val minDuration: Long = if (host != null) {
            (host as OverlayActionsAdapter).fragment.viewModel.config.minRecordedChunkVideoDurationMs
        } else {
            0L
        }
        // The mode and summed durations are read only from a recorder that is laid out and not
        // waiting for layout. Otherwise PendingSegmentListener repeats this work with the same
        // duration and minimum on the next layout change.
        if (recorder.isLaidOut && !recorder.isLayoutRequested) {
            val mode = recorder.currentMode
            if (mode != null) {
                val remaining = mode.maxDuration - recorder.getSumDurationMs()
                // When recorded segments already exceed the mode's maximum, no segment is added,
                // but the record stays pushed on the stack.
                if (remaining >= 0L) {
                    // A split goes before every segment except the first, so the children
                    // alternate segment, split, segment. removeLastSegment relies on that when it
                    // removes two views.
                    if (recorder.hasEntries()) {
                        recorder.addSplit()
                    }
                    val segment = recorder.createEntry()
                    recorder.addView(segment)
                    segment.setDuration(if (remaining - duration < minDuration) remaining else duration)
                }
            }
            return
        }
        recorder.addOnLayoutChangeListener(PendingSegmentListener(recorder, duration, minDuration))
    }

    /**
     * Takes the newest segment and the split before it off the recorder. Example: children
     * [segment, split, segment] lose the last two and keep one segment. With a single child,
     * removeAllViews clears it. It then pops the matching record and refreshes durations and the
     * default state.
     */
    fun removeLastSegment() {
        val recorder = binding.cameraOverlay.getMainBinding().timeLineRecorder
        val segments = recorder.children.toList().asReversed()
        if (segments.size >= 2) {
            for (segment in segments.take(2)) {
                recorder.removeView(segment)
            }
        } else {
            recorder.removeAllViews()
        }
        recorder.updateLastEntryLayoutWith(ViewRunnable(recorder, 17))
        val stack = viewModel.timeline.stack
        // The views are already gone when the stack is checked. An empty stack ends in error(),
        // which throws IllegalStateException.
        val record = if (stack.isEmpty()) null else stack.pop()
        if (record != null) {
            viewModel.removeRecord(record)
            updateVideoDurations()
            viewModel.showDefaultState()
            return
        }
        error("Last record must exist!")
    }

    // After the gallery reset dialog has taken the gallery's clips off the records
    // (ResetDialogClickListener), the durations and state are refreshed as removeLastSegment does.
    fun onGalleryReset() {
        updateVideoDurations()
        viewModel.showDefaultState()
    }

    /**
     * Only VIDEO mode is checked; any other mode, or no mode, returns true. The same path also
     * returns true when no audio source qualifies but microphone permission is granted.
     */
    fun canStartRecording(): Boolean {
        if (viewModel.currentMode() == StandardRecordMode.VIDEO) {
            val vm = viewModel
            if (vm.config.hasFeature(Feature.MIC)) {
                if (!vm.isMicMuted()) {
                    return true
                }
            } else {
                val player = vm.editorHolderRef.player
                // Without the MIC feature, a player counts as an audio source when it exists and
                // its playback state is anything but 1.
                if (player != null && player.getPlaybackState() != 1) {
                    return true
                }
            }
            // Reached only when no audio source allowed the start. Without microphone permission,
            // the activity's requestAudioPermission() is called and the start is refused.
            if (!AppUi.areAllGranted(requireActivity(), AppUi.microphonePermissions)) {
                (requireActivity() as VideoCreationActivity).requestAudioPermission()
                return false
            }
        }
        return true
    }

    // canStartRecording under the name the timer's start button (SwitchedCallback kind 28) calls it.
    fun canRecord(): Boolean = canStartRecording()

    /**
     * Finds the dialog by the tag that openLayoutsDialog adds it under. It returns null when no
     * fragment has that tag or the fragment has another type.
     */
    internal fun findLayoutsDialog(): CameraLayoutsDialog? {
        val fragment = childFragmentManager.findFragmentByTag("CameraLayoutsDialog")
        if (fragment is CameraLayoutsDialog) {
            return fragment
        }
        return null
    }

    /**
     * Hands the recorded clips on. When multi-records are not supported, it shows the wait dialog
     * with blur and no progress image, and it disables interaction before branching. A gallery
     * session sends mapped items into the activity's editor or trimmer and pops back. Otherwise it
     * checks URI access, then opens the trimmer or editor. Records that are too short get a
     * snackbar instead.
     */
    fun showIntensityPanel() {
        if (!viewModel.config.supportsMultiRecords) {
            val waitDialog = binding.waitDialog
            waitDialog.visibility = View.VISIBLE
            val dialogBinding = waitDialog.bindings
            (dialogBinding.blurView as BlurView).visibility = View.VISIBLE
            (dialogBinding.progressImage as AppCompatImageView).visibility = View.GONE
        }
        viewModel.setInteractionEnabled(false)
        if (sessionType == SessionType.GALLERY_SESSION) {
            // In a gallery session, a timeline below the minimum duration hides the wait dialog,
            // re-enables interaction and shows the record-first message.
            if (!viewModel.timeline.hasMinDuration()) {
                binding.waitDialog.visibility = View.GONE
                viewModel.setInteractionEnabled(true)
                AppUi.createSnackbar(binding.cameraOverlayContainer, getRecordFirstVideoMessage())
                return
            }
            val host = hostActivity
            if (host != null) {
                val records = viewModel.getRecords()
                val activity = host as VideoCreationActivity
                val items = records.map { RecordMapper.toMediaItem(it) }
                // activity.editorReceivesRecords() decides whether the editor or the trimmer receives the items.
                if (activity.editorReceivesRecords()) {
                    FlowHelpers.findEditor(activity)?.addMedia(items)
                } else {
                    FlowHelpers.findTrimmer(activity)?.addMedia(items)
                }
                // The pop goes through the activity's manager and leaves this camera for the
                // screen that received the items.
                activity.supportFragmentManager.popBackStackImmediate()
                return
            }
        } else {
            val checker = galleryChooser
            val activity = requireActivity()
            val records = viewModel.timeline.stack.toList()
            val uris = ArrayList<Uri>()
            // Each record contributes its source URI and, when present, its extra URI. Example:
            // two records, one with an extra URI, give three URIs to check.
            for (record in records) {
                uris.add(record.sourceUri)
                val extraUri = record.getExtraUri()
                if (extraUri != null) {
                    uris.add(extraUri)
                }
            }
            if (checker.onPermissionResult(activity, uris)) {
                val cameraBinding = binding
                // An empty stack gives the record-first snackbar and leaves interaction disabled.
                if (viewModel.timeline.stack.isEmpty()) {
                    cameraBinding.waitDialog.visibility = View.GONE
                    AppUi.createSnackbar(cameraBinding.cameraOverlayContainer, getRecordFirstVideoMessage())
                    return
                }
                if (viewModel.timeline.hasMinDuration()) {
                    if (viewModel.useDirectEditing) {
                        val recorded = viewModel.timeline.stack.toList()
                        val host = hostActivity
                        if (host != null) {
                            val audioTrack = viewModel.getAudioTrack()
                            val creationActivity = host as VideoCreationActivity
                            // On the direct-editing path, records that are already MediaItem
                            // instances go to the trimmer unchanged and the rest are mapped.
                            val items = recorded.map { if (it is MediaItem) it else RecordMapper.toMediaItem(it) }
                            creationActivity.openTrimmer(MediaItems(items), audioTrack, null)
                            return
                        }
                    } else {
                        val recorded = viewModel.timeline.stack.toList()
                        val host = hostActivity
                        if (host != null) {
                            val audioTrack = viewModel.getAudioTrack()
                            val creationActivity = host as VideoCreationActivity
                            val items = recorded.map { RecordMapper.toMediaItem(it) }
                            (creationActivity.viewModel.selection as SelectionHolder).setItems(items)
                            val creationViewModel = creationActivity.viewModel
                            CoroutineBuilders.launchJob(
                                creationViewModel.viewModelScope,
                                AppDispatchers.provider.io,
                                null,
                                RecordsSaveJob(null, creationViewModel, recorded, audioTrack, 0),
                                2
                            )
                            val mediaItems = MediaItems(items)
                            creationActivity.openVideoEditor(
                                EditorLaunch(mediaItems, true, FlowHelpers.mediaInfoOf(mediaItems), creationActivity.recordingWithoutMask)
                            )
                            return
                        }
                    }
                } else {
                    cameraBinding.waitDialog.visibility = View.GONE
                    AppUi.createSnackbar(cameraBinding.cameraOverlayContainer, getRecordFirstVideoMessage())
                    if (!viewModel.config.supportsMultiRecords) {
                        // A too-short record is also dropped from the timeline when only single
                        // records are supported, so the next attempt starts from an empty
                        // recorder.
                        removeLastSegment()
                    }
                }
            }
        }
    }

    /**
     * This method always returns true, so back presses never fall through from here. Checks run in
     * order: an active recording is stopped; on the RECORDING screen nothing else happens; an open
     * panel leads to refreshState; a gallery session either calls parentFragmentManager.popBackStackImmediate() with no records or shows
     * ResetGallerySessionDialog; otherwise records bring up the reset dialog and an empty stack
     * requests close.
     */
    fun handleBackPressed(): Boolean {
        if (viewModel.recorderState is ModeReady) {
            viewModel.stopRecording()
            return true
        }
        if (viewModel.screenState != ScreenState.RECORDING) {
            if (viewModel.panelState.value !is NoPanel) {
                refreshState()
                return true
            }
            if (sessionType == SessionType.GALLERY_SESSION) {
                if (viewModel.getRecords().isEmpty()) {
                    parentFragmentManager.popBackStackImmediate()
                    return true
                }
                ResetGallerySessionDialog().show(childFragmentManager, "ResetGallerySessionDialog")
                return true
            }
            if (!viewModel.timeline.stack.isEmpty()) {
                showResetDialog()
                return true
            }
            if (viewModel.timeline.stack.isEmpty()) {
                // The callback is disabled first, so back presses that come while closing go to
                // the next handler. CloseObserver then reacts to closeEvent for as long as the
                // view lives.
                backPressedCallback.isEnabled = false
                viewModel.requestClose()
                viewModel.closeEvent.observe(viewLifecycleOwner, CloseObserver(this, true))
                return true
            }
            showResetDialog()
        }
        return true
    }

    /**
     * The overlay's flag and icon change at once. The effect itself is switched by
     * BeautyEffectLambda on the view model's scope, so the icon can change before the effect does.
     */
    fun setBeautyEnabled(enabled: Boolean) {
        val overlay = binding.cameraOverlay
        overlay.beautyActivated = enabled
        val beautyView = overlay.getBeautyView()
        if (beautyView != null) {
            // beautyIcons holds two images: index 1 for enabled, index 0 for disabled.
            beautyView.setImageResource(overlay.beautyIcons[if (overlay.beautyActivated) 1 else 0])
            beautyView.isActivated = overlay.beautyActivated
        }
        val vm = viewModel
        CoroutineBuilders.launchJob(vm.viewModelScope, null, null, BeautyEffectLambda(0, vm, enabled), 3)
    }

    /**
     * Returns with a warning when no layout modes were set up in onViewCreated. The sheet's
     * maximum height is the view's height minus the visible frame's top, and a missing view counts
     * as height 0.
     */
    fun openLayoutsDialog() {
        val modes = viewModel.overlayController.activeModes
        if (modes.isEmpty()) {
            Log.w("CameraFragment", "Cannot open layouts: modes empty!", null)
            return
        }
        val view = getView()
        val height = view?.height ?: 0
        val maxHeight = height - com.bumptech.glide.MiscUtils.visibleFrameTop(this)
        val dialog = CameraLayoutsDialog()
        dialog.arguments = bundleOf("MAX_HEIGHT" to maxHeight, "EXTRA_MODES" to modes)
        // The handler is bound by method name and JVM signature. Renaming handleOutsideMotionEvent
        // or changing its parameter breaks this binding.
        dialog.outsideTouchHandler = MotionEventReference(
            1,
            this,
            CameraFragment::class.java,
            "handleOutsideMotionEvent",
            "handleOutsideMotionEvent(Landroid/view/MotionEvent;)V",
            0,
            7
        )
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(dialog, "CameraLayoutsDialog")
        // Adding the dialog to the back stack under its tag lets back remove it like the other
        // dialogs this fragment opens.
        transaction.addToBackStack("CameraLayoutsDialog")
        transaction.commit()
    }

    /** A touch outside the layouts dialog, which the activity below has had too: its end closes the dialog. */
    fun handleOutsideMotionEvent(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_UP) {
            findLayoutsDialog()?.dismissDialog(false)
        }
    }

    /**
     * With the mic on and an audio track chosen, the premium banner is shown, and the toggle
     * happens anyway. The new value negates micMuted: false becomes true (muted), true becomes
     * false, and an unset value becomes true.
     */
    fun toggleMic() {
        val vm = viewModel
        if (!vm.isMicMuted() && vm.getAudioTrack() != null) {
            showPremiumFeature(PremiumLimitation.PREMIUM_AUDIO_QUALITY)
        }
        val vm1 = viewModel
        val micEnabled = vm1.micMuted.value?.not()
        vm1.setMicMuted(micEnabled ?: true)
    }

    /**
     * Works only in react mode. The mic icon and title lose clickability and drop to half opacity
     * together, and regain both together.
     */
    fun setMicClickable(clickable: Boolean) {
        if (viewModel.isReactMode()) {
            val micView = binding.cameraOverlay.getMicView()
            if (micView != null) {
                micView.getImageView().isClickable = clickable
                micView.getTitleView().isClickable = clickable
                micView.alpha = if (clickable) 1.0f else 0.5f
            }
        }
    }

    /**
     * Switches to PHOTO only while the recorder has no segments. Otherwise it shows a snackbar and
     * reselects the current mode's tab (VIDEO when unset) if that mode is VIDEO or STORY. It then
     * dims the photo tab, so the photo tab does not stay selected over recorded clips.
     */
    fun takePhoto() {
        val video = StandardRecordMode.VIDEO
        if (!binding.cameraOverlay.getMainBinding().timeLineRecorder.hasEntries()) {
            viewModel.setMode(StandardRecordMode.PHOTO)
            return
        }
        AppUi.showSnackbar(R.string.camera_photo_not_available, binding.cameraOverlayContainer)
        val modes = viewModel.availableModes()
        val mode: CameraMode = viewModel.currentMode() ?: video
        val modeIndex = modes.indexOf(mode)
        if (modeIndex >= 0) {
            if (mode == video) {
                val tabLayout = binding.cameraOverlay.getMainBinding().filterTabs
                // The index comes from availableModes and is checked against the tab count,
                // because the tabs and the mode list can differ in length.
                if (modeIndex < tabLayout.tabCount) {
                    tabLayout.selectTab(tabLayout.getTabAt(modeIndex), true)
                }
            } else if (mode == StandardRecordMode.STORY) {
                val tabLayout = binding.cameraOverlay.getMainBinding().filterTabs
                if (modeIndex < tabLayout.tabCount) {
                    tabLayout.selectTab(tabLayout.getTabAt(modeIndex), true)
                }
            }
        }
        setTabTextColor(true)
    }

    /**
     * Example with 20000 ms recorded and current = 5000: elapsed gives 25000. Remaining, with a
     * 60000 ms maximum, gives 60000 − 20000 − 5000 = 35000. Type "none" leaves the countdown
     * callback uncalled. updateVideoDurations passes 0, which shows the value for the recorded
     * clips alone.
     */
    fun updateRemainingTime(current: Long) {
        val recorded = viewModel.timeline.getTotalDurationMs()
        // Countdown type order: none, elapsed time, remaining time
        val value: Number? = when (viewModel.config.remainingTimeCountdownType.ordinal) {
            0 -> null
            1 -> recorded + current
            2 -> {
                val vm = viewModel
                vm.maxDuration() - vm.timeline.getTotalDurationMs() - current
            }
            else -> throw NoWhenBranchMatchedException()
        }
        if (value != null) {
            val longValue = value.toLong()
            binding.cameraOverlay.getRemainingTimeCountdownCallback().invoke(longValue)
        }
    }

    fun openHandsFreeDialog(view: TitledImageView) {
        val dialog = HandsFreeDialog()
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(dialog, "HandsFreeDialog")
        transaction.addToBackStack("HandsFreeDialog")
        transaction.commit()
        // The opened event carries an OverlayState with these fixed constructor values.
        // openPipSettings sends the same one with its own event.
        viewModel.onUiEvent(
            HandsFreeOpened(
                OverlayState(
                    false, false, false, false, 0, false, false, 0, false, false, false, false, false,
                    false, 0, false, false, false, false, 16777215
                )
            )
        )
    }

    // openHandsFreeDialog under the name the timer button's click (TitledImageClickAction) calls it.
    fun showHandsFreeDialog(view: TitledImageView) = openHandsFreeDialog(view)

    /**
     * Index 0 (photo first) and −1 (no photo mode) both skip the update. The tab's child at
     * position 1 is coloured only if it is a TextView. updateVideoDurations dims the tab whenever
     * records exist, matching takePhoto's refusal.
     */
    fun setTabTextColor(disabled: Boolean) {
        val tabIndex = viewModel.availableModes().indexOf(StandardRecordMode.PHOTO)
        if (tabIndex > 0) {
            val textColor = ContextCompat.getColorStateList(
                requireContext(),
                if (disabled) R.color.camera_mode_tab_text_color_disabled else R.color.camera_mode_tab_text_color
            )
            val overlayBinding = binding.cameraOverlay.getMainBinding()
            if (tabIndex < overlayBinding.filterTabs.tabCount) {
                val tab = overlayBinding.filterTabs.getTabAt(tabIndex)
                if (tab != null) {
                    val tabView: ViewGroup? = tab.view
                    val child = tabView?.getChildAt(1)
                    (child as? TextView)?.setTextColor(textColor)
                }
            }
        }
    }

    /**
     * Compares the selection's photo URI with the two spotlight layout URIs: bottom-left puts the
     * PiP at BOTTOM_LEFT and weatherman at TOP_LEFT. Any other URI, or a null selection, hides the
     * PiP.
     */
    fun applyPipSelection(selection: PipSelection?, withAnimation: Boolean) {
        val uri = selection?.photoUri
        if (uri == PipLayouts.LAYOUT_SPOTLIGHT_BOTTOM_LEFT_URI) {
            showWeathermanAt(LayoutPosition.BOTTOM_LEFT, withAnimation)
            return
        }
        if (uri == PipLayouts.LAYOUT_SPOTLIGHT_WEATHERMAN_URI) {
            showWeathermanAt(LayoutPosition.TOP_LEFT, withAnimation)
            return
        }
        setWeathermanVisible(false)
    }

    /**
     * Whole seconds come from integer division, so 3000 ms gives 3 and 2500 ms gives 2.
     * MessageFormat puts the seconds into the duration text, and String.format puts that text into
     * the record-first sentence.
     */
    fun getRecordFirstVideoMessage(): String {
        val seconds = viewModel.config.minRecordedTotalVideoDurationMs / 1000L
        val durationPattern = getString(R.string.message_record_video_duration)
        val duration = MessageFormat.format(durationPattern, seconds)
        val pattern = getString(R.string.message_record_first_video)
        return String.format(pattern, duration)
    }

    /**
     * Does nothing when granted is false. Without the music player's permission, quick action 3
     * gets the speed container image and an empty content description. Any queued message 1 is
     * removed before a new one carrying quality, zoom and mirroring is sent, so the render thread
     * gets only the latest start parameters.
     */
    fun startCameraIfGranted(granted: Boolean) {
        if (granted) {
            val vm = viewModel
            val activity = requireActivity()
            val storageGranted = vm.musicPlayer.isGranted(activity)
            if (!storageGranted) {
                val overlay = binding.cameraOverlay
                val audioContainer = overlay.getMainBinding().controlsQuickAction3
                audioContainer.background = null
                audioContainer.setImageResource(overlay.speedContainerRes)
                audioContainer.setContentDescription(R.string.titled_image_icon_cd_empty)
            }
            val vm1 = viewModel
            val camera = vm1.cameraHolder.camera()
            if (camera.renderThread != null) {
                val handler = camera.getRenderHandler()
                if (handler != null) {
                    val params = CameraStartParams(camera.quality, camera.zoomLevel, camera.mirrored)
                    handler.removeMessages(1)
                    handler.sendMessage(handler.obtainMessage(1, params))
                }
            }
            camera.frameCapturerRef.playbackPlay()
            camera.pendingUpdate = true
            val handler = camera.getRenderHandler()
            if (handler != null) {
                val params = CameraStartParams(camera.quality, camera.zoomLevel, camera.mirrored)
                handler.removeMessages(1)
                handler.sendMessage(handler.obtainMessage(1, params))
            }
            val flashlightOn = vm1.flashState.value
            if (flashlightOn ?: false) {
                camera.setMirrored(true)
            }
            // The job from CameraSessionLambda kind 1 runs on the main dispatcher only when
            // storage is granted, the config supports the gallery and the gallery is available.
            if (storageGranted && vm1.config.supportsGallery && vm1.isGalleryAvailable) {
                CoroutineBuilders.launchJob(
                    vm1.viewModelScope,
                    MainDispatcherHolder.dispatcher,
                    null,
                    CameraSessionLambda(1, vm1),
                    2
                )
            }
            // Marks the camera active, which the cameraActiveState observer from onViewCreated
            // sees. The current mode is then re-applied so the running camera matches it.
            vm1.cameraActiveState.value = true
            val mode = vm1.currentMode()
            if (mode != null) {
                vm1.setMode(mode)
            }
        }
    }

    /**
     * Each host is looked up first in the parent fragment, then in the context. When neither
     * implements the interface, the lookup logs whether the fragment is detached or the host lacks
     * it, and the field stays null. callback is set only when the host is also a ScreenContract.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = parentFragment
        val callback: OnActionCallback?
        if (parent is OnActionCallback) {
            callback = parent
        } else if (getContext() is OnActionCallback) {
            callback = getContext() as OnActionCallback
        } else {
            if (getContext() == null) {
                Log.e(CameraFragment::class.java.simpleName, "Fragment not attached to host", null)
            } else {
                val simpleName = CameraFragment::class.java.simpleName
                LogUtils.logError("Can not get ", OnActionCallback::class.java.simpleName, " callback", simpleName, null)
            }
            callback = null
        }
        hostActivity = callback
        this.callback = callback as? ScreenContract
        val parent1 = parentFragment
        var resultHandler: OnGalleryResultHandler? = null
        if (parent1 is OnGalleryResultHandler) {
            resultHandler = parent1
        } else if (getContext() is OnGalleryResultHandler) {
            resultHandler = getContext() as OnGalleryResultHandler
        } else if (getContext() == null) {
            Log.e(CameraFragment::class.java.simpleName, "Fragment not attached to host", null)
        } else {
            val simpleName = CameraFragment::class.java.simpleName
            LogUtils.logError("Can not get ", OnGalleryResultHandler::class.java.simpleName, " callback", simpleName, null)
        }
        galleryHandler = resultHandler
        // Registered with this fragment as owner, so androidx removes the callback when the
        // fragment's lifecycle is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    /**
     * Recomputes everything that depends on the records. It sets the camera timestamp, sends
     * message 22, passes each record's duration to the overlay, unlocks the mic when the stack is
     * empty, dims the photo tab when it is not, and refreshes the countdown.
     */
    fun updateVideoDurations() {
        val records = viewModel.getRecords()
        val durations = records.map { it.getDuration() }
        val vm = viewModel
        val camera = vm.cameraHolder.camera()
        // camera.timestamp is set first because the message below reads it back.
        camera.timestamp = vm.timeline.getTotalDurationMs()
        val handler = camera.getHandler()
        if (handler != null) {
            val recorded = camera.timestamp
            // The 64-bit total is split into two ints, high bits first. Example: 5000 ms gives
            // arg1 = 0 and arg2 = 5000, and the receiver can rebuild the long from the pair.
            handler.sendMessage(handler.obtainMessage(22, (recorded shr 32).toInt(), recorded.toInt()))
        }
        binding.cameraOverlay.setVideoDurations(durations)
        if (records.isEmpty()) {
            setMicClickable(true)
        }
        setTabTextColor(!records.isEmpty())
        updateRemainingTime(0L)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Log.d("CameraFragment", "onCreate")
        val gallerySession = SessionType.GALLERY_SESSION
        // In a gallery session the current mic, speed, max-duration index and effect state are
        // saved on the view model. They are then replaced by neutral values: mic off, default
        // speed, first max-duration option, zoom 0, effect suspended. onDestroyView() puts the saved values
        // back.
        if (sessionType == gallerySession) {
            val vm = viewModel
            val modeState = vm.recordModeState
            // The mode is VIDEO in react mode. Otherwise it is the first configured recording
            // mode, with VIDEO kept when the list is empty.
            var mode: CameraMode = StandardRecordMode.VIDEO
            if (!vm.isReactMode()) {
                val firstMode = vm.config.recordingModes.firstOrNull()
                if (firstMode != null) {
                    mode = firstMode
                }
            }
            modeState.value = StateEvent(mode)
            com.bumptech.glide.CommonHelpers.pinchZoom = 0.0f
            vm.cameraHolder.camera().setZoom(0.0f)
            CoroutineBuilders.launchJob(
                vm.viewModelScope,
                AppDispatchers.provider.io,
                null,
                CameraSessionLambda(2, vm),
                2
            )
            vm.savedMicEnabled = !vm.isMicMuted()
            vm.setMicMuted(true)
            val speed = vm.speedLiveData.value
            vm.lastSpeed = speed ?: CameraViewModel.DEFAULT_SPEED
            vm.speedLiveData.value = CameraViewModel.DEFAULT_SPEED
            val durationIndex = vm.config.videoDurations.indexOf(vm.durationLiveData.value)
            // A max duration that is not among the options falls back to index 0, so onDestroyView() always
            // has an index to restore.
            vm.savedMaxDurationIndex = if (durationIndex >= 0) durationIndex else 0
            // videoDurations must have at least one entry, because index 0 is read without a
            // check.
            val maxDuration = (vm.config.videoDurations[0] as Number).toLong()
            vm.config.maxRecordedTotalVideoDurationMs = maxDuration
            vm.durationController.setMaxDuration(maxDuration)
            vm.durationLiveData.value = maxDuration
            vm.savedEffectActive = vm.hasActiveEffect()
            if (vm.savedEffectActive) {
                vm.effectHandler.suspendEffect()
            }
        } else {
            // Outside a gallery session, the flash state flow and permission requester get a weak
            // reference to this fragment. The effect handler gets its config, effects root and
            // frame listener before EffectLoadingJob starts, since the job uses that state.
            val vm = viewModel
            val reference = WeakReference(this)
            vm.flashStateFlowRef.onStart(reference)
            vm.permissionRequester.attach(reference)
            val effectHandler = vm.effectHandler
            val scope = vm.viewModelScope
            val effectsConfig = EffectsConfigHolder.getConfig()
            Log.d("CameraAREffectHandler", "prepareData")
            effectHandler.effectsConfig = effectsConfig
            effectHandler.effectsRoot = effectHandler.resolveEffectsRoot()
            effectHandler.player.getEffectPlayer().addFrameListener(effectHandler.frameListener)
            CoroutineBuilders.launchJob(scope, null, null, EffectLoadingJob(effectHandler, null, 1), 3)
        }
        val vm = viewModel
        val type = sessionType
        vm.isGallerySession = type == gallerySession
        val vm1 = viewModel
        // In a gallery session, the stack as it stands at creation is kept as savedRecords. Any
        // other session keeps an empty list.
        vm1.savedRecords = if (vm1.isGallerySession) vm1.timeline.stack.toList() else emptyList()
        vm1.showDefaultState()
    }

    /**
     * Remembers the request type and disables interaction. It builds arguments from the type:
     * ordinal 0 takes the media types the config allows and maxGallerySelection, ordinal 1 takes
     * images and videos with limit 0, and others get an empty bundle. The created screen is either
     * launched as an intent or, when items come back at once, handed straight to the activity.
     */
    fun openGallery(type: GalleryRequestType) {
        Log.d("CameraFragment", "openGallery = $type")
        galleryRequestType = type
        viewModel.setInteractionEnabled(false)
        val vm = viewModel
        val context = requireContext()
        val bundle: Bundle = when (type.ordinal) {
            0 -> {
                val config = vm.config
                val mediaTypes = ArrayList<MediaType>()
                if (config.supportsGalleryVideo) {
                    mediaTypes.add(MediaType.Video)
                }
                if (config.supportsGalleryImage) {
                    mediaTypes.add(MediaType.Image)
                }
                GalleryArgs.create(type, mediaTypes, vm.maxGallerySelection)
            }
            // Example: a config that supports gallery video but not images gives ordinal 0 the
            // list [Video].
            1 -> GalleryArgs.create(type, listOf(MediaType.Image, MediaType.Video), 0)
            else -> Bundle()
        }
        val launch = vm.flashStateFlowRef.createScreen(context, bundle)
        if (launch is GalleryIntent) {
            val vm1 = viewModel
            val reference = WeakReference(this)
            val intent = launch.intent
            val onResult = CameraFragmentCallbacks(this, 28)
            vm1.flashStateFlowRef.launch(reference, intent, onResult)
            return
        }
        if (launch is GalleryItems) {
            val handler = galleryHandler
            if (handler != null) {
                val requestType = galleryRequestType
                val items = launch.items
                val list = items ?: emptyList()
                (handler as VideoCreationActivity).handleGalleryResult(Bundle.EMPTY, list, requestType)
            }
            return
        }
        if (launch == null) {
            Log.w("CameraFragment", "Unhandled state - null", null)
            return
        }
        // Any result other than an intent, items or null throws NoWhenBranchMatchedException.
        throw NoWhenBranchMatchedException()
    }

    /**
     * The colour layout's colour picker, limited as the layouts sheet is (the height below the status bar); its done
     * hands the palette's colour to the camera's colour pick (EditorDispatcher.onColorSelected, whose target is this
     * camera; it reads no kind).
     */
    fun openColorPicker() {
        val picker = app.stories.ColorPickerSheet()
        picker.arguments = bundleOf("MAX_HEIGHT" to (requireView().height - com.bumptech.glide.MiscUtils.visibleFrameTop(this)))
        picker.colorListener = app.editor.bridge.EditorDispatcher(this, 7)
        picker.show(childFragmentManager, "ColorPickerBottomSheet")
    }

    /**
     * A layout's media picked in the gallery (CAMERA_LAYOUTS), back on the camera, by the first commit's rules for it
     * (androidx.lifecycle.SharedSuspendLambda kind 8, out of the build): a video is a video, anything else an image. The media layout
     * that waited for the pick is selected, the pick goes to the layouts as its request, and the layouts' state
     * follows it (read after the media, so that the add-media button shows).
     */
    fun addLayoutMedia(uri: Uri) {
        val type = if (app.files.FileUtils.getMimeType(requireContext(), uri)?.startsWith("video/") == true) MediaType.Video else MediaType.Image
        viewModel.pendingLayout?.let { viewModel.selectEffect(it, imageLoader) }
        // Cleared right after use, so a later pick is not applied to the same layout again.
        viewModel.pendingLayout = null
        val manager = viewModel.overlayController
        CoroutineBuilders.launchJob(viewModel.viewModelScope, null, null, {
            Log.d("CameraLayoutsManager", "addMedia uri = $uri, type = $type, selected = ${manager.current()}")
            // The insertion runs under the view model's layoutRequestLock, a coroutine Mutex, so
            // it cannot interleave with other locked layout requests. The effect state is read
            // after it, so it reflects the inserted media.
            viewModel.layoutRequestLock.withLock { manager.insertMedia(layoutmedia.LayoutMedia(uri, type), imageLoader, viewModel.arEffectManager) }
            viewModel.updateEffectState(manager.current(), manager.current()?.mode)
        }, 3)
    }

    /**
     * Uses the same transaction pattern as openHandsFreeDialog, so back closes the PiP settings.
     */
    fun openPipSettings() {
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(PipSettingsDialog(), "PipSettingsDialog")
        transaction.addToBackStack("PipSettingsDialog")
        transaction.commit()
        viewModel.onUiEvent(
            PipSettingsOpened(
                OverlayState(
                    false, false, false, false, 0, false, false, 0, false, false, false, false, false,
                    false, 0, false, false, false, false, 16777215
                )
            )
        )
    }

    /**
     * While exposure is locked, the gesture area's exposure gesture is turned off, and unlocking
     * turns it back on.
     */
    fun setExposureLocked(locked: Boolean) {
        exposureLocked = locked
        binding.cameraOverlay.getMainBinding().controlsGestureArea.setExposureGestureEnabled(!locked)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the gallery-session overrides from onCreate() using the values saved there.
        // savedMaxDurationIndex must still be a valid index into maxDurationOptions.
        if (sessionType == SessionType.GALLERY_SESSION) {
            val vm = viewModel
            // Apart from the job from ViewModelJobs kind 4, this restores zoom, mic, speed and
            // maximum duration from the values the view model holds.
            CoroutineBuilders.launchJob(vm.viewModelScope, null, null, ViewModelJobs(4, null, vm), 3)
            com.bumptech.glide.CommonHelpers.pinchZoom = vm.savedZoom
            vm.cameraHolder.camera().setZoom(vm.savedZoom)
            vm.setMicMuted(!vm.savedMicEnabled)
            vm.speedLiveData.value = vm.lastSpeed
            // Example: options [15000, 60000] with a saved index of 1 restore 60000 ms to the
            // config, the duration controller and durationLiveData, the same three places onCreate
            // overrode.
            val maxDuration = (vm.config.videoDurations[vm.savedMaxDurationIndex] as Number).toLong()
            vm.config.maxRecordedTotalVideoDurationMs = maxDuration
            vm.durationController.setMaxDuration(maxDuration)
            vm.durationLiveData.value = maxDuration
            if (vm.savedEffectActive) {
                vm.applyEffect(vm.effectHandler.currentEffect)
            }
        }
        val vm = viewModel
        // The layout that waits for its gallery media goes on with the view model: the gallery replaces this screen,
        // and the camera that comes back takes the pick (addLayoutMedia).
        vm.pendingLayout = pendingItem
        // Zoom resets and the editor holder is released on every view destruction, not only in a
        // gallery session.
        vm.zoomLevel = 0
        vm.editorHolderRef.release()
        val camera = vm.cameraHolder.camera()
        Log.d("CameraSdkManager", "releaseSurface")
        val holder = camera.surfaceHolder
        if (holder != null) {
            // Removes the camera's own surface callback, added in onViewCreated. If the render
            // thread still exists, surfaceDestroyed is then called directly, because the callback
            // can no longer deliver it before the holder reference is dropped.
            holder.removeCallback(camera.surfaceCallback)
        }
        if (camera.renderThread != null) {
            camera.surfaceCallback.surfaceDestroyed(camera.surfaceHolder)
        }
        camera.surfaceHolder = null
        camera.frameListener = null
        // Paired with the registration of the same observer in onViewCreated(), so a recreated view does not
        // leave two attached.
        vm.cameraEvents.removeObserver(vm.cameraEventsObserver)
        vm.effectHandler.effectListener = null
        // Takes the overlay out of its container at view destruction, after the observers above
        // are detached.
        binding.cameraOverlayContainer.removeView(binding.cameraOverlay)
    }

    /**
     * Always makes the PiP visible. Its position changes only when withAnimation is true, and
     * before the first layout it waits for LayoutChangeAdapter on the next layout change.
     */
    fun showWeathermanAt(currentState: LayoutPosition, withAnimation: Boolean) {
        setWeathermanVisible(true)
        if (withAnimation) {
            val weatherman = binding.zoomPocWeathermanPip
            if (weatherman.isLaidOut && !weatherman.isLayoutRequested) {
                weatherman.setLayoutPosition(currentState)
                return
            }
            weatherman.addOnLayoutChangeListener(LayoutChangeAdapter(11, weatherman, currentState))
        }
    }

    override fun onDetach() {
        super.onDetach()
        hostActivity = null
        callback = null
        // These references are cleared here and set again in onAttach().
        galleryHandler = null
    }

    /**
     * Removes any dialog already shown under the same tag before showing a new one, so only one
     * reset dialog exists. The texts come from the reset dialog provider's context. Params go into
     * the arguments bundle under the class name. The four click lambdas are set on the instance
     * itself.
     */
    fun showResetDialog() {
        val negativeAction = ArgumentThunk(this, 9) as () -> Unit
        val positiveAction = ArgumentThunk(this, 10) as () -> Unit
        val shownAction = IndexedCallbacks(17) as () -> Unit
        val dismissAction = IndexedCallbacks(18) as () -> Unit
        val provider = viewModel.resetDialogProvider
        val fragmentManager = childFragmentManager
        val context = provider.context
        val previous = fragmentManager.findFragmentByTag("CameraResetDialogFragment")
        if (previous != null) {
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(previous)
            transaction.commit()
        }
        val title = AlertDialogTitleData(
            Objects.requireNonNull(context.getString(R.string.alert_reset_all_message)),
            ThemeAttrs.resolveDrawable(context, R.attr.alert_camera_reset_all)
        )
        val description = context.getString(R.string.alert_reset_all_desc)
        val startOver = context.getString(R.string.alert_reset_all_start_over)
        val positive = context.getString(R.string.alert_reset_all_positive)
        val negative = context.getString(R.string.alert_reset_all_negative)
        val params = Params(false, false, 85, title, description, startOver, positive, negative)
        val dialog = CameraResetDialog()
        dialog.arguments = bundleOf(Params::class.java.name to params)
        dialog.onResetClick = positiveAction
        dialog.onCancelClick = negativeAction
        dialog.onStartOverClick = shownAction
        dialog.onDismissClick = dismissAction
        dialog.show(fragmentManager, "CameraResetDialogFragment")
    }

    /**
     * Clears the effects adapter on every call. Type 1000 attaches an observer for color filters,
     * and type 1001 rebuilds and observes the AR effect names. Any other type only clears the list
     * before passing the state to the overlay. effectsPanelDetach removes the previous panel's
     * observer first, so one panel observer is attached at a time.
     */
    fun setCameraViewState(type: Int, state: CameraState) {
        val cameraBinding = binding
        val effectsAdapter = cameraBinding.cameraOverlay.effectsAdapter
        effectsAdapter.submitList(emptyList())
        if (type != 1000) {
            if (type == 1001) {
                val vm = viewModel
                val effectNames = vm.arEffectNames
                effectNames.value = emptyList<String>()
                val effectHandler = vm.effectHandler
                val availableEffects = effectHandler.availableEffects
                // MediatorLiveData.addSource throws when a source is added again with another
                // observer, so the old source is removed before it is re-added with this call's
                // names.
                effectNames.removeSource(availableEffects)
                val comparator = app.time.ValueLambda<String>(10)
                val effects = availableEffects.value as List<com.fenriro.sdk.core.effects.CheckableArEffect>?
                val names: List<String>
                if (effects != null) {
                    val ordered = ArrayList<String>()
                    names = ordered
                    // The current effect and the stored ones come first, the rest follow sorted
                    val pinned = mutableListOf(effectHandler.getCurrentEffect().name)
                    pinned.addAll(effectHandler.favoritesStorage.getNames())
                    ordered.addAll(pinned)
                    val rest = ArrayList<com.fenriro.sdk.core.effects.CheckableArEffect>()
                    for (effect in effects) {
                        if (!pinned.contains(effect.arEffect.name)) {
                            rest.add(effect)
                        }
                    }
                    val sorted = rest.sortedWith(ComparingAdapter(comparator, 2))
                    ordered.addAll(sorted.map { it.arEffect.name })
                } else {
                    names = emptyList()
                }
                val update = androidx.lifecycle.SwitchedCallback(27, effectNames, names)
                effectNames.addSource(availableEffects, ObserverAdapter(2, update))
                effectsPanelDetach?.invoke()
                val namesSource = com.bumptech.glide.MiscUtils.nonNullValues(vm.arEffectNames)
                val namesObserver = EffectsObservers(cameraBinding, state, 1)
                namesSource.observe(viewLifecycleOwner, namesObserver)
                effectsPanelDetach = { namesSource.removeObserver(namesObserver) }
            }
        } else {
            effectsPanelDetach?.invoke()
            val filtersSource = com.bumptech.glide.MiscUtils.nonNullValues(viewModel.colorFilters)
            val filtersObserver = EffectsObservers(cameraBinding, state, 0)
            filtersSource.observe(viewLifecycleOwner, filtersObserver)
            effectsPanelDetach = { filtersSource.removeObserver(filtersObserver) }
        }
        cameraBinding.cameraOverlay.setCameraViewState(state)
    }

    override fun onPause() {
        val cameraBinding = binding
        // Paired with the addView in onResume(); the view from getView is taken off the container on
        // every pause.
        cameraBinding.cameraOverlayContainer.removeView(overlaysManager.getView(requireContext()))
        super.onPause()
        Log.d("CameraFragment", "onPause")
        // Hides the preview surface and the overlay, which onResume shows again.
        cameraBinding.zoomPocSurface.visibility = View.GONE
        cameraBinding.cameraOverlay.visibility = View.GONE
        val vm = viewModel
        val camera = vm.cameraHolder.camera()
        val handler = camera.getRenderHandler()
        if (handler != null) {
            // Sends render message 6 and pauses frame capture. pendingUpdate goes false, undoing
            // what startCameraIfGranted set, and cameraActiveState becomes false.
            handler.sendMessage(handler.obtainMessage(6))
        }
        camera.frameCapturerRef.playbackPause()
        camera.pendingUpdate = false
        vm.cameraActiveState.value = false
        // In VIDEO mode, leaving the screen stops any recording.
        if (viewModel.currentMode() == StandardRecordMode.VIDEO) {
            viewModel.stopRecording()
        }
    }

    fun showPremiumFeature(premiumLimitation: PremiumLimitation) {
        val banner = viewModel.premiumBanner
        // The banner gets only a weak reference to the context, plus the child fragment manager
        // and three callbacks for click, close and shown.
        val reference = WeakReference(getContext())
        val fragmentManager = childFragmentManager
        val onClicked = IndexedCallbacks(14)
        val onClosed = IndexedCallbacks(15)
        val onShown = IndexedCallbacks(16)
        banner.show(reference, fragmentManager, premiumLimitation, onClicked, onClosed, onShown)
    }

    fun setWeathermanVisible(isVisible: Boolean) {
        binding.zoomPocWeathermanPip.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        val cameraBinding = binding
        // Paired with the removal in onPause(). ViewGroup.addView throws IllegalStateException for a
        // view that still has a parent.
        cameraBinding.cameraOverlayContainer.addView(overlaysManager.getView(requireContext()))
        super.onResume()
        Log.d("CameraFragment", "onResume")
        val vm = viewModel
        // Recomputed on every resume, so the flag follows sessionType even when the view model
        // outlived an earlier screen.
        vm.isGallerySession = sessionType == SessionType.GALLERY_SESSION
        // Reloads the gallery preview on the IO dispatcher only when the preview state says one is
        // available.
        if (viewModel.galleryPreviewState.value is PreviewAvailable) {
            val vm1 = viewModel
            val loader = imageLoader
            CoroutineBuilders.launchJob(
                vm1.viewModelScope,
                AppDispatchers.provider.io,
                null,
                PreviewLoadingJob(null, vm1, loader),
                2
            )
        }
        val activity = requireActivity()
        val permissions = AppUi.cameraPermissions
        // With camera permissions granted, the camera starts at once. When the platform says a
        // rationale should be shown, an info dialog with an allow button is shown instead.
        // Otherwise the activity's permission launcher asks directly, and the camera starts later
        // through its result.
        if (AppUi.areAllGranted(activity, permissions)) {
            startCameraIfGranted(true)
        } else {
            val creationActivity = requireActivity() as VideoCreationActivity
            if (AppUi.shouldShowRationale(creationActivity, permissions)) {
                val fragmentManager = creationActivity.supportFragmentManager
                val message = creationActivity.getString(R.string.permission_camera_description_message)
                val allow = creationActivity.getString(R.string.permission_dialog_allow)
                app.stories.InfoAlertDialogFragment.show(fragmentManager, message, allow, ActivityCallbacks(creationActivity, 10), null)
            } else {
                creationActivity.cameraPermissionLauncher.launch(permissions)
            }
        }
        cameraBinding.zoomPocSurface.visibility = View.VISIBLE
        cameraBinding.cameraOverlay.visibility = View.VISIBLE
        val vm2 = viewModel
        // An effect that was active when paused is resumed after the camera start.
        if (vm2.hasActiveEffect()) {
            vm2.effectHandler.resumeEffect()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        Log.d("CameraFragment", "onViewCreated")
        // Fixes the timeline mode from the current maximum duration. A later change to the maximum
        // does not rebuild it here.
        timeLineMode = TimeLineMode(viewModel.maxDuration())
        val cameraBinding = binding
        val vm = viewModel
        val surfaceView = cameraBinding.zoomPocSurface
        var initialEffect = getInitialEffect()
        val host = hostActivity
        // The editor-session flag comes from the host activity's view model. Without a host it is
        // false.
        val editorSession = if (host != null) {
            (host as VideoCreationActivity).viewModel.isEditorSession()
        } else {
            false
        }
        val reference = WeakReference(this)
        vm.isEditorSession = editorSession
        val layoutsController = vm.overlayController
        val effectsConfig = EffectsConfigHolder.getConfig()
        val layoutModes = layoutsController.activeModes
        // The layout modes are cleared and refilled on each view creation. SOLO and SPOTLIGHT are
        // added only when layouts are enabled. With none enabled the list stays empty and
        // openLayoutsDialog refuses to open.
        layoutModes.clear()
        if (effectsConfig.layoutsEnabled) {
            if (effectsConfig.soloEnabled) {
                layoutModes.add(CaptureMode.SOLO)
            }
            if (effectsConfig.spotlightEnabled) {
                layoutModes.add(CaptureMode.SPOTLIGHT)
            }
        }
        vm.showDefaultState()
        // Two surface callbacks go on the holder: SurfaceCallbacks kind 2 and the camera's own.
        // onDestroyView removes only the camera's own.
        surfaceView.holder.addCallback(SurfaceCallbacks(vm, 2))
        val camera = vm.cameraHolder.camera()
        val holder = surfaceView.holder
        camera.surfaceHolder = holder
        holder.addCallback(camera.surfaceCallback)
        val surface = surfaceView.holder.surface
        camera.surface = surface
        camera.previewSize = vm.sizeProvider.size
        val cameraSettings = vm.config.cameraFpsMode
        camera.fpsMode = cameraSettings
        val handler = camera.getRenderHandler()
        if (handler != null) {
            // The FPS mode is stored on the camera first and sent as message 15 only when the
            // render handler exists.
            handler.sendMessage(handler.obtainMessage(15, cameraSettings))
        }
        camera.listener = vm.getPreviewListener()
        camera.frameListener = vm.frameCallback
        val frameSetting = vm.facingLiveData.value
        val frameValue = frameSetting?.facing ?: 0
        // An unset facing, or a value of 0, is passed to the camera as 3 (back).
        camera.setMode(if (frameValue == 0) 3 else frameValue)
        val renderOptions = vm.renderOptions
        val renderMode = renderOptions?.mode ?: RenderMode.DEFAULT
        camera.pipSourceParams = renderMode
        val renderHandler = camera.getHandler()
        if (renderHandler != null) {
            // The render mode, DEFAULT when no render options exist, goes to the camera's other
            // handler as message 21.
            renderHandler.sendMessage(renderHandler.obtainMessage(21, renderMode))
        }
        CoroutineBuilders.launchJob(
            vm.viewModelScope,
            AppDispatchers.provider.io,
            null,
            CameraSetupJob(1, null, vm),
            2
        )
        vm.cameraEvents.observeForever(vm.cameraEventsObserver)
        // Paired with its clearing in onDestroyView(): the effect that the returning surface loads anew is announced
        // (its command provider posted), so the layouts' background is applied to it.
        vm.effectHandler.effectListener = app.camera.ar.EffectActivatedListener2(vm.effectHandler)
        if (vm.isReactMode()) {
            initialEffect = if (initialEffect != null) {
                // In react mode, the initial effect becomes the "camera_pip" request with the same
                // enabled flag, and a null effect stays null.
                EffectRequest("camera_pip", initialEffect.enabled)
            } else {
                null
            }
        }
        vm.applyInitialEffect(initialEffect)
        // pendingRestart is a one-shot flag: it is cleared before the ViewModelJobs kind 2 job is
        // launched, so a second view creation does not repeat the job.
        if (vm.pendingRestart) {
            vm.pendingRestart = false
            CoroutineBuilders.launchJob(vm.viewModelScope, null, null, ViewModelJobs(2, null, vm), 3)
        }
        vm.flashStateFlowRef.onStart(reference)

        val overlay = binding.cameraOverlay
        overlay.setupRecordModes(viewModel.availableModes())
        val overlayBinding = overlay.getMainBinding()
        val vm1 = viewModel
        val mainConfig = EffectsConfigHolder.getConfig()
        val mainFeatureList = ArrayList<Feature>()
        for (feature in vm1.config.leftContainerFeatures) {
            // A feature is kept only if it passes three checks. PIP needs react mode, LAYOUTS is
            // dropped in react mode, and the feature must be available under the effects config.
            // Example: in react mode, [PIP, LAYOUTS, SPEED] becomes [PIP, SPEED] when both are
            // available.
            val allowed = when (feature) {
                Feature.PIP -> vm1.isReactMode()
                else -> true
            }
            if (feature == Feature.LAYOUTS && vm1.isReactMode() || !allowed || !feature.isAvailable(mainConfig)) {
                continue
            }
            mainFeatureList.add(feature)
        }
        val vm2 = viewModel
        val sideConfig = EffectsConfigHolder.getConfig()
        val sideFeatureList = ArrayList<Feature>()
        for (feature in vm2.config.rightContainerFeatures) {
            val allowed = when (feature) {
                Feature.PIP -> vm2.isReactMode()
                else -> true
            }
            if (feature == Feature.LAYOUTS && vm2.isReactMode() || !allowed || !feature.isAvailable(sideConfig)) {
                continue
            }
            sideFeatureList.add(feature)
        }
        val mainContainer = overlayBinding.effectSliderRow
        val sideContainer = overlayBinding.iconsContainer
        // Both containers are emptied before the filtered features are added, so they hold only
        // the views built from these lists.
        mainContainer.removeAllViews()
        sideContainer.removeAllViews()
        for (feature in mainFeatureList) {
            overlayBinding.effectSliderRow.addView(overlay.createFeatureView(feature, true))
        }
        for (feature in sideFeatureList) {
            sideContainer.addView(overlay.createFeatureView(feature, false))
        }
        val speed = Feature.SPEED
        // The speed picker, the timer icon and the PiP icon are set up only when their feature
        // appears in either column. The PiP starts on its first icon and not activated.
        if (mainFeatureList.contains(speed) || sideFeatureList.contains(speed)) {
            overlay.setupSpeedPicker()
        }
        val timer = Feature.TIMER
        if (mainFeatureList.contains(timer) || sideFeatureList.contains(timer)) {
            val timerIcon = overlay.getTimerIconRes()
            if (timerIcon != null) {
                val icon = timerIcon.toInt()
                val timerView = overlay.getTimerView()
                if (timerView != null) {
                    timerView.setImageResource(icon)
                }
            }
        }
        val pip = Feature.PIP
        if (mainFeatureList.contains(pip) || sideFeatureList.contains(pip)) {
            val pipView = overlay.getPipView()
            if (pipView != null) {
                pipView.setImageResource(overlay.pipIcons[0])
                pipView.isActivated = false
            }
        }
        // rightFeaturesExpanded ends up false only when every feature sits in the side column.
        val onlySideFeatures = mainFeatureList.isEmpty() && !sideFeatureList.isEmpty()
        overlay.rightFeaturesExpanded = !onlySideFeatures
        // More than five side-only features get an extra chevron view at the end of the side
        // column, wired to ExpandClickListener, followed by updateRightFeaturesExpandState with
        // pendingFlag.
        if (onlySideFeatures && sideFeatureList.size > 5) {
            val context = overlay.context
            val inflater = LayoutInflater.from(context)
            val rootView = inflater.inflate(R.layout.view_camera_feature_right, overlay, false)
                ?: throw NullPointerException("rootView")
            val expandView = rootView as TitledImageView
            expandView.id = R.id.camera_feature_right_expand
            expandView.setImageResource(R.drawable.ic_chevron_bottom)
            com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(expandView.getImageView(), ExpandClickListener(overlay, 0))
            com.google.android.gms.internal.play_billing.AppHelpers.setOnClickListener(expandView.getTitleView(), ExpandClickListener(overlay, 1))
            sideContainer.addView(expandView)
            overlay.updateRightFeaturesExpandState(overlay.pendingFlag, false)
        }
        if (onlySideFeatures) {
            // With side features only, featureViewsReady is cleared and hideRightFeaturesRunnable is
            // posted to run 2500 ms later.
            overlay.featureViewsReady = false
            overlay.mainHandler.postDelayed(overlay.hideRightFeaturesRunnable, 2500L)
        }
        overlay.setSupportsTopAddAudio(viewModel.config.supportsTopAddAudio)
        overlay.setSupportsPip(viewModel.isReactMode())
        overlay.setSupportsMultiRecords(viewModel.config.supportsMultiRecords)
        val vm3 = viewModel
        overlay.setSupportsExternalMusic(vm3.config.supportsExternalMusic && !vm3.isReactMode())
        overlay.setSupportsAudioForPhoto(viewModel.config.supportsAudioForPhoto)
        val vm4 = viewModel
        val type = sessionType
        overlay.setSupportsGallery(
            vm4.config.supportsGallery && vm4.isGalleryAvailable && type != SessionType.GALLERY_SESSION
        )
        overlay.setSupportsMaxDurationSwitcher(viewModel.config.supportsVideoDurationSwitcher)
        overlay.setLutIntensityEnabled(false)
        val intervalHandler: Lazy<ActionPerIntervalHandler> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED, FragmentFactories(this, 0) as () -> ActionPerIntervalHandler)
        // The same handler instance goes to the overlay and to every throttled click set below.
        overlay.setActionPerIntervalHandler(intervalHandler.value)
        val mainBinding = overlay.getMainBinding()
        val flipView = overlay.getFlipView()
        if (flipView != null) {
            val imageView = flipView.getImageView()
            if (imageView != null) {
                // Each feature view gets one throttled callback on its image and another on its
                // title, with separate kinds. Both parts of a control respond to clicks.
                ClickExtensions.setThrottledClick(imageView, intervalHandler.value, CameraFragmentCallbacks(this, 4))
            }
        }
        val flipView1 = overlay.getFlipView()
        if (flipView1 != null) {
            val titleView = flipView1.getTitleView()
            if (titleView != null) {
                ClickExtensions.setThrottledClick(titleView, intervalHandler.value, CameraFragmentCallbacks(this, 12))
            }
        }
        val flashlightView = overlay.getFlashlightView()
        if (flashlightView != null) {
            val imageView = flashlightView.getImageView()
            if (imageView != null) {
                ClickExtensions.setThrottledClick(imageView, intervalHandler.value, CameraFragmentCallbacks(this, 19))
            }
        }
        val flashlightView1 = overlay.getFlashlightView()
        if (flashlightView1 != null) {
            val titleView = flashlightView1.getTitleView()
            if (titleView != null) {
                ClickExtensions.setThrottledClick(titleView, intervalHandler.value, CameraFragmentCallbacks(this, 20))
            }
        }
        val micView = overlay.getMicView()
        if (micView != null) {
            val imageView = micView.getImageView()
            if (imageView != null) {
                ClickExtensions.setThrottledClick(imageView, intervalHandler.value, CameraFragmentCallbacks(this, 21))
            }
        }
        val micView1 = overlay.getMicView()
        if (micView1 != null) {
            val titleView = micView1.getTitleView()
            if (titleView != null) {
                ClickExtensions.setThrottledClick(titleView, intervalHandler.value, CameraFragmentCallbacks(this, 22))
            }
        }
        val addSoundTopView = overlay.getAddSoundTopView()
        if (addSoundTopView != null) {
            ClickExtensions.setThrottledClick(addSoundTopView, intervalHandler.value, CameraFragmentCallbacks(this, 23))
        }
        // The names are the first commit's: its "audioContainer" opens the gallery (kind 14) and shows the gallery's
        // placeholder (CameraStateObserver kind 5), its "galleryButton" is the music's delete button, which clears the
        // picked track (kind 24); the music button itself (controlsQuickActionMain) opens the picker (kind 23).
        val galleryButton = mainBinding.controlsQuickAction3Title
        val audioContainer: View = mainBinding.controlsQuickAction3
        val closeButton = mainBinding.controlsQuickAction1
        val tabLayout = mainBinding.filterTabs
        ClickExtensions.setThrottledClick(galleryButton, intervalHandler.value, CameraFragmentCallbacks(this, 24))
        val layoutsView = overlay.getLayoutsView()
        if (layoutsView != null) {
            val imageView = layoutsView.getImageView()
            if (imageView != null) {
                ClickExtensions.setThrottledClick(imageView, intervalHandler.value, CameraFragmentCallbacks(this, 25))
            }
        }
        val layoutsView1 = overlay.getLayoutsView()
        if (layoutsView1 != null) {
            val titleView = layoutsView1.getTitleView()
            if (titleView != null) {
                ClickExtensions.setThrottledClick(titleView, intervalHandler.value, CameraFragmentCallbacks(this, 26))
            }
        }
        val beautyView = overlay.getBeautyView()
        if (beautyView != null) {
            val imageView = beautyView.getImageView()
            if (imageView != null) {
                ClickExtensions.setThrottledClick(imageView, intervalHandler.value, BeautyClickHandlers(this, mainBinding, 0))
            }
        }
        val beautyView1 = overlay.getBeautyView()
        if (beautyView1 != null) {
            val titleView = beautyView1.getTitleView()
            if (titleView != null) {
                ClickExtensions.setThrottledClick(titleView, intervalHandler.value, BeautyClickHandlers(this, mainBinding, 1))
            }
        }
        val colorFiltersView = overlay.getColorFiltersView()
        if (colorFiltersView != null) {
            val imageView = colorFiltersView.getImageView()
            if (imageView != null) {
                ClickExtensions.setThrottledClick(imageView, intervalHandler.value, CameraFragmentCallbacks(this, 6))
            }
        }
        val colorFiltersView1 = overlay.getColorFiltersView()
        if (colorFiltersView1 != null) {
            val titleView = colorFiltersView1.getTitleView()
            if (titleView != null) {
                ClickExtensions.setThrottledClick(titleView, intervalHandler.value, CameraFragmentCallbacks(this, 7))
            }
        }
        val masksView = overlay.getMasksView()
        if (masksView != null) {
            val imageView = masksView.getImageView()
            if (imageView != null) {
                ClickExtensions.setThrottledClick(imageView, intervalHandler.value, CameraFragmentCallbacks(this, 8))
            }
        }
        val masksView1 = overlay.getMasksView()
        if (masksView1 != null) {
            val titleView = masksView1.getTitleView()
            if (titleView != null) {
                ClickExtensions.setThrottledClick(titleView, intervalHandler.value, CameraFragmentCallbacks(this, 9))
            }
        }
        // This label uses a plain click listener, so unlike the controls around it, it is not
        // throttled.
        mainBinding.controlsQuickAction3Label.setOnClickListener(ViewClickListener(this, 4))
        // The layouts' right actions: the colour layout's colour (the colour picker), the media layout's add-media (the
        // gallery again).
        ClickExtensions.setThrottledClick(mainBinding.controlsMusicIcon, intervalHandler.value, CameraFragmentCallbacks(this, 29))
        ClickExtensions.setThrottledClick(mainBinding.controlsModeIcon, intervalHandler.value, CameraFragmentCallbacks(this, 30))
        ClickExtensions.setThrottledClick(
            mainBinding.controlsRecordButtonIcon,
            intervalHandler.value,
            androidx.lifecycle.SwitchedCallback(25, this, overlay)
        )
        val tabCount = tabLayout.tabCount
        for (index in 0 until tabCount) {
            val tab = tabLayout.getTabAt(index)
            if (tab != null) {
                // Clears the tooltip on each mode tab.
                TooltipCompat.setTooltipText(tab.view, null)
            }
        }
        val onTabSelected = CameraFragmentCallbacks(this, 10)
        // Earlier tab listeners are cleared first, so only this adapter reacts to tab selection.
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.addOnTabSelectedListener(TabSelectedAdapter(onTabSelected, 2))
        val vm5 = viewModel
        val modeIndex = vm5.availableModes().indexOf(vm5.currentMode())
        // Selects the tab of the current mode, or the first tab when the mode is not among the
        // available ones (index −1).
        val selectedTab = tabLayout.getTabAt(if (modeIndex < 0) 0 else modeIndex)
        if (selectedTab != null) {
            // A tab without a parent TabLayout throws IllegalArgumentException here.
            val parentLayout = selectedTab.parent ?: throw IllegalArgumentException("Tab not attached to a TabLayout")
            parentLayout.selectTab(selectedTab, true)
        }
        ClickExtensions.setThrottledClick(mainBinding.controlsQuickAction2Icon, intervalHandler.value, CameraFragmentCallbacks(this, 11))
        ClickExtensions.setThrottledClick(closeButton, intervalHandler.value, CameraFragmentCallbacks(this, 13))
        if (sessionType == SessionType.GALLERY_SESSION) {
            // A gallery session hides the audio container, turns off external music and shows the
            // close icon on quick action 1. The audio container still gets its click handler
            // afterwards.
            audioContainer.visibility = View.GONE
            Log.d("CameraOverlayView", "hideAudioContainer")
            overlay.setSupportsExternalMusic(false)
            overlay.invalidateAudioContainer(false)
            overlayBinding.controlsQuickAction1.setImageResource(R.drawable.ic_camera_close)
        }
        ClickExtensions.setThrottledClick(audioContainer, intervalHandler.value, CameraFragmentCallbacks(this, 14))
        val speedTitleView = overlay.getSpeedTitleView()
        if (speedTitleView != null) {
            val imageView = speedTitleView.getImageView()
            if (imageView != null) {
                ClickExtensions.setThrottledClick(imageView, intervalHandler.value, CameraFragmentCallbacks(this, 15))
            }
        }
        val speedTitleView1 = overlay.getSpeedTitleView()
        if (speedTitleView1 != null) {
            val titleView = speedTitleView1.getTitleView()
            if (titleView != null) {
                ClickExtensions.setThrottledClick(titleView, intervalHandler.value, CameraFragmentCallbacks(this, 16))
            }
        }
        val timerView = overlay.getTimerView()
        if (timerView != null) {
            ClickExtensions.setThrottledClick(timerView.getImageView(), intervalHandler.value, TimerClickHandlers(this, timerView, 0))
            ClickExtensions.setThrottledClick(timerView.getTitleView(), intervalHandler.value, TimerClickHandlers(this, timerView, 1))
        }
        val pipView = overlay.getPipView()
        if (pipView != null) {
            val imageView = pipView.getImageView()
            if (imageView != null) {
                ClickExtensions.setThrottledClick(imageView, intervalHandler.value, CameraFragmentCallbacks(this, 17))
            }
        }
        val pipView1 = overlay.getPipView()
        if (pipView1 != null) {
            val titleView = pipView1.getTitleView()
            if (titleView != null) {
                ClickExtensions.setThrottledClick(titleView, intervalHandler.value, CameraFragmentCallbacks(this, 18))
            }
        }
        val configBinding = overlay.getConfigBinding()
        ClickExtensions.setThrottledClick(mainBinding.controlsQuickAction1Title, intervalHandler.value, ConfigClickHandlers(configBinding, 0))
        ClickExtensions.setThrottledClick(configBinding.effectIcon, intervalHandler.value, ConfigClickHandlers(configBinding, 1))
        overlay.setRecordingRemainingTimeCountdownType(viewModel.config.remainingTimeCountdownType)
        val mode = LazyThreadSafetyMode.SYNCHRONIZED
        overlay.setRecordingAnimationProvider(lazy(mode, FragmentFactories(this, 1)).value as CameraOption)
        overlay.setTimerAnimationProvider(lazy(mode, FragmentFactories(this, 2)).value as CameraControl)
        overlay.setTimerUpdateProvider(lazy(mode, FragmentFactories(this, 3)).value as TimerUpdateProvider)
        overlay.setTimerStateProvider(viewModel.draftRepository)
        overlay.setTimerActionProvider(viewModel.timerActionProvider)
        if (overlay.getTimerView() != null) {
            val timerStateProvider = viewModel.draftRepository
            // When a timer view exists, timerEvent starts on the first duration option, and stays
            // unchanged when there are no options.
            val firstOption = timerStateProvider.durations.firstOrNull()
            if (firstOption != null) {
                val vm6 = viewModel
                vm6.timerEvent.value = firstOption
            }
        }
        overlay.setImageLoader(imageLoader)
        overlay.setDurationFormatter(galleryDurationFormatter)
        overlay.setTimeLineDurationFormatter(timelineDurationFormatter)
        overlay.setTimeLineMode(timeLineMode)
        val closeDescription = overlay.context.getString(R.string.control_description_camera_normal_close)
        closeButton.setDescription(closeDescription)
        overlay.setActionCallback(overlayActionCallback)
        val vm7 = viewModel
        val config = pipConfig
        // PiP settings open by themselves only in react mode, when the config asks for it and the
        // view model still has pipSettingsPending. The flag is cleared first, so a recreated view
        // does not open them again.
        if (vm7.isReactMode() && config != null && config.openSettingsOnStart && vm7.pipSettingsPending) {
            vm7.pipSettingsPending = false
            openPipSettings()
        }
        cameraBinding.cameraOverlay.setCheckedEffectActionCallback(checkedEffectCallback)
        // Every observer below is bound to viewLifecycleOwner, so LiveData detaches it when the
        // view is destroyed and a recreated view attaches a fresh set.
        viewModel.recordingEvents.observe(viewLifecycleOwner, FragmentObservers(this, 5))
        viewModel.dialogEvents.observe(viewLifecycleOwner, FragmentObservers(this, 6))
        viewModel.recordButtonState.observe(viewLifecycleOwner, CameraEventObserver(0, cameraBinding, this))
        val errorMessages = viewModel.selectedTrackLiveData
        val owner = viewLifecycleOwner
        val onError = CameraFragmentCallbacks(this, 0)
        errorMessages.observe(owner, androidx.lifecycle.LambdaObserver(15, onError))
        viewModel.timelineState.observe(viewLifecycleOwner, CameraEventObserver(1, cameraBinding, this))
        viewModel.reactMicHint.observe(viewLifecycleOwner, FragmentObservers(this, 7))
        viewModel.overlayVisibility.observe(viewLifecycleOwner, CameraEventObserver(2, cameraBinding, this))
        viewModel.restrictedFeatureEvent.observe(viewLifecycleOwner, FragmentObservers(this, 8))
        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.durationState).observe(viewLifecycleOwner, BindingObservers(cameraBinding, 0))
        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.durationLiveData).observe(viewLifecycleOwner, BindingStateObservers(cameraBinding, this))
        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.flashAvailability).observe(viewLifecycleOwner, BindingObservers(cameraBinding, 7))
        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.cameraFacing).observe(viewLifecycleOwner, BindingObservers(cameraBinding, 8))
        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.zoomAvailability).observe(viewLifecycleOwner, BindingObservers(cameraBinding, 9))
        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.exposureState).observe(viewLifecycleOwner, BindingObservers(cameraBinding, 10))
        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.progressState).observe(viewLifecycleOwner, BindingStateObservers(2, cameraBinding, this))
        viewModel.recordModeState.observe(viewLifecycleOwner, BindingLiveDataObservers(cameraBinding, 1))
        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.galleryPreviewState).observe(viewLifecycleOwner, CameraFragmentCallbacks(this, 1))
        viewModel.audioState.observe(viewLifecycleOwner, BindingLiveDataObservers(cameraBinding, 2))
        viewModel.beautyState.observe(viewLifecycleOwner, FragmentObservers(this, 4))
        viewModel.effectsVisibility.observe(viewLifecycleOwner, BindingLiveDataObservers(cameraBinding, 0))
        val currentBinding = binding
        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.masksState).observe(viewLifecycleOwner, BindingObservers(currentBinding, 1))
        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.colorFilterState).observe(viewLifecycleOwner, BindingObservers(currentBinding, 2))
        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.panelState).observe(viewLifecycleOwner, BindingStateObservers(1, currentBinding, this))
        viewModel.handsFreeState.observe(viewLifecycleOwner, FragmentObservers(this, 0))
        viewModel.pipState.observe(viewLifecycleOwner, FragmentObservers(this, 1))
        viewModel.layoutState.observe(viewLifecycleOwner, FragmentObservers(this, 2))
        viewModel.timerState.observe(viewLifecycleOwner, FragmentObservers(this, 3))
        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.facingLiveData).observe(viewLifecycleOwner, BindingObservers(currentBinding, 3))
        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.speedLiveData).observe(viewLifecycleOwner, BindingObservers(currentBinding, 4))
        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.flashState).observe(viewLifecycleOwner, BindingObservers(currentBinding, 5))
        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.micMuted).observe(viewLifecycleOwner, BindingObservers(currentBinding, 6))
        // Only ordinal 1 reads an audio track from the arguments under "EXTRA_AUDIO_TRACK_DATA"
        // and applies it. Other known ordinals do nothing, and an unknown ordinal throws
        // NoWhenBranchMatchedException.
        when (sessionType.ordinal) {
            0 -> Unit
            1 -> applyAudioTrack(requireArguments().getParcelable<AudioTrackData>("EXTRA_AUDIO_TRACK_DATA"))
            2 -> Unit
            else -> throw NoWhenBranchMatchedException()
        }
        val speedOverlay = cameraBinding.cameraOverlay
        val recordSpeed = viewModel.currentSpeed()
        speedOverlay.setSpeed(SpeedConversions.toOverlaySpeed(recordSpeed))
        cameraBinding.cameraOverlay.setCameraGestureCallback(cameraGestureCallback)
        val cameraActive = viewModel.cameraActiveState
        val owner1 = viewLifecycleOwner
        val onCameraActive = CameraFragmentCallbacks(this, 2)
        cameraActive.observe(owner1, androidx.lifecycle.LambdaObserver(15, onCameraActive))
        val selectedLayout = viewModel.overlayController.selectedLayout
        val owner2 = viewLifecycleOwner
        val onLayoutSelected = CameraFragmentCallbacks(this, 5)
        selectedLayout.observe(owner2, androidx.lifecycle.LambdaObserver(15, onLayoutSelected))
        val host1 = hostActivity
        // The host activity is told once the view, observers and handlers are in place.
        if (host1 != null) {
            (host1 as VideoCreationActivity).onCameraViewCreated()
        }
        cameraBinding.zoomPocWeathermanPip.setCallback(cameraOverlayActionCallback)
        cameraBinding.zoomPocWeathermanPip.setOnLayoutChanged(ArgumentThunk(this, 5))
        val startedJob = LifecycleJob(this, null, 11)
        // LifecycleJob kind 11 is launched through launchOnLifecycle with the STARTED state.
        launchOnLifecycle(androidx.lifecycle.Lifecycle.State.STARTED, startedJob)
    }

    /**
     * Example: a "file:" URI the app can read goes straight to validation. A content URI, or an
     * unreadable file, needs the music player's permission, and without it the track is cleared. A
     * track that fails validation against the minimum chunk gets a snackbar when a message exists
     * and leaves the current track in place. A null track clears the current one.
     */
    override fun applyAudioTrack(track: AudioTrackData?) {
        var canRead = false
        if (track != null) {
            val uri = track.localUri
            if (uri != null && URLUtil.isFileUrl(uri.toString())) {
                canRead = uri.toFile().canRead()
            }
        }
        if (track != null) {
            if (!canRead) {
                val vm = viewModel
                val activity = requireActivity()
                if (!vm.musicPlayer.isGranted(activity)) {
                    viewModel.setAudioTrack(null)
                    return
                }
            }
            val result = viewModel.audioValidator.validate(track.localUri, viewModel.config.minRecordedChunkVideoDurationMs)
            if (result != AudioValidationResult.ACCEPTABLE) {
                val message = android.support.v4.media.session.b_2.v(result, requireContext())
                if (message != null) {
                    AppUi.createSnackbar(binding.cameraOverlayContainer, message)
                }
                return
            }
            viewModel.setAudioTrack(track)
            return
        }
        viewModel.setAudioTrack(null)
    }

    // A music track picked from a source (the picker's result or a track handed back at once)
    // is applied as any audio track is.
    fun onTrackPicked(track: AudioTrackData?) = applyAudioTrack(track)

    // Goes on with the recorded clips (the done button, a segment that reaches the limit, a saved
    // gallery item): showIntensityPanel hands the records on.
    fun confirmSelection() = showIntensityPanel()

    // The gallery request that a gallery result is handed on with (a layout's gallery pick sets
    // the view model's layouts request type).
    var galleryState: GalleryRequestType by this::galleryRequestType

    // The image loading under the name the layout colour pick (EditorDispatcher.onColorSelected) hands it on by.
    fun imageLoading(): ImageLoading = imageLoader

    /**
     * Returns the same itemFilter callbacks object, typed as a one-argument function.
     */
    fun getWindowInsetsListener(): Function1<*, *> = itemFilter

    // The names the camera's Java observers and thunks call (CameraEventObserver, CameraStateObserver, ArgumentThunk):
    // the tab colour, a recorded item added as a segment,
    // the host as the screen contract (set and cleared with hostActivity), and the PiP config's and the arguments' lazies.
    fun updateTabTextColor(disabled: Boolean) = setTabTextColor(disabled)

    fun addSegment(media: RecordedMedia) = addRecord(media)

    /** A recorded item joined the records (CameraStateObserver kind 2): the controls follow them (clips, next). */
    fun onLaunched() = viewModel.updateUiState()

    /**
     * Set in onAttach only when the host is also a ScreenContract, and cleared in onDetach
     * together with hostActivity.
     */
    @JvmField
    var callback: ScreenContract? = null

    @JvmField
    val recordingStateLazy: Lazy<PipConfig?> = lazy(LazyThreadSafetyMode.NONE) { pipConfig }

    @JvmField
    val lazyFlow: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE) { cameraArguments }

    override fun screenName(): String = "camera"

    /**
     * Only the overlay container is listed for window insets.
     */
    override fun insetViews(): Sequence<View> = sequenceOf(binding.cameraOverlayContainer)

    /**
     * A grant first resumes a pending gallery request if the permission state holds one. Request
     * ordinals 2 and 3 log and return without reopening. Ordinals 0, 1, 4 and 5 reopen the gallery
     * with the same type, and only on a grant. Any other ordinal throws.
     */
    override fun onGalleryPermissionsGranted(granted: Boolean) {
        Log.d("CameraFragment", "onGalleryPermissionsGranted = $galleryRequestType, granted = $granted")
        if (granted) {
            val state = viewModel.galleryPermissionState
            val request = if (state is PendingGalleryRequest) state else null
            if (request != null) {
                request.resume()
            }
        }
        when (galleryRequestType.ordinal) {
            0, 1 -> Unit
            2, 3 -> {
                Log.w("CameraFragment", "Unhandled state - $galleryRequestType", null)
                return
            }
            4, 5 -> Unit
            else -> throw NoWhenBranchMatchedException()
        }
        if (granted) {
            openGallery(galleryRequestType)
        }
    }

    /**
     * Also what handleBackPressed calls when a panel is open, so back closes the panel by
     * returning to the default state.
     */
    override fun refreshState() {
        viewModel.showDefaultState()
    }

    /**
     * The companion is both a SessionFactory and a CameraFragmentFactory. FACTORY exposes it as a
     * static field for Java callers.
     */
    companion object : SessionFactory(), CameraFragmentFactory {
        /** The companion as the editor's Java callbacks read it (EditorLambda2). */
        @JvmField val FACTORY: CameraFragmentFactory = this
    }
}
