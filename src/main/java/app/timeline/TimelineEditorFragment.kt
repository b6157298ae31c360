/*
 * Hosts the timeline effect editor, wiring a surface view, a video timeline, an action button list
 * and a board view to the EditorSession view model. onViewCreated sets parcelUuid and calls
 * prepare before the views are configured and observers attached. State flows from the session's
 * LiveData and state flow into helper observers that update the binding, while the view callbacks
 * carry user actions back. Back pops the activity's back stack, and updateBoard pops the parent
 * fragment manager.
 */
package app.timeline

import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import android.content.Context
import android.os.Bundle
import android.os.ParcelUuid
import android.util.Size
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.LambdaObserver
import app.parcel.base.VideoRangeList
import app.ui.binding2.TimelineEffectEditorBinding as FragmentTimelineEditorBinding
import app.gallery3.ArEffectHelper
import app.stories.BaseStoriesFragment
import app.audio.ComponentGetter
import app.audio.ProviderLambda
import viewbinding.viewBinding
import app.coroutine.tasks.MultiTaskLambda
import app.editor.LayoutChangeListener
import app.editor3.ActionAdapter
import app.effects7.ImageLoading
import app.editor9.EffectRenderer
import app.util2.Defaults
import app.util4.CoreUtils
import app.value.StringValue
import app.video.TrackUtils
import app.wrapper2.ViewDelegate
import com.bumptech.glide.MiscUtils
import com.circliva.circliva.R
import drafts.VideoEditorBridge
import flutter.bridge.ChannelHandler

/**
 * Effect editor screen
 *
 */
internal class TimelineEditorFragment : BaseStoriesFragment(R.layout.fragment_timeline_editor) {

    companion object {
        /** The AR effect helper that the screen's Java steps read (TimelineUpdater, EffectsSupplier). */
        @JvmField
        val helper: ArEffectHelper = ArEffectHelper.instance
    }

    val binding by viewBinding(FragmentTimelineEditorBinding::bind)

    /** The binding under the name the timeline's layout listener (LayoutChangeListener kind 2) reads it by. */
    val binding9: FragmentTimelineEditorBinding get() = binding

    /**
     * Built on first access from ProviderLambda(17, ...) and cast to EditorSession; NONE adds no
     * locking, so a first access from two threads at once could build it twice.
     */
    val viewModel: EditorSession by lazy(LazyThreadSafetyMode.NONE) {
        ProviderLambda(17, this, ComponentGetter(this, 9)).invoke() as EditorSession
    }
    /**
     * Alias that returns the same session.
     */
    val editorSession: EditorSession get() = viewModel

    /**
     * The ranges shown on the timeline, resolved once on first use by EffectsSupplier(this, 3).
     */
    private val timelineData: VideoRangeList by lazy(LazyThreadSafetyMode.NONE) {
        EffectsSupplier(this, 3).invoke() as VideoRangeList
    }

    private val parcelUuid: ParcelUuid? by lazy(LazyThreadSafetyMode.NONE) {
        EffectsSupplier(this, 4).invoke() as ParcelUuid?
    }

