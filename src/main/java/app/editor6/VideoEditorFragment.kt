/*
 * Hosts the video editor's overlay view and connects it to the editor view model's player, effects
 * controller and LiveData across the fragment lifecycle. onCreateView builds the binding around
 * the overlay. onViewCreated attaches the session, builds the player, configures the overlay's
 * tools and registers the observers. onStart launches the start job and observes the effects, and
 * onStop releases the player and removes those observers again. onDestroyView drops the binding,
 * and onDestroy posts a summary of which effects exist before it empties the controller. Stickers,
 * images and edited texts reach the player through the effects controller and, for stickers and
 * texts, also through the objectEffects set.
 */
package app.editor6

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.ParcelUuid
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.lifecycle.Lifecycle
import app.stories.BaseStoriesFragment
import app.stories.ConsumableValue as Event
import app.stories.TrackListener
import androidx.core.os.bundleOf
import drafts.VideoEditorBridge
import captions.CaptionsChecker
import app.captions3.CaptionsStatus
import flutter.bridge.ChannelHandler
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import com.circliva.circliva.R
import app.coordinates.applyTransform
import coordinates.EffectCoordinates
import coroutines.CoroutineLauncher as CoroutineLaunchers
import app.layout.TwoViewBinding
import app.loading.DefaultLayoutAction as DialogCallbacks
import app.dialog.AlertDialogHelper as DialogLauncher
import app.editor.bridge.EditorDispatcher
import dispatchers.AppDispatchers
import drawables.EffectDrawables
import app.editor9.CaptionsDialogType
import app.editor9.EditorArgs as SessionState
import app.editor9.StickerEffectCreationParams as StickerItem
import app.editor3.EditorHost
import app.editor3.EditorListener
import app.editor3.EffectActionListener
import app.editor3.SelectionListener
import effects3.ObjectEffect
import effects3.StickerEffect
import effects3.TextEffect
import features.FeatureFlags
import androidx.core.net.toFile
import app.effects7.ImageLoading
import images.ImageSource
import app.audio.ProviderLambda as InjectionInitializer
import app.audio.ComponentGetter as OwnerProvider
import app.editor6.EditorAction as EditorFragmentInitializers
import launching.LifecycleJobs
import media.VideoRangeUtils
import app.gallery3.TrackData as MusicTrack
import app.gallery3.TrackValidationResult as TrackValidation
import app.captions4.ObjectEffectEditorFragment as ObjEffEditorFragment
import observers.BindingObservers
import overlay.CloseButtonState
import app.editor.LayoutChangeListener as LayoutChangeListeners
import processing.CaptionsJobs
import app.parcel.base.VideoRangeList
import effects2.VisualTimedEffect
import views.ViewChildren
import app.editor6.EditorOverlayHandler as EditorFragmentCallbacks
import app.editor6.OverlayViewUpdater as OverlayBindingCallbacks
import app.editor6.EffectMode as EditorEffectsState
import host.OnActionCallback
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass

// The effects store's listeners of the visual effects, as the fragment registers the view model's.
private val app.editor9.EditorEffectsRepository.visualListeners get() = effectsCallbacks

// A player for frames of the size from the pool (VideoPlayerPool.acquire), as the fragment creates it.
private fun app.effects6.VideoPlayerPool.create(size: android.util.Size, force: Boolean) = acquire(size, force)

// A text effect's place on the timeline and on the video, and its text as the board draws it (the rendered bitmap, which
// the edited copy's drawable is built from and stored as), under the names the fragment reads them by.
private val TextEffect.startMs: Long get() = startOnTimelineMs
/**
 * The end is the start plus the duration: a start of 2000 ms with an effect duration of 1500 ms
 * ends at 3500 ms.
 */
private val TextEffect.endMs: Long get() = startOnTimelineMs + effectDurationMs
private val TextEffect.coordinates get() = coordinatesParams
private val TextEffect.text: Bitmap get() = bitmap

// The edited text's new content: its bitmap stored under the copy's uuid (the effects store's saveTextBitmap).
private fun app.editor9.EditorEffectsRepository.updateEffectContent(uuid: ParcelUuid, text: Bitmap) = saveTextBitmap(uuid, text)

// Whether the media permissions that the policy asks for are granted (PermissionPolicy.isGranted).
private fun app.media.model.PermissionPolicy.checkPermission(activity: androidx.fragment.app.FragmentActivity) = isGranted(activity)

/**
 * Fragment hosting a ready-to-use [com.fenriro.sdk.veui.ui.widget.EditorOverlayView].
 */
