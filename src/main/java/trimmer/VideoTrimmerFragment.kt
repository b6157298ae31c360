/*
 * Runs the video trimmer screen. It reads the video list, restore flag and aspect settings from
 * its arguments, sets up the view model's timeline session once, and binds the timeline, trim bar,
 * controls and lists to the view model's LiveData and flows. Taps, drags and gallery picks go to
 * the view model, and its state comes back through observers tied to the view lifecycle. Host
 * callbacks are looked up on attach and cleared on detach, and loaders, pipelines and adapters are
 * let go when the view is destroyed. Clips picked in the gallery are inserted after the selected
 * clip, and playback starts once the player position moves or half a second passes.
 */
package trimmer

import adapters.SectionSelectionTabsAdapter
import adapters.TimelineVideosAdapter

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import app.gallery3.TrackData
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import gallery.GalleryArgs.create as createGalleryBundle

import media.OnGalleryResultHandler
import com.fenriro.sdk.core.data.PlayerSurfaceCallback
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import app.ui.binding2.SingleTrimmerBinding
import app.camera.reset.BindingFactory
import com.circliva.circliva.R

import app.stories.BaseStoriesFragment as BaseFragment
import core.ControlsCallback
import core.DataResult
import core.LaunchIntentResult

import viewbinding.viewBinding

import drag.ItemMoveCallback

import ext.nonNull
import ext.setDebounceClickListener

import core.RecordMode
import core.id

import app.media.MediaType

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import media.hasAudio

import app.parcel.base.VideoRangeList as GalleryVideoList
import app.parcel.base.VideoRecordRange as VideoRange

import app.editor4.galleryEnabled
import app.editor4.maxVideoCount
import app.editor4.supportsImage
import app.editor4.supportsVideo
import app.editor4.transitionsEnabled
import app.effects7.CameraLayoutType as GalleryMode

import org.koin.androidx.viewmodel.ext.android.viewModel

import timeline.TimelineData
import timeline.TimelineMode

import app.effects.transition.EmptyTransitionProvider
import app.effects.transition.TransitionData as TransitionItem

import trim.TrimResult

class VideoTrimmerFragment : BaseFragment(R.layout.fragment_video_trimmer), ControlsCallback, TrimmerCallback {
    val binding by viewBinding({ BindingFactory(1, 22)(this) as SingleTrimmerBinding })

    /**
     * The view model is scoped to this fragment, which the activity's container holds (its own store, as
     * app.gallery4.ViewModelFactory kind 4 takes it), so it outlives this fragment's view.
     */
    val viewModel: TrimmerFragment by viewModel(
        ownerProducer = { this }
    )

    /** The view model as a function, as the trimmer's dispatcher (camera.NotificationAdapter) calls it. */
    fun viewModel(): TrimmerFragment = viewModel

    /**
     * Read from the theme attribute in onViewCreated, and decides whether the pause button may
     * stay visible.
     */
    private var fabVisible: Boolean = false
    /**
     * Found in onAttach on the parent fragment or the host context and cleared in onDetach; while
     * it is null, the videos-empty, error, done and dialog events are dropped through the safe
     * calls.
     */
    var actionCallback: ActionCallback? = null
    /**
     * Found the same way as actionCallback; it receives the picked Uris when the gallery answers
     * with data instead of an intent.
     */
    private var originalCallback: OnGalleryResultHandler? = null

    // The event handler's name for the host that takes the gallery's picks
    val galleryHandler: OnGalleryResultHandler? get() = originalCallback

    // The event handler's name for the host activity, whose back press its close action runs
    val activityHost get() = activity

    /**
     * Built once without locking, so onViewCreated and recreateSurface hand the same callback to
     * initPlayer.
     */
    private val trimSurfaceCallback by lazy(LazyThreadSafetyMode.NONE) {
        PlayerSurfaceCallback(::setBlurVisible)
    }

    /**
     * True when the gallery can pick videos or images; onViewCreated also requires galleryEnabled
     * before the timeline offers the gallery.
     */
    private val showAddVideoButtonInTimeline by lazy(LazyThreadSafetyMode.NONE) {
        viewModel.config.gallerySupportsVideo || viewModel.config.gallerySupportsImage
    }