    private val timelineCallback = ViewDelegate(this, 19)

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        // The blur effects reach the session file, which the video editor restores its effects from,
        // through done (the playback controller's, MultiTaskLambda kind 22); back closes the screen
        // without them, the callback first disabled so that it lets this fragment go (the object
        // effect editor on this layout and the images editor leave the same way).
        override fun handleOnBackPressed() {
            isEnabled = false
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    @JvmField val timelineAdapter = lazy(LazyThreadSafetyMode.NONE) {
        EffectsSupplier(this, 0).invoke() as ActionAdapter
    }

    private val timelineActionCallback = ChannelHandler(this, 17)
    private val boardActionCallback = VideoEditorBridge(this, 17)

    /**
     * Reattaches the surface holder to the session and then pops the parent back stack, leaving
     * the screen; EffectObserver calls it when the clips are unchanged.
     */
    fun updateBoard() {
        val surfaceHolder = binding.timelineEffectEditorSurfaceView.holder
        viewModel.setSurface(surfaceHolder)
        parentFragmentManager.popBackStack()
    }

    override fun getTitle(): String? {
        return null
    }

    override fun getEmptyItems(): Sequence<View> {
        return sequenceOf(binding.timelineEffectEditorParentView)
    }

    /**
     * Passing this as lifecycle owner ties the callback to the fragment, so the dispatcher removes
     * it when the fragment is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Releases the session before super tears down the view.
     */
    override fun onDestroyView() {
        viewModel.release()
        super.onDestroyView()
    }

    /**
     * onPause runs before onDestroyView when the screen closes, so playback is already stopped
     * when release is called.
     */
    override fun onPause() {
        super.onPause()
        viewModel.setPlayState(false, false)
        viewModel.currentIndex = -1
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // parcelUuid is handed over before prepare, so the session already holds it when prepare
        // runs.
        viewModel.parcelUuid = parcelUuid

        // toList passes a copy of the ranges, not the same list the timeline view receives below.
        viewModel.prepare(
            binding.timelineEffectEditorSurfaceView.holder,
            timelineData.ranges.toList()
        )

        with(binding.timelineEffectEditorVideoTimelineView) {
            setActionCallback(timelineActionCallback)
            setVideoRanges(timelineData.ranges, emptyList())
            // The label shows the summed duration of all ranges. If actionCallback is null the text is empty.
            binding.timelineDurationLabel.text = actionCallback?.formatTime(TrackUtils.sumDuration(timelineData.ranges, false))
                ?: ""
            // The lazy is read at once through value, so the renderer is built here during view
            // creation.
            setTimelineViewProvider(lazy(
                LazyThreadSafetyMode.SYNCHRONIZED,
                ProviderLambda(
                    16,
                    this@TimelineEditorFragment,
                    StringValue("objectEffectTimelineViewProvider")
                )
            ).value as EffectRenderer)
            // The session's total timeline count is set, but at most four are shown at once.
            setTimelineCount(viewModel.timelineCount)
            setMaxVisibleTimelineCount(4)
            updateScroll()
        }

        with(binding) {
            playbackView.callback = timelineCallback
            // Reading value here builds the adapter on the first view creation.
            timelineEffectEditorActionButtonsRecyclerView.adapter = timelineAdapter.value

            timelineEffectEditorBoardView.apply {
                setImageLoader(
                    lazy(
                        LazyThreadSafetyMode.SYNCHRONIZED,
                        ProviderLambda(
                            15,
                            this@TimelineEditorFragment,
                            EffectsSupplier(this@TimelineEditorFragment, 2)
                        )
                    ).value as ImageLoading
                )
                onActionCallback = boardActionCallback
                visibility = View.VISIBLE
            }
        }

        with(binding) {
            // Every observer below is tied to viewLifecycleOwner, so it stops with the view and is
            // added again when the view is recreated.
            MiscUtils.nonNullValues(viewModel.playing).observe(viewLifecycleOwner, LambdaObserver(8, TimelineStateObserver(this, 0)))

            MiscUtils.nonNullValues(viewModel.timelineIndexData).observe(viewLifecycleOwner, LambdaObserver(8, TimelineStateObserver(this, 1)))

            // distinctUntilChanged skips a thumbnail value equal to the previous one.
            MiscUtils.nonNullValues(viewModel.thumbnailData.distinctUntilChanged())
                .observe(viewLifecycleOwner, LambdaObserver(8, TimelineStateObserver(this, 2)))

            // This task runs on the fragment's lifecycleScope rather than the view's.
            this@TimelineEditorFragment.lifecycleScope.launchLambdaWhenCreated(
                MultiTaskLambda(
                    this@TimelineEditorFragment,
                    this,
                    null,
                    21
                )
            )

            MiscUtils.nonNullValues(viewModel.clipsData).observe(viewLifecycleOwner, LambdaObserver(8, TimelineUpdater(this, this@TimelineEditorFragment, 0)))
            viewModel.selectedClip.observe(viewLifecycleOwner, LambdaObserver(8, TimelineUpdater(this, this@TimelineEditorFragment, 1)))

            // The state flow becomes LiveData, and a state equal to the previous one is dropped
            // before EffectActionHandler(this, 1) sees it.
            MiscUtils.nonNullValues(viewModel.stateFlow.asLiveData().distinctUntilChanged()).observe(viewLifecycleOwner, LambdaObserver(8, EffectActionHandler(this@TimelineEditorFragment, 1)))

            // Option 0 shows error snackbars, and option 1 on resetEffectsEvent chooses between
            // closing and the reset dialog.
            viewModel.errorData.observe(viewLifecycleOwner, EffectObserver(this@TimelineEditorFragment, 0))
            viewModel.viewportState.observe(
                viewLifecycleOwner,
                LambdaObserver(8, TimelineStateObserver(this, 3))
            )
            viewModel.resetEffectsEvent.observe(viewLifecycleOwner, EffectObserver(this@TimelineEditorFragment, 1))
        }

        with(view) {
            // A view not yet laid out, or with a layout pending, gets a layout listener so it can
            // react after the next layout pass.
            if (!isLaidOut || isLayoutRequested) {
                addOnLayoutChangeListener(LayoutChangeListener(this@TimelineEditorFragment, 2))
            } else {
                // the board size is measured but not applied
                Size(
                    binding.timelineEffectEditorBoardView.width,
                    binding.timelineEffectEditorBoardView.height
                )
            }
        }
    }
}