class VideoEditorFragment :
    BaseStoriesFragment(R.layout.fragment_editor),
    EditorListener,
    EffectActionListener,
    SelectionListener,
    TrackListener {

    var restoreRequested: Boolean = false

    /**
     * Whether an effect is being applied (the view model's selectedEffectId set, EditorOverlayHandler's last kind): the
     * timeline grows the applied effect's range meanwhile, and an effect view let go applies it (ChannelHandler kind 28).
     */
    @JvmField
    var isCaptionsProcessed = false
    // Set in onAttach to the parent fragment if it is an OnActionCallback, otherwise to the host
    // context if it is one, otherwise to null. Cleared in onDestroy.
    var actionCallback: OnActionCallback? = null
    // Created for each view in onViewCreated and handed to the overlay as its callback. It is
    // cleared together with the binding in onDestroyView, so it never outlives the view it was
    // made for.
    private var overlayCallback: VideoEditorBridge? = null
    // Reset to false on every onViewCreated. onDestroyView passes it as the first argument of
    // onVideoEditor.
    private var recreateOnDestroy: Boolean = false

    // Holds the root FrameLayout and the EditorOverlayView (firstView). It is non-null only from
    // onCreateView until onDestroyView, so every binding!! in this class must run inside that
    // window or it throws.
    @JvmField
    var binding: TwoViewBinding? = null

    // Built on first use through InjectionInitializer kind 25. SYNCHRONIZED means concurrent first
    // reads still share a single instance. onViewCreated hands it to the overlay.
    private val imageLoader: ImageLoading by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        { InjectionInitializer(25, this, EditorFragmentInitializers(this, 0)).invoke() as ImageLoading }
    )
    // Built on first use with no locking (LazyThreadSafetyMode.NONE), so the first read must not
    // race with another thread. editorViewModel returns this same instance.
    val viewModel: EditorV1ViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        { InjectionInitializer(24, this, OwnerProvider(this, 13)).invoke() as EditorV1ViewModel }
    )
    // The editor's arguments. This class reads their video ranges and the two selection-mode flags
    // that gate mask effects.
    private val sessionState: SessionState by lazy(
        LazyThreadSafetyMode.NONE,
        { EditorFragmentInitializers(this, 1).invoke() as SessionState }
    )
    private val trimmerState by lazy(
        LazyThreadSafetyMode.NONE,
        EditorFragmentInitializers(this, 2)
    )
    @JvmField var popupWindow: PopupWindow? = null

    // The editor's arguments (sessionState) as its Java actions read them (EditorAction kind 2: saveDrafts).
    fun getEditorArgs(): SessionState = sessionState

    val editorViewModel: EditorV1ViewModel
        get() = viewModel

    // Null when the activity does not implement EditorHost. requireActivity throws if the fragment
    // is not attached.
    val editorHost: EditorHost? get() = requireActivity() as? EditorHost

    // Created once per fragment instance, so the same object is reused by every view the fragment
    // creates. It is handed to the overlay in onViewCreated.
    private val actionEffectCallback = ChannelHandler(this, 28)
    private val boardCallback = EditorDispatcher(this, 2)
    // Registered in onAttach with this fragment as its lifecycle owner, so the dispatcher drops it
    // when the fragment is destroyed.
    private val backPressedCallback = androidx.fragment.app.FragmentBackPressedCallback(this, 7)

    // Stops this editor's output first: playback is paused and the overlay's surface is cleared.
    // It then opens an ObjEffEditorFragment whose arguments carry the source ranges, the effect's
    // uuid (null for a new effect), the effect class and the captions flag. If the activity is not
    // an EditorHost, nothing is opened but playback stays paused. The host must also be a
    // VideoCreationActivity, because its fragment manager is taken through that cast.
    fun openEffectEditor(
        effectType: KClass<*>,
        effect: ObjectEffect? = null,
        isCaptions: Boolean = false
    ) {
        editorViewModel.pausePlayback()
        editorViewModel.clearSurface((binding!!.firstView as EditorOverlayView).surfaceHolder)
        val reference = WeakReference(this)
        val sourceRanges = getSourceVideoRanges()
        val host = reference.get()?.requireActivity() as? EditorHost
        if (host != null) {
            val editorFragment = ObjEffEditorFragment()
            editorFragment.arguments = bundleOf(
                "EXTRA_VIDEO_RANGES" to sourceRanges,
                "EXTRA_EFFECT_UUID" to effect?.uuid,
                "EXTRA_EFFECT_TYPE" to effectType.java,
                "EXTRA_IS_CAPTIONS" to isCaptions
            )
            val supportFragmentManager = (host as VideoCreationActivity).supportFragmentManager
            // On the back stack, as the blur editor (VideoCreationActivity.openBlurEditor): its apply pops it back to this editor.
            com.bumptech.glide.CommonHelpers.replaceFragment(
                supportFragmentManager,
                editorFragment,
                "ObjEffEditorFragment",
                R.id.videoCreationFragmentContainer,
                true
            )
        }
    }

    // The board's callback (EditorDispatcher kind 2) opens a tapped sticker or text under this name.
    fun openEditor(effectType: KClass<*>, effect: ObjectEffect?) = openEffectEditor(effectType, effect)

    // The dialog goes on the child fragment manager, so it belongs to this fragment. The context
    // reaches the launcher only through a weak reference. The callbacks object and the trailing
    // number are passed as they stand.
    fun showDialog(type: CaptionsDialogType, action: () -> Unit) {
        val callbacks = DialogCallbacks(11)
        val launcher = editorViewModel.dialogLauncher
        val reference = WeakReference(requireContext())
        val fragmentManager = childFragmentManager
        DialogLauncher.showWithDefaults(launcher, reference, fragmentManager, type, action, callbacks, null, 72)
    }

    // An explicit colorInt wins. Without one, colorRes is resolved through the context, and if
    // that is null too the transparent color resource is used. For example, colorInt null with
    // colorRes null returns the resolved transparent color.
    fun resolveColor(effect: com.fenriro.sdk.core.effects.Effect): Int {
        val color = effect.colorInt
        if (color != null) {
            return color
        }
        return requireContext().getColor(effect.colorRes ?: R.color.transparent)
    }

    override fun onEffectRemoved(effect: TextEffect) {
        editorViewModel.onEffectRemoved(effect, true)
    }

    // True only while the activity's fragment manager holds a fragment tagged "TrimmerV1Fragment".
    // When the fragment has no activity, the lookup yields null and the result is false.
    private fun isTrimmerShown() = activity?.supportFragmentManager?.findFragmentByTag(
        "TrimmerV1Fragment"
    ) != null

    // The parent fragment is checked before the host context, so a parent that implements
    // OnActionCallback wins. When neither implements it, an error is logged and the callback stays
    // null.
    override fun onAttach(context: Context) {
        super.onAttach(context)

        val parent = parentFragment
        val hostContext = getContext()
        actionCallback = when {
            parent is OnActionCallback -> parent
            hostContext is OnActionCallback -> hostContext
            else -> {
                val tag = VideoEditorFragment::class.java.simpleName
                if (getContext() == null) {
                    Log.e(tag, "Fragment not attached to host", null)
                } else {
                    Log.e(
                        tag,
                        "Can not get ${OnActionCallback::class.java.simpleName} callback"
                    )
                }
                null
            }
        }

        // Adding the callback with this fragment as owner ties its registration to the fragment's
        // lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    val videoRanges: VideoRangeList get() = getSourceVideoRanges()

    // Returns the session's ranges unchanged and logs the source ranges on every call. Both
    // videoRanges and openEffectEditor go through here.
    protected fun getSourceVideoRanges(): VideoRangeList {
        val sourceRanges = sessionState.videoRanges
        Log.d("EditorV1VM", "Use source video ranges for editing")
        return sourceRanges
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false; the framework attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_editor, container, false)
        val overlayView = com.google.android.gms.internal.play_billing.AppHelpers.findChildViewById(
            R.id.editorOverlayView,
            view
        ) as com.fenriro.sdk.veui.ui.widget.EditorOverlayView?
        if (overlayView != null) {
            // The root must be a FrameLayout, because the cast throws otherwise. It fills both the
            // root and the third slot of the binding, with the overlay in between.
            val layout = view as FrameLayout
            binding = TwoViewBinding(
                layout,
                overlayView,
                layout
            )
            return layout
        }
        // With no overlay in the layout, the view cannot be built. The error names the missing
        // id's resource name.
        val missingId = view.resources.getResourceName(R.id.editorOverlayView)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    // Rebuilds playback after a reset or a save: it takes a player from the pool at the video size
    // and wires it up only if it reports prepared. Unlike onViewCreated, it hands the player the
    // source ranges as they are, not the view model's prepared ranges, and it also sets the mixer
    // state. The surface is shown, controls and timeline are enabled and playback starts even when
    // the player was not prepared, in which case only a warning is logged.
    fun preparePlayer() {
        val surfaceHolder = (binding!!.firstView as EditorOverlayView).surfaceHolder
        val videoRanges = getSourceVideoRanges().ranges
        val controller = editorViewModel.effectsController
        val player = editorViewModel.playerProvider.create(editorViewModel.getVideoSize(), false)
        editorViewModel.player = player
        if (player.isPrepared()) {
            player.setAutoPlay(false)
            player.setPlayerCallback(editorViewModel.playerCallback)
            player.setStateListener(editorViewModel.playerStateListener)
            player.setSurfaceHolder(surfaceHolder)
            player.setVideoRanges(0, videoRanges)
            player.setVisualEffects(controller.visualEffects)
            player.setMusicEffects(controller.musicEffects.toList())
            val playbackListener = editorViewModel.playbackListener
            val handler = player.handler
            // message 34 registers the playback listener on the player thread
            handler?.sendMessage(handler.obtainMessage(34, playbackListener))
            player.setMixerState(controller.mixerState)
            controller.visualListeners.add(editorViewModel.visualEffectsListener)
            controller.musicCallbacks.add(editorViewModel.musicEffectsListener)
        } else {
            Log.w("EditorV1VM", "Player error: Player is not prepared", null)
        }
        val overlayView = binding!!.firstView as EditorOverlayView
        overlayView.getBinding().surface.visibility = View.VISIBLE
        overlayView.setControlsEnabled(true)
        overlayView.setTimelineEnabled(true)
        editorViewModel.startPlayback()
    }

    // Order matters: the view model gets the ranges and slideshow flag before the session is
    // attached and the controller prepared. The player is created next, and the overlay is
    // configured before any observer that updates it is registered.
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("EditorV1Fragment", "onViewCreated")
        recreateOnDestroy = false

        val surfaceHolder = (binding!!.firstView as EditorOverlayView).surfaceHolder
        val videoRanges = getSourceVideoRanges().ranges
        val sessionInfo = getSessionInfo()
        val controller = editorViewModel.effectsController
        editorViewModel.videoRanges = videoRanges
        editorViewModel.isSlideshow = VideoRangeUtils.isSlideshow(videoRanges)
        Log.d("EditorV1VM", "Open editor : $videoRanges")
        editorViewModel.attachSession(sessionInfo)
        controller.prepare()
        // Captions need all three conditions: the feature flag, a non-slideshow video and a
        // checker result of AVAILABLE. A slideshow therefore never gets captions, whatever the
        // checker says.
        val captionsAvailable =
            CaptionsChecker.check(videoRanges, false) == CaptionsStatus.AVAILABLE
        val supportsCaptions = FeatureFlags.get().captionsEnabled &&
                !editorViewModel.isSlideshow &&
                captionsAvailable
        editorViewModel.supportsCaptions = supportsCaptions
        kotlin.collections.Outlined.logDebug("Supports caption processing = ", "CaptionsProcessor", supportsCaptions)
        if (editorViewModel.supportsCaptions) {
            // Launched in the view model's scope, so the captions job is not cancelled with this
            // view.
            CoroutineLaunchers.launch(
                editorViewModel.viewModelScope,
                EmptyCoroutineContext,
                null,
                CaptionsJobs(null, editorViewModel, videoRanges, 3),
                2
            )
        }

        val player = editorViewModel.playerProvider.create(editorViewModel.getVideoSize(), false)
        editorViewModel.player = player
        if (player.isPrepared()) {
            // The player and the timeline both get the prepared ranges, so their positions agree.
            // The total duration is computed from the same list.
            val preparedRanges = editorViewModel.prepareRanges(videoRanges)
            player.setAutoPlay(false)
            player.setPlayerCallback(editorViewModel.playerCallback)
            player.setStateListener(editorViewModel.playerStateListener)
            player.setSurfaceHolder(surfaceHolder)
            player.setVideoRanges(0, preparedRanges)
            player.setVisualEffects(controller.visualEffects)
            player.setMusicEffects(controller.musicEffects.toList())
            val playbackListener = editorViewModel.playbackListener
            val handler = player.handler
            // message 34 registers the playback listener on the player thread
            handler?.sendMessage(handler.obtainMessage(34, playbackListener))
            controller.visualListeners.add(editorViewModel.visualEffectsListener)
            controller.musicCallbacks.add(editorViewModel.musicEffectsListener)
            editorViewModel.timeline.setVideoRanges(preparedRanges, false)
            val totalDuration = VideoRangeUtils.totalDuration(preparedRanges, false)
            // The Long total is narrowed with toInt, which keeps values up to Int.MAX_VALUE
            // milliseconds exact.
            editorViewModel.totalDurationMs.value = totalDuration.toInt()
        } else {
            Log.w("EditorV1VM", "Player error: Player is not prepared", null)
        }

        // A new bridge per view, replacing any left from an earlier view.
        overlayCallback = VideoEditorBridge(this, 29)
        val overlayView = binding!!.firstView as EditorOverlayView

        with(overlayView) {
            setCloseButtonState(
                when {
                    // On the drafts flow the close button takes its DRAFTS state; anywhere else it
                    // is NORMAL.
                    editorViewModel.isOnDraftsFlow() -> CloseButtonState.DRAFTS
                    else -> CloseButtonState.NORMAL
                }
            )

            setCallback(overlayCallback)
            setSupportsConfigView(false)
            val editorConfig = editorViewModel.editorConfig
            // The config is passed as a formatted text block. The question, quiz, interest and
            // poll entries are always written as false.
            setConfig(
                "EditorConfig {\n        minTotalVideoDurationMs: ${editorConfig.minTotalVideoDurationMs}" +
                        "\n        maxTotalVideoDurationMs: ${editorConfig.maxTotalVideoDurationMs}" +
                        "\n        trimmerMaxVideoSources: ${editorConfig.trimmerMaxVideoSources}" +
                        "\n        trimmerMinSourceVideoDurationMs: ${editorConfig.trimmerMinSourceVideoDurationMs}" +
                        "\n        slideShowSourceVideoDurationMs: ${editorConfig.slideShowSourceVideoDurationMs}" +
                        "\n        editorSupportsTimeEffects: ${editorConfig.editorSupportsTimeEffects}" +
                        "\n        editorSupportsVisualEffects: ${editorConfig.editorSupportsVisualEffects}" +
                        "\n        editorSupportsMusicMixer: ${editorConfig.supportsMusicMixer}" +
                        "\n        editorFenriroColorEffectsAssetsPath: ${editorConfig.supportedColorFilters}" +
                        "\n        textOnVideoMaxSymbols: ${editorConfig.textOnVideoMaxSymbols}" +
                        "\n        hasQuestionOnVideo: false\n        hasQuizOnVideo: false\n        hasInterestOnVideo: false\n        hasPollOnVideo: false\n}"
            )
            setSupportsTimeEffects(editorViewModel.supportsTimeEffects)
            setSupportsVisualEffects(editorViewModel.supportsVisualEffects)
            // Mask effects need view-model support, no multi-select input and an empty selection
            // mode. If the session is in multi-select input mode, masks are off even when the view
            // model supports them.
            setSupportsMaskEffects(
                editorViewModel.supportsMaskEffects &&
                        !sessionState.isMultiSelectInputMode &&
                        sessionState.isEmptySelectionMode
            )
            setSupportsMusicMixer(editorViewModel.editorConfig.supportsMusicMixer)
            // Color effects are offered only when the list of supported color filters is non-null
            // and has at least one entry.
            setSupportsColorEffects(editorViewModel.editorConfig.supportedColorFilters.isNullOrEmpty()
                .not())
            setSupportsTextOnVideo(editorViewModel.editorConfig.supportsTextOnVideo)
            setSupportsInteractions(false)
            setSupportsStickersInteractions(editorViewModel.editorConfig.supportsStickersInteractions)
            setSupportsBlurEffects(editorViewModel.editorConfig.supportsBlurTool)
            setSupportsAutoCut(false)
            setActionEffectCallback(actionEffectCallback)
            setBoardCallback(boardCallback)
            setImageLoader(imageLoader)
        }

        // Every observer here is bound to viewLifecycleOwner, so LiveData stops delivering to it
        // once the view is destroyed. A recreated view registers fresh ones.
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.screenState)
            .observe(viewLifecycleOwner, EditorFragmentCallbacks(this, 9))
        editorViewModel.navigationEvent.observe(viewLifecycleOwner, EditorEventObserver(0, this))
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.selectedEffect)
            .observe(viewLifecycleOwner, EditorFragmentCallbacks(this, 12))
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.thumbsResult)
            .observe(viewLifecycleOwner, EditorFragmentCallbacks(this, 13))
        val lifecycleScope = this.lifecycleScope
        val flowJob = EditorFlowJobs(editorViewModel, this, null, 1)
        // Runs the flow job (EditorFlowJobs kind 1) through LifecycleJobs in the fragment's
        // lifecycleScope.
        CoroutineLaunchers.launch(lifecycleScope, null, null, LifecycleJobs(lifecycleScope, flowJob, null, 4), 3)
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.playbackPositionMs)
            .observe(viewLifecycleOwner, EditorFragmentCallbacks(this, 14))
        editorViewModel.selectedEffectId.observe(
            viewLifecycleOwner,
            androidx.lifecycle.LambdaObserver(13, EditorFragmentCallbacks(this, 15))
        )
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.totalDurationMs)
            .observe(viewLifecycleOwner, EditorFragmentCallbacks(this, 1))
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.playbackPosition)
            .observe(viewLifecycleOwner, EditorFragmentCallbacks(this, 2))
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.timelineState)
            .observe(viewLifecycleOwner, EditorFragmentCallbacks(this, 3))
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.historyState)
            .observe(viewLifecycleOwner, EditorFragmentCallbacks(this, 4))
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.errorEvent)
            .observe(viewLifecycleOwner, EditorFragmentCallbacks(this, 5))
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.errorEvents)
            .observe(viewLifecycleOwner, EditorEventObserver(1, this))
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.loadingState)
            .observe(viewLifecycleOwner, EditorFragmentCallbacks(this, 10))
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.thumbnailsState)
            .observe(viewLifecycleOwner, EditorFragmentCallbacks(this, 11))
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.captionsEvent)
            .observe(viewLifecycleOwner, EditorEventObserver(2, this))
        // The export's dialogs (the overlay's next button) show through the same dialog events' observer.
        editorViewModel.dialogEvent.observe(viewLifecycleOwner, EditorEventObserver(2, this))
        val startedScope = lifecycleScope
        val startedJob = EditorFlowJobs(editorViewModel, this, null, 0)
        // Runs EditorFlowJobs kind 0 through RepeatOnLifecycleLambda in the same lifecycleScope.
        CoroutineLaunchers.launch(
            startedScope,
            null,
            null,
            androidx.lifecycle.RepeatOnLifecycleLambda(startedScope, startedJob, null, 0),
            3
        )

        // These observers capture this binding instance, not the field, so they keep updating the
        // overlay they were created for.
        val editorBinding = binding!!
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.progressState)
            .observe(viewLifecycleOwner, OverlayBindingCallbacks(editorBinding, 0))
        editorViewModel.effectsChangedEvent.observe(viewLifecycleOwner, BindingObservers(1, editorBinding, this))
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.volumeState)
            .observe(viewLifecycleOwner, OverlayBindingCallbacks(editorBinding, 2))
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.soundWave)
            .observe(viewLifecycleOwner, OverlayBindingCallbacks(editorBinding, 3))
        // The music's playback position (a Long, as kind 4 takes it), which the music player reports (EditorStateListener).
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.exportState)
            .observe(viewLifecycleOwner, OverlayBindingCallbacks(editorBinding, 4))
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.undoState)
            .observe(viewLifecycleOwner, OverlayBindingCallbacks(editorBinding, 5))
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.redoState)
            .observe(viewLifecycleOwner, OverlayBindingCallbacks(editorBinding, 6))
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.timelineScrollState)
            .observe(viewLifecycleOwner, OverlayBindingCallbacks(editorBinding, 7))

        // A view that is already laid out needs no layout listener, so the method returns early.
        // Otherwise LayoutChangeListeners kind 5 is attached to react when layout happens.
        if (view.isLaidOut && !view.isLayoutRequested) {
            val width = (binding!!.firstView as EditorOverlayView).binding.board.width
            val height = (binding!!.firstView as EditorOverlayView).binding.board.height
            Size(width, height)
            return
        }
        view.addOnLayoutChangeListener(LayoutChangeListeners(this, 5))
    }

    // Reads the binding before super.onStart, so the view must still exist at that point. Overlay
    // states 100, 101 and 106 mark clip time for restore, and only 100 also restores effects. For
    // example, 101 gives restoreClipTime true and editorSession false.
    override fun onStart() {
        val editorBinding = binding!!
        val overlayView = editorBinding.firstView as EditorOverlayView
        super.onStart()
        Log.d("EditorV1Fragment", "onStart")
        // opening mode codes reported by the overlay view
        val spec = overlayView.viewState
        val restoreClipTime = spec == 100 || spec == 101 || spec == 106
        val editorSession = spec == 100
        Log.d("EditorV1VM", "onStart, needRestoreEffects = $editorSession")
        // Marked started before the start job is launched, so the job runs with isStarted already
        // true.
        editorViewModel.isStarted = true
        CoroutineLaunchers.launch(
            editorViewModel.viewModelScope,
            EmptyCoroutineContext,
            null,
            EditorStartJob(null, editorViewModel, editorSession, restoreClipTime),
            2
        )
        overlayView.setStarted(true)
        // These two observers are added on every start and removed in onStop, so a stop and start
        // cycle never leaves two copies delivering.
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.effectsState)
            .observe(viewLifecycleOwner, EditorFragmentCallbacks(this, 0))
        com.bumptech.glide.MiscUtils.nonNullValues(editorViewModel.objectEffects)
            .observe(viewLifecycleOwner, OverlayBindingCallbacks(editorBinding, 1))
        editorViewModel.exportEvent.observe(
            viewLifecycleOwner,
            androidx.lifecycle.LambdaObserver(13, OverlayBindingCallbacks(editorBinding, 8))
        )
    }

    // Tears down what preparePlayer sets up: it releases the player, hides and clears the surface,
    // and disables controls and the timeline. onVideoEditor is told true here.
    override fun onReset() {
        val overlayView = binding!!.firstView as EditorOverlayView
        editorViewModel.releasePlayer()
        overlayView.getBinding().surface.visibility = View.GONE
        editorViewModel.clearSurface((binding!!.firstView as EditorOverlayView).surfaceHolder)
        editorViewModel.onVideoEditor(true, isTrimmerShown())
        overlayView.setControlsEnabled(false)
        overlayView.setTimelineEnabled(false)
    }

    override fun onStop() {
        super.onStop()
        Log.d("EditorV1Fragment", "onStop")

        // Releasing in onStop means the player never runs while the fragment is stopped. onStart's
        // job or preparePlayer must build it again.
        with(editorViewModel) {
            releasePlayer()
            clearPauseInfo()
        }
        (binding!!.firstView as EditorOverlayView).setStarted(false)
        editorViewModel.effectsState.removeObservers(viewLifecycleOwner)
        editorViewModel.objectEffects.removeObservers(viewLifecycleOwner)
    }

    // Adds a sticker at the origin, sized to the picked item, that spans the whole video. Its file
    // is saved under a fresh random uuid, which also names the drawable and the effect. If saving
    // yields no uri, an error event is posted and nothing is added. Otherwise the renderer gets
    // the transform, the effect joins the controller and a copy of the objectEffects set, and a
    // load job runs on the IO dispatcher.
    override fun onSelect(params: StickerItem) {
        val controller = editorViewModel.effectsController
        val effectsData = editorViewModel.objectEffects
        // Works on a copy (toMutableSet), so the LiveData receives a new set instead of one
        // changed in place. With no current value, it starts from an empty LinkedHashSet.
        val effects = effectsData.value?.toMutableSet() ?: LinkedHashSet()
        val size = editorViewModel.getVideoSize()
        val coordinates = EffectCoordinates.createParams(
            0.0f, 0.0f, params.width, params.height, size, 0.0f, 0.0f, 0.0f, 995
        )
        val renderer = com.fenriro.sdk.core.effects.QuadRenderParams()
        val uuid = ParcelUuid(UUID.randomUUID())
        val id = uuid.toString()
        val uri = controller.saveSticker(id, params.source)
        if (uri == null) {
            editorViewModel.errorEvent.value = Event(EditorError.STICKER_LOAD_FAILED)
            return
        }
        val drawable = EffectDrawables.sticker(uuid.uuid, uri, renderer)
        // Falls back to 0 when no total duration is known yet. With a total of 15000 ms, the
        // sticker runs from 0 to 15000 ms.
        val duration = editorViewModel.totalDurationMs.value?.toLong() ?: 0L
        val title = params.title
        val createdAt = System.currentTimeMillis()
        val contentId = params.contentId
        val stickerEffect = StickerEffect(
            0, 0L, duration, createdAt, uri, uuid, coordinates, title, contentId, false
        )
        applyTransform(
            renderer,
            coordinates.x,
            coordinates.y,
            coordinates.width,
            coordinates.height,
            coordinates.scale,
            coordinates.rotation,
            editorViewModel.transformMatrix
        )
        effects.add(stickerEffect)
        controller.addEffect(VisualTimedEffect(drawable))
        // Picked with the object editor's add sticker: its list takes the sticker too, which its apply hands back here.
        (parentFragmentManager.findFragmentByTag("ObjEffEditorFragment") as? ObjEffEditorFragment)?.getViewModel()
            ?.let { it.updateClips(it.getClips() + stickerEffect, false) }
        effectsData.value = effects
        CoroutineLaunchers.launch(
            editorViewModel.viewModelScope,
            AppDispatchers.instance.io,
            null,
            StickerLoadJob(null, editorViewModel, uri, params.contentId, uuid, 0),
            2
        )
    }

    // Places the image at the origin with the given scale, spanning 0 to the total duration, or 0
    // if that is unknown. It is added to the controller only; the objectEffects set is left
    // unchanged.
    override fun onImageReady(bitmap: Bitmap, source: ImageSource, scale: Float) {
        val size = editorViewModel.getVideoSize()
        val coordinates = EffectCoordinates.createParams(
            0.0f, 0.0f, bitmap.width, bitmap.height, size, scale, 0.0f, 0.0f, 963
        )
        val uuid = ParcelUuid(UUID.randomUUID())
        val duration = editorViewModel.totalDurationMs.value?.toLong() ?: 0L
        val imageEffect = editorViewModel.createImageEffect(
            uuid, bitmap, source, coordinates, 0L, duration, 0, System.currentTimeMillis()
        )
        editorViewModel.effectsController.addEffect(imageEffect)
    }

    // Replaces the text effect with a copy under a new uuid and a new creation time. The old
    // effect leaves the controller, the set and the renderers first, and its bitmap is then stored
    // under the copy's uuid. The copy's drawable is timed from its start to its end, narrowed to
    // Int: a start of 2000 ms with 1500 ms duration yields 2000 to 3500.
    override fun onEffectSelected(effect: TextEffect) {
        val controller = editorViewModel.effectsController
        val effectsData = editorViewModel.objectEffects
        val effects = effectsData.value?.toMutableSet() ?: LinkedHashSet()
        controller.removeEffect(effect.uuid.uuid)
        effects.remove(effect)
        editorViewModel.removeEffectRenderer(effect)
        val renderer = com.fenriro.sdk.core.effects.QuadRenderParams()
        val newUuid = UUID.randomUUID()
        val drawable = EffectDrawables.text(newUuid, effect.text, renderer)
        val copied = effect.copy(
            uuid = ParcelUuid(newUuid),
            creationTimestampMs = System.currentTimeMillis()
        )
        controller.updateEffectContent(copied.uuid, copied.text)
        val coordinates = copied.coordinates
        applyTransform(
            renderer,
            coordinates.x,
            coordinates.y,
            coordinates.width,
            coordinates.height,
            coordinates.scale,
            coordinates.rotation,
            editorViewModel.transformMatrix
        )
        effects.add(copied)
        controller.addEffect(
            editorViewModel.createTimedEffect(drawable, copied.startMs.toInt(), copied.endMs.toInt())
        )
        // Publishing the modified copy of the set notifies observers once, after both the removal
        // and the addition.
        effectsData.value = effects
    }

    // Closes the overlay's open tool only when the fragment is at least STARTED, that is started
    // or resumed.
    override fun onLaunched() {
        if (lifecycle.currentState >= Lifecycle.State.STARTED) {
            (binding!!.firstView as EditorOverlayView).closeTool()
        }
    }

    // After super, onVideoEditor is told whether to recreate and whether the trimmer is shown. The
    // overlay's callback, the bridge and the binding are then dropped, so any later binding!!
    // throws.
    override fun onDestroyView() {
        super.onDestroyView()
        editorViewModel.onVideoEditor(
            recreateOnDestroy,
            isTrimmerShown()
        )
        with((binding!!.firstView as EditorOverlayView)) {
            setCallback(null)
            overlayCallback = null
            this@VideoEditorFragment.binding = null
        }
    }

    // If the view model is not yet released, a summary of the controller's effects is posted with
    // postValue. Observers may therefore receive it later, on the main thread. The controller is
    // emptied whatever the released state, and captions are torn down in the view model's scope
    // when they were supported.
    override fun onDestroy() {
        super.onDestroy()
        actionCallback = null
        val controller = editorViewModel.effectsController
        if (!editorViewModel.isReleased.get()) {
            val hasVisualEffects = controller.hasVisualEffects()
            val hasTextEffects = controller.hasTextEffects()
            val hasStickerEffects = controller.hasStickerEffects()
            // True when there is any music effect or the controller has audio. With no music
            // effects and no audio, it is false.
            val hasMusic = !(controller.musicEffects.isEmpty() && !controller.hasAudio())
            val hasMaskEffects = controller.hasMaskEffects()
            val hasBlurEffects = controller.hasBlurEffects()
            val videoChanged = EditorV1ViewModel.isVideoChanged(editorViewModel)
            val hasTimeEffects = controller.hasTimeEffects()
            val hasCaptionEffects = controller.hasCaptionEffects()
            val hasVoiceOver = controller.hasVoiceOver()
            val audioChanged = EditorV1ViewModel.isAudioChanged(editorViewModel)
            editorViewModel.effectsState.postValue(
                EditorEffectsState(
                    hasVisualEffects,
                    hasStickerEffects,
                    hasTextEffects,
                    hasTimeEffects,
                    hasMusic,
                    hasMaskEffects,
                    hasBlurEffects,
                    videoChanged,
                    hasCaptionEffects,
                    hasVoiceOver,
                    audioChanged
                )
            )
        }
        // The controller's effects are emptied after the flags above are read.
        controller.setEffects(emptyList())
        if (editorViewModel.supportsCaptions) {
            Log.d("EditorV1VM", "Destroy captions")
            CoroutineLaunchers.launch(
                editorViewModel.viewModelScope,
                EmptyCoroutineContext,
                null,
                CaptionsReleaseJob(0, null, editorViewModel),
                2
            )
        }
    }

    // Also serves as the screen name that runFeatureAction reports under.
    override fun getTitle(): String = "editor"

    // When busy, the surface is cleared and onVideoEditor is told false first. In both cases
    // preparePlayer then rebuilds and starts playback.
    override fun setBusy(isBusy: Boolean) {
        if (isBusy) {
            with(editorViewModel) {
                clearSurface(
                    (binding!!.firstView as EditorOverlayView).surfaceHolder
                )
                onVideoEditor(
                    false,
                    isTrimmerShown()
                )
            }
        }
        preparePlayer()
    }

    override fun onDismiss() {}

    // A save rebuilds the player the same way setBusy does, without clearing the surface first.
    override fun onSave() {
        preparePlayer()
    }

    // The sequence is lazy: the overlay is read now, but its children are filtered only when the
    // caller iterates.
    override fun getEmptyItems(): Sequence<Any> {
        val overlayView = binding!!.firstView as EditorOverlayView
        return ViewChildren(overlayView, 0).filter(EditorFragmentCallbacks(this, 6))
    }

    // The picker-open flags are reset on every call, including a null track. Readability is
    // checked only for file URLs, so any other scheme leaves canRead false. In that case, if the
    // permission policy is not granted, the method returns without applying anything.
    override fun onTrackPicked(track: MusicTrack?) {
        Log.d("EditorV1Fragment", "handleMusicTrack = $track")
        Log.d("EditorV1VM", "onGarneRexClose")
        var canRead = false
        editorViewModel.isGarneRexOpen = false
        editorViewModel.isGarneRexRequested = false
        editorViewModel.updateGarneRexState(false)
        if (track != null) {
            val uri = track.uri
            if (uri != null && URLUtil.isFileUrl(uri.toString())) {
                canRead = uri.toFile().canRead()
            }
        }
        if (track != null) {
            if (!canRead) {
                val activity = requireActivity()
                if (!editorViewModel.permissionChecker.checkPermission(activity)) {
                    return
                }
            }
            Log.d("EditorV1VM", "handleRequestedAudioTrack = $track")
            val validator = editorViewModel.trackValidator
            val duration = editorViewModel.totalDurationMs.value?.toLong() ?: 0L
            // The track must validate as ACCEPTABLE against the total duration, taken as 0 when
            // unknown. Otherwise only a log line is written.
            if (validator.validate(track.uri, duration) == TrackValidation.ACCEPTABLE) {
                // Applied in the view model's scope, so leaving the view does not cancel it.
                CoroutineLaunchers.launch(
                    editorViewModel.viewModelScope,
                    EmptyCoroutineContext,
                    null,
                    AudioTrackJob(null, editorViewModel, track),
                    2
                )
                return
            }
            Log.d("EditorV1VM", "Cannot apply track = $track")
        }
    }

    companion object {
        /**
         * Opens the object editor on [effectType] from the overlay's tools (OverlayActionHandler actions 2, 12 and 15), in
         * the form of openEffectEditor with its defaults: [defaults] marks, as Kotlin's default mask does, the parameters
         * left to their defaults (2 the effect, 4 the captions flag); the captions tool (action 2) passes the flag, set.
         */
        @JvmStatic
        fun openToolScreen(fragment: VideoEditorFragment, effectType: KClass<*>, effect: ObjectEffect?, defaults: Int) =
            fragment.openEffectEditor(effectType, effect, isCaptions = defaults and 4 == 0)

        /**
         * Runs an overlay tool that analytics counts as an editor feature ([feature]; action 17's clip adjustment): reports
         * its use on this editor's screen as the second editor's logFeatureUsed does (the reporters send it only when the
         * licence collects analytics), then runs [action].
         */
        @JvmStatic
        fun runFeatureAction(fragment: VideoEditorFragment, feature: analytics.EditorFeature, action: () -> Any?) {
            // The report is made before the action runs, whether or not the action then succeeds.
            analytics.external.ReporterRegistry.report(
                app.analytics.AddEffectAction(fragment.getTitle(), feature.name.lowercase(java.util.Locale.ROOT), null)
            )
            // The action's result is ignored.
            action()
        }
    }
}