    /**
     * Null when the argument is absent; onViewCreated then takes the aspects provider's default,
     * or the current aspect for a restored session.
     */
    private val aspectSettings by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getParcelable<AspectSettings>("EXTRA_ASPECT_SETTINGS")
    }

    /**
     * The adapters live as long as the fragment, and they are attached to the recyclers of each
     * new view and detached in onDestroyView.
     */
    private val sectionSelectionTabsAdapter = SectionSelectionTabsAdapter { viewModel.selectSection(it) }
    private val timelineVideosAdapter = TimelineVideosAdapter { viewModel.selectClip(it) }
    private val timelineTransitionsAdapter = TimelineTransitionsAdapter { viewModel.selectTransition(it) }

    /**
     * Enabled from the start; onAttach registers it with this fragment as the lifecycle owner, so
     * the dispatcher drops it when the fragment is destroyed.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onBackPressed()
        }
    }

    // The close action's name for the back press handler (VideoCreationValueProvider kind 4 turns it off first).
    @JvmField val backPressedCallback: OnBackPressedCallback = backPressCallback

    private val controlsActionCallback: () -> Unit = { viewModel.resetTrim() }

    private val timelineActionCallback: (Int) -> Unit = { position -> viewModel.selectClip(position) }

    /**
     * A single lazily made instance, so that handleTrimResult removes the same observer that
     * observeTrimResult adds.
     */
    private val trimStateObserver by lazy(LazyThreadSafetyMode.NONE) { Observer<TrimResult> { handleTrimResult(it) } }

    private val timelineOverlayTextsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        TimelineOverlayTextsAdapter { viewModel.removeVideo(it) }
    }

    /**
     * Called by the ItemTouchHelper on cueRecycler with the start and end positions of a drag.
     */
    private val itemMoveListener: (Int, Int) -> Unit = { from, to -> viewModel.moveVideo(from, to) }

    // The import observer's names: gallery media picked in ADD_TO_TRIMMER mode go in as addVideos
    // adds them, and the trimmer's view model holds the clips and the session they are saved to.
    fun addClips(ranges: List<VideoRange>) = addVideos(ranges)

    // The camera's records of a gallery session (CameraFragment, when the trimmer and not the editor takes them)
    // go in as the gallery's picks do, each mapped to its video range as the editor's addMedia maps it.
    fun addMedia(items: List<app.audio2.MediaItem>) = addVideos(items.map { app.video.TrackUtils.toTrack(it) })

    fun clipsViewModel(): TrimmerFragment = viewModel

    /**
     * Adds videos picked in the gallery right after the currently selected one.
     */
    private fun addVideos(videos: List<VideoRange>) {
        // An empty pick only tells the host and leaves the timeline, selection and playback
        // unchanged.
        if (videos.isEmpty()) {
            actionCallback?.onVideosEmpty()
            return
        }
        // Runs once, either when the player reports a new position or after the 500 ms fallback
        // below, whichever comes first.
        val onVideosApplied = { viewModel.startPlayback() }
        val allVideos = viewModel.clips().toMutableList()
        // Clamps the selection so the insert index below never passes the end: with 3 clips and
        // selectedIndex 5 it becomes 2, and the picks go at index 3. An empty list gives -1, and
        // the picks go at index 0.
        if (allVideos.size <= viewModel.selectedIndex) {
            viewModel.selectedIndex = allVideos.size - 1
        }
        // With clips [A, B, C], selectedIndex 0 and picks [X, Y], the list becomes [A, X, Y, B,
        // C].
        allVideos.addAll(viewModel.selectedIndex + 1, videos)
        val updatedVideos = allVideos.toList()
        val firstAdded = videos.firstOrNull()
        // The playhead position is what TrimmerFragment.durationBefore returns for the first added
        // clip in the new list, plus one, so a result of 4000 gives 4001.
        val position = if (firstAdded != null) {
            TrimmerFragment.durationBefore(updatedVideos, firstAdded.mediaId) + 1L
        } else {
            -1L
        }
        // Transitions are rebuilt for the new order before the refresh calls, since inserted clips
        // change which clips are neighbours.
        viewModel.timelineState.value =
            TimelineData(updatedVideos, viewModel.buildTransitions(updatedVideos), true, position)
        // The first picked clip becomes the selected one.
        viewModel.selectedClipState.value = videos.firstOrNull()
        viewModel.refreshDuration()
        viewModel.loadThumbnails()
        viewModel.refreshTrimRange()
        viewModel.refreshSelection()

        // Captures the position now, so any later different value shows that the player has taken
        // the new timeline.
        val positionData = viewModel.playbackPosition
        val initialPosition = positionData.value
        var isHandled = false
        // Because observeForever delivers the current value at once, the first call sees
        // initialPosition and does nothing; isHandled keeps the fallback from starting playback a
        // second time.
        val positionObserver = object : Observer<Any?> {
            override fun onChanged(value: Any?) {
                if (value != initialPosition) {
                    isHandled = true
                    positionData.removeObserver(this)
                    onVideosApplied()
                }
            }
        }
        // Not tied to a lifecycle, so both paths must remove the observer by hand.
        positionData.observeForever(positionObserver)
        // Falls back to the callback if the position did not change in time
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isHandled) {
                positionData.removeObserver(positionObserver)
                onVideosApplied()
            }
        }, 500L)
    }

    /**
     * Detaches the blur view's surface, returns the player to the pool and clears the reference,
     * so later player?. calls do nothing until initPlayer runs again; only a false argument also
     * deactivates the player before it is cleared.
     */
    private fun setBlurVisible(isVisible: Boolean) {
        val holder = binding.trimmerBlurView.holder
        viewModel.player?.removeSurface(holder)
        viewModel.player?.let { viewModel.playerPool.release(it) }
        if (!isVisible) {
            viewModel.player?.setActive(false)
        }
        viewModel.player = null
    }

    // The result observer releases the player and its surface before the trimmed clips are handed on.
    fun releaseSurface(isVisible: Boolean) = setBlurVisible(isVisible)

    /**
     * Checks the parent fragment first and then the host context; reified T makes the is-checks
     * possible, and when neither matches it logs whether the fragment is detached or the type is
     * missing, and returns null.
     */
    private inline fun <reified T : Any> findCallback(): T? {
        val parent = parentFragment
        return when {
            parent is T -> parent
            context is T -> context as T
            else -> {
                if (context == null) {
                    Log.e(VideoTrimmerFragment::class.java.simpleName, "Fragment not attached to host", null)
                } else {
                    Log.e(
                        VideoTrimmerFragment::class.java.simpleName,
                        "Can not get ${T::class.java.simpleName} callback",
                        null
                    )
                }
                null
            }
        }
    }

    /**
     * Looks up both callbacks on every attach, so a new host replaces the old one.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        actionCallback = findCallback<ActionCallback>()
        originalCallback = findCallback<OnGalleryResultHandler>()
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the fragment through a WeakReference, so the provider does not keep the
        // fragment alive.
        viewModel.galleryProvider.register(WeakReference(this))
    }

    /**
     * Releases and clears both thumb loaders, stops the video pipeline and cancels pending thumbs;
     * then it detaches the adapters, so the fragment-owned adapters keep no hold on the destroyed
     * recyclers.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(TAG, "onDestroyView")

        with(viewModel) {
            timelineThumbsLoader?.release()
            timelineThumbsLoader = null
            trimmerThumbsLoader?.release()
            trimmerThumbsLoader = null
            stopVideoPipeline(false)
            thumbsManager.cancelAll()
        }
        with(binding) {
            soundRecycler.adapter = null
            textOverlayRecycler.adapter = null
            trimmerThumbs.adapter = null
            cueRecycler.adapter = null
        }
    }

    /**
     * Drops the host references, so a detached fragment calls no stale host.
     */
    override fun onDetach() {
        super.onDetach()

        actionCallback = null
        originalCallback = null
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")
    }

    override fun onPause() {
        super.onPause()

        // Checks playback availability only while the trimmer state is Playing.
        if (viewModel.trimmerState.value is Playing) {
            viewModel.checkPlaybackAvailability()
        }
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop")

        // Both pipelines stop on every stop; playback is set up again through the player and
        // observers after a restart.
        viewModel.stopAudioPipeline()
        viewModel.stopVideoPipeline(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated")

        with(viewModel) {
            // A missing video list makes requireNotNull throw IllegalArgumentException with this
            // message.
            val videoList = requireNotNull(requireArguments().getParcelable<GalleryVideoList>("EXTRA_VIDEO_LIST")) {
                "'parcelable' data must be set!"
            }
            val videos = videoList.ranges
            val isSessionRestored = requireArguments().getBoolean("EXTRA_SESSION_WAS_RESTORED", false)
            var aspect = aspectSettings
            // The session params are read before the setup block and applied after it, on every
            // view creation, even when the view model was already set up.
            val sessionParams = obtainSessionParams()

            // The session is set up only once per view model
            if (!isInitialized) {
                // A restored session keeps no originals; otherwise each range is copied so that
                // later edits leave the originals as they were.
                originalVideos = if (isSessionRestored) emptyList() else videos.map { it.copy() }
                // Makes one transition per adjacent pair: windowed(2) gives n-1 pairs for n videos
                // and none for zero or one. Pair i uses stored name i, or an empty name when there
                // are fewer names.
                val transitions = if (!config.transitionsEnabled) {
                    emptyList()
                } else {
                    val transitionNames = editorSession.transitions.names.value
                    videos.windowed(2).mapIndexed { index, pair ->
                        val first = pair[0]
                        val second = pair[1]
                        val transitionName = transitionNames.getOrNull(index) ?: ""
                        // Picks the provider whose provided object's simple class name equals the
                        // stored name, or EmptyTransitionProvider when none does.
                        val provider = transitionEffects.providers.firstOrNull {
                            it.provide().javaClass.simpleName == transitionName
                        } ?: EmptyTransitionProvider()
                        // The flag is true only if both clips are longer than 500 ms: 400 and 2000
                        // give false, and 600 and 2000 give true.
                        TransitionItem(
                            first.mediaId,
                            second.mediaId,
                            first.durationMs > 500L && second.durationMs > 500L,
                            provider
                        )
                    }
                }
                timelineState.value = TimelineData(videos, transitions)
                selectedClipState.value = videos.firstOrNull()
                // A restored session skips the thumbnail load here.
                if (!isSessionRestored) {
                    loadThumbnails()
                }
                if (clips().hasAudio()) {
                    audioState.value = createAudioState(true)
                }
                // A restored session takes the view model's current aspect and ignores the
                // argument.
                if (isSessionRestored) {
                    aspect = currentAspect()
                } else if (aspect == null) {
                    aspect = aspectsProvider.provide().default
                }
                setAspect(aspect)
                refreshTrimRange()
                refreshDuration()
                // Set last, so a view recreated later on the same view model skips the whole
                // block.
                isInitialized = true
            }
            applySessionParams(sessionParams)
        }

        with(binding) {
            timelineFragment.setActionCallback(timelineActionCallback)
            timelineFragment.setActionCallback(TrimmerTimelineCallback(this@VideoTrimmerFragment))
            timelineFragment.setSupportsGallery(viewModel.config.galleryEnabled && showAddVideoButtonInTimeline)
            timelineFragment.mode = TimelineMode.SINGLE
            timelineFragment.setShouldSetThumbsParamsDirectly(true)
            timelineFragment.initViews()
            timelineFragment.timelineView.params.transitionsEnabled = viewModel.config.transitionsEnabled

            pause.setDebounceClickListener { viewModel.togglePlayback() }
            trimmerControls.setActionCallback(controlsActionCallback)

            // If the theme lacks the attribute, data stays 0 and the button is hidden; otherwise
            // the button stays visible only if it already was.
            val typedValue = TypedValue()
            trimmer.context.theme.resolveAttribute(R.attr.trimmer_play_control_visible, typedValue, true)
            fabVisible = typedValue.data != 0
            pause.visibility = if (pause.isVisible && fabVisible) View.VISIBLE else View.GONE

            // Goes through the dispatcher, so Cancel takes the same path as the system back press.
            trimmerCancel.setDebounceClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            trimmerDone.setDebounceClickListener { viewModel.startTrimming() }
            trimmerAddVideo.setDebounceClickListener { openGallery() }

            soundRecycler.adapter = sectionSelectionTabsAdapter
            // Null animators turn off item animations; cueRecycler keeps its animator but with
            // change animations set to zero length.
            soundRecycler.itemAnimator = null
            textOverlayRecycler.adapter = timelineVideosAdapter
            textOverlayRecycler.itemAnimator = null
            trimmerThumbs.adapter = timelineTransitionsAdapter
            trimmerThumbs.itemAnimator = null
            cueRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            cueRecycler.adapter = timelineOverlayTextsAdapter
            cueRecycler.itemAnimator?.changeDuration = 0
            // Dragging items in cueRecycler reorders the videos through itemMoveListener.
            ItemTouchHelper(ItemMoveCallback(itemMoveListener)).attachToRecyclerView(cueRecycler)
            // The selected clip's tools (rotate, split, trim, delete, its volume), as the view model offers them.
            idleControls.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            idleControls.adapter = TrimmerActionAdapter(TrimmerEventHandler(this@VideoTrimmerFragment, 20))
        }

        // The player is set up on the new surface before the observers below start delivering
        // state.
        viewModel.initPlayer(binding.trimmerBlurView.holder, trimSurfaceCallback)
        // Every observer is tied to viewLifecycleOwner, so each new view subscribes again without
        // duplicates.
        with(viewModel) {
            audioState.observe(viewLifecycleOwner) { binding.trimmerControls.setAudioState(it) }
            timelineMerged.nonNull().observe(viewLifecycleOwner) { binding.timelineFragment.setTimelineData(it) }
            selectedClipState.observe(viewLifecycleOwner) { timelineVideosAdapter.setSelectedVideo(it) }
            playbackPosition.nonNull().observe(viewLifecycleOwner) { binding.timelineFragment.setPlayerPosition(it) }
            isPlaying.nonNull().observe(viewLifecycleOwner) { binding.pause.isSelected = it }
            sections.nonNull().observe(viewLifecycleOwner, Observer { sectionSelectionTabsAdapter.submitList(it) })
            videoItems.nonNull().observe(viewLifecycleOwner, Observer { timelineVideosAdapter.submitList(it) })
            // Collects only while the view is started; the collection is suspended when it stops.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                transitionItems.collect { timelineTransitionsAdapter.submitList(it) }
            }
            overlayItems.nonNull().observe(viewLifecycleOwner, Observer { timelineOverlayTextsAdapter.submitList(it) })
            // Submits straight to the action adapter's differ, with no commit callback.
            toolList.observe(viewLifecycleOwner) { (binding.idleControls.adapter as TrimmerActionAdapter).differ.submitList(it, null) }
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                thumbnails.collect { binding.timelineFragment.setThumbs(it) }
            }
            // The trim bar takes the selected clip's thumbs (the overlay handler's) and the TrimmerParams made of them.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted(CollectFlowLambda(this, this@VideoTrimmerFragment, 1))
            // Only a non-null consume() result reaches the trim bar.
            trimThumbsParams.observe(viewLifecycleOwner) { it.consume()?.let(binding.trimmerView::setParams) }
            trimRange.nonNull().observe(viewLifecycleOwner) { binding.timelineFragment.setTrimRange(it) }
            trimmerState.nonNull().observe(viewLifecycleOwner) { binding.trimmerControls.setState(it) }
            // Done is disabled while loading is true.
            loadingState.nonNull().observe(viewLifecycleOwner) { binding.trimmerDone.isEnabled = !it }
            errorEvent.nonNull().observe(viewLifecycleOwner) { actionCallback?.onTrimmerError(it) }
            observeTrimResult()
            progress.nonNull().observe(viewLifecycleOwner) { binding.trimmerControls.setProgress(it) }
            exportEvent.nonNull().observe(viewLifecycleOwner) { actionCallback?.onTrimmerDone(it) }
            dialogEvent.nonNull().observe(viewLifecycleOwner) { actionCallback?.onShowDialog(it) }
        }
    }

    /**
     * Stops observing before the dialog shows, so further results are not handled during it; retry
     * reruns the trim, and the other two dialog callbacks both attach the observer again.
     */
    private fun handleTrimResult(result: TrimResult) {
        viewModel.trimResult.removeObserver(trimStateObserver)
        viewModel.dialogManager.showTrimResult(
            WeakReference(requireContext()),
            childFragmentManager,
            result,
            { viewModel.retryTrim() },
            ::observeTrimResult,
            ::observeTrimResult
        )
    }

    private fun observeTrimResult() {
        // LiveData accepts the same observer being added again with the same owner.
        viewModel.trimResult.observe(viewLifecycleOwner, trimStateObserver)
    }

    fun openGallery() {
        val context = requireContext()
        val config = viewModel.config
        // The picks allowed are maxVideoCount minus the clips on the timeline: a maximum of 10
        // with 3 clips gives 7, and with no timeline value the full maximum.
        val maxCount = config.maxVideoCount - (viewModel.timelineMerged.value?.clips?.size ?: 0)
        val mediaTypes = ArrayList<MediaType>()
        if (config.supportsVideo) {
            mediaTypes.add(MediaType.Video)
        }
        if (config.supportsImage) {
            mediaTypes.add(MediaType.Image)
        }
        val mode = GalleryMode.ADD_TO_TRIMMER
        val bundle = createGalleryBundle(mode, mediaTypes, maxCount, RecordMode.VIDEO.id, null)
        // An intent result is launched with addVideos as the callback; a direct data result goes
        // to the host's gallery handler as Uris, and a null list becomes empty; any other result
        // is only logged.
        when (val result = viewModel.galleryProvider.requestGallery(context, bundle)) {
            is LaunchIntentResult -> {
                viewModel.galleryProvider.launchForResult(WeakReference(this), result.intent) { addVideos(it) }
            }
            is DataResult<*> -> {
                @Suppress("UNCHECKED_CAST")
                val videos = (result.data as List<Uri>?) ?: emptyList()
                originalCallback?.handleGalleryResult(Bundle.EMPTY, videos, mode)
            }
            else -> Log.d(TAG, "Cannot open gallery: FeatureProvider result is NULL")
        }
    }

    override fun onGradientCenterChanged(progress: Int) {
        // The progress is divided by 100, so 50 becomes 0.5.
        viewModel.setGradientCenter(progress / 100f)
    }

    override fun onFeatherChanged(progress: Int) {
        // Set on the current player, if any, and also stored in blurParams, since the player may
        // be null.
        val feather = progress / 100f
        viewModel.player?.setFeather(feather)
        viewModel.blurParams.feather = feather
    }

    override fun onBlurParamsChanged(feather: Int?, gradientCenter: Int?) = with(viewModel) {
        // Blurring is switched on around the updates and off after them, and only when at least
        // one value is given; two nulls change nothing.
        val hasParameters = feather != null || gradientCenter != null
        if (hasParameters) {
            setBlurring(true)
        }

        if (feather != null) {
            val value = feather / 100f
            player?.setFeather(value)
            blurParams.feather = value
        }
        if (gradientCenter != null) {
            setGradientCenter(gradientCenter / 100f)
        }

        if (hasParameters) {
            setBlurring(false)
        }
    }

    override fun onBlurApplied() {
        // Runs in the view model's scope on the IO dispatcher, so the work is not tied to this
        // fragment's view.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.applyBlur()
        }
    }

    /**
     * Hides the surface, rebuilds the player on the same holder and callback, then shows it again.
     */
    override fun recreateSurface() {
        val surface = binding.trimmerBlurView
        surface.visibility = View.GONE
        viewModel.initPlayer(surface.holder, trimSurfaceCallback)
        surface.visibility = View.VISIBLE
    }

    override fun onBlurringChanged(isBlurring: Boolean) {
        viewModel.setBlurring(isBlurring)
    }

    override fun horizontalInsetViews(): Sequence<View> = sequenceOf<View>(binding.trimmer)

    override fun screenName(): String = "trimmer"

    override fun onGalleryClick(isGridUsed: Boolean) {
        // Opens the gallery only when the grid was used.
        if (isGridUsed) {
            openGallery()
        }
    }

    companion object {
        private const val TAG = "TrimmerV1Fragment"

        /**
         * The trimmer on [videos], with the arguments it reads: the video list, the music track
         * (VideoCreationValueProvider kind 5), whether the session was restored (onViewCreated keeps
         * no originals then), the aspect settings (kind 7) and whether recording without a mask is
         * allowed (kind 6). The session restore opens it so.
         */
        @JvmStatic
        fun newInstance(
            videos: GalleryVideoList,
            track: TrackData?,
            isSessionRestored: Boolean,
            aspectSettings: AspectSettings?,
            enableRecordingWithoutMask: Boolean
        ): VideoTrimmerFragment = VideoTrimmerFragment().apply {
            // Uses the same keys that onViewCreated and aspectSettings read back.
            arguments = bundleOf(
                "EXTRA_VIDEO_LIST" to videos,
                "EXTRA_TRACK_DATA" to track,
                "EXTRA_SESSION_WAS_RESTORED" to isSessionRestored,
                "EXTRA_ASPECT_SETTINGS" to aspectSettings,
                "ENABLE_RECORDING_WITHOUT_MASK" to enableRecordingWithoutMask
            )
        }
    }
}
