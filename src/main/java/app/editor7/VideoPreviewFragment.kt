/*
 * Shows a preview of the edited video. On view creation it loads the trims, volume and an effects
 * snapshot from the shared CropViewModel into its timeline player, starts playback and seeks to
 * the last selected position. Taps on the board or surface toggle playback, and the seek bar maps
 * its 0–100 range onto the total duration. LiveData observers push playing, processing, progress,
 * volume and source changes back into the views and the host callback. Back press and the close
 * button both release the player from the surface, clear the preview surface state and pop this
 * fragment.
 */
package app.editor7

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.SeekBar
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import analytics.external.ReporterRegistry
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers
import app.ui.binding2.FragmentVideoPreviewBinding
import app.editor3.EditorListener
import analytics.events.ScreenOpenEvent
import extensions.screenInfo
import viewbinding.viewBinding
import app.effects7.ImageLoading
import app.files.ListUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.stories.BaseStoriesFragment
import viewbinding.EmptyViewBindingCallback
import kotlin.math.abs

/**
 * Fragment for video preview
 */
internal class VideoPreviewFragment : BaseStoriesFragment(R.layout.fragment_video_preview_v2),
    EditorListener {

    /**
     * Host that receives the playing and processing flags. onAttach resolves it from the parent
     * fragment first, then from the context, and leaves it null after logging when neither
     * implements ActivityCallback.
     */
    var callback: ActivityCallback? = null

    private val binding by viewBinding(FragmentVideoPreviewBinding::bind, EmptyViewBindingCallback)

    /** The binding under the name that the preview's event observer (PreviewStateObserver2) reads. */
    val binding23: FragmentVideoPreviewBinding
        get() = binding
    val viewModel: CropViewModel by viewModel()

    private val actionListener = SimpleOnActionCallback { viewModel.togglePlayback() }

    private val seekBarListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                // Converts percent to milliseconds: with totalDuration 20000 and progress 25, it
                // seeks to 20000 * 25 / 100 = 5000. Only user drags seek, so the progress observer
                // setting the bar never feeds back into seekTo.
                viewModel.timeline.seekTo(viewModel.durationInfo.totalDuration * progress / 100)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

        override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
    }

    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            releasePreview()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The when only picks which error to log; run { null } then makes the whole chain yield
        // null.
        callback = parentFragment as? ActivityCallback
            ?: this.context as? ActivityCallback
            ?: when (this.context) {
                null -> Log.e(VideoPreviewFragment::class.java.simpleName, "Fragment not attached to host", null)
                else -> Log.e(
                    VideoPreviewFragment::class.java.simpleName,
                    "Can not get ${ActivityCallback::class.java.simpleName} callback",
                    null
                )
            }.run { null }
        // With this fragment as owner, the back handler is active only while the fragment is at
        // least started, and it is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Tells the view model the preview is hidden each time the fragment stops.
        viewModel.onVisibilityChanged(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before any listener or observer is attached, so the player is already prepared when
        // the first observed values arrive.
        prepareForPreview()
        // Resolved lazily with this fragment as its parameter; first access happens in
        // setImageLoader below.
        val imageLoader: ImageLoading by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf(this) }

        binding.board.apply {
            // With gestures off, the board only forwards actions, and each action toggles
            // playback.
            setGesturesEnabled(false)
            setImageLoader(imageLoader)
            setOnActionCallback(actionListener)
        }
        binding.surfaceView.apply {
            clipToOutline = true

            setOnClickListener {
                viewModel.togglePlayback()
            }
        }
        binding.apply {
            AppHelpers.setOnClickListener(resetButton) { onReset() }
            AppHelpers.setOnClickListener(saveButton) { onSave() }
            AppHelpers.setOnClickListener(closeButton) { releasePreview() }
        }
        binding.seekBar.setOnSeekBarChangeListener(seekBarListener)

        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.flowState).observeChanges(viewLifecycleOwner) { selectedPosition ->
            binding.apply {
                // A value of 0 highlights the board, 1 highlights the surface, and any other value
                // highlights neither. prepareForPreview reads the same flowState value as a seek
                // position in milliseconds.
                board.isSelected = selectedPosition == 0L
                surfaceView.isSelected = selectedPosition == 1L
            }
        }
        // Both this observer and the next one report through onProgressChanged, so the host sees
        // whichever flag changed last.
        viewModel.playing.observe(viewLifecycleOwner) { isRunning: Boolean? ->
            isRunning?.let { callback?.onProgressChanged(it) }
        }
        viewModel.processingState.observe(viewLifecycleOwner) { isProgress: Boolean? ->
            isProgress?.let { callback?.onProgressChanged(it) }
        }
        // Any new thumbnail value hides the placeholder views from getEmptyItems.
        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.thumbnailLoader).observeChanges(viewLifecycleOwner) { _ ->
            getEmptyItems().forEach { view ->
                view.isVisible = false
            }
        }
        viewModel.progressState.observe(viewLifecycleOwner) { pair ->
            pair?.let { (progress, _) ->
                binding.seekBar.progress = progress
            }
        }
        // Exactly 0.0 shows the sound-off icon on the reset button; any other volume shows
        // sound-on.
        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.volumeState).observe(viewLifecycleOwner) { volume ->
            binding.resetButton.setCompoundDrawablesRelativeWithIntrinsicBounds(if (volume == .0) R.drawable.ic_export_v2_sound_off_white else R.drawable.ic_export_v2_sound_on_white, 0, 0, 0)
        }
        com.bumptech.glide.MiscUtils.nonNullValues(viewModel.sourceState).observe(viewLifecycleOwner) { uri ->
            binding.resetButton.isVisible = uri.authority.isNullOrEmpty().not()
            binding.saveButton.isVisible = uri.authority.isNullOrEmpty().not()
        }
    }

    override fun getTitle(): String? = null

    override fun onSave() = Unit

    override fun onReset() = Unit

    override fun getEmptyItems(): Sequence<View> = sequenceOf(binding.viewEmpty)

    /**
     * Being marked busy re-runs the whole preparation: playlist copy, player setup, effects and
     * seek.
     */
    override fun setBusy(busy: Boolean) = prepareForPreview()

    fun attachSurface() {
        val surfaceHolder = binding.surfaceView.holder
        viewModel.timeline.releasePlayer(surfaceHolder, false, true)
    }

    fun releasePreview() {
        // The player is released from the surface before the shared surface state is cleared and
        // the fragment is popped from the parent's back stack.
        attachSurface()
        viewModel.previewState.surfaceState.value = null
        parentFragmentManager.popBackStack()
    }

    /**
     * Rebuilds playback from view-model state: it refills the trims and prepares the player on the
     * surface. It then applies ranges, volume and effects, recomputes the duration, posts it to
     * loadingState, starts playback and seeks.
     */
    private fun prepareForPreview() = with(viewModel) {
        val surfaceHolder = binding.surfaceView.holder

        val context = resources

        val info = durationInfo
        val mediaSource = mediaSource
        val effectsRepo = effectsRepo
        val trimsMappedToMain = trimsMappedToMain
        val player = timeline

        ReporterRegistry.report(ScreenOpenEvent("editor_v2_preview", screenInfo(context)))

        // Last selected position in milliseconds, or 0 when none is set.
        val seekPositionMs: Long = flowState.value ?: 0L

        // trimsMappedToMain is refilled in place from the playlist, so the same list reaches
        // setVideoRanges and info.update.
        ListUtils.replaceAll(trimsMappedToMain, mediaSource.playlist.toList())

        player.prepare(surfaceHolder, null)
        player.setVideoRanges(0, trimsMappedToMain)
        player.setVideoVolume(effectsRepo.getVideoVolume())

        val snapshot = effectsRepo.createSnapshot()

        with(player) {
            setEffects(snapshot.registry)
            // The snapshot's effects are its music tracks (ExportBundle.effects): the player takes them as its overlays.
            setMusicEffects(snapshot.effects)
        }
        // The duration is recomputed after the trims change, because totalDuration feeds
        // loadingState, the seek-bar mapping and the end check below.
        info.update(trimsMappedToMain, true)
        val duration = info.totalDuration

        loadingState.postValue(duration)

        player.togglePlayback(true, true)
        // Restart from the beginning when the player is close to the end
        val targetProgress = seekPositionMs.takeIf { abs(it - duration) >= 100L }?.toInt() ?: 0
        Log.d(TAG, "prepareForPreview seekPositionMs = $targetProgress, playerPositionMs = ${seekPositionMs}")
        // Example with a duration of 10000: a saved 9950 lies 50 from the end, under 100, so
        // playback seeks to 0. A saved 4000 seeks to 4000.
        player.seekTo(targetProgress)
    }

    companion object : EditorFragmentFactory {
        /**
         * Both fields expose this companion, an EditorFragmentFactory, as static fields.
         */
        @JvmField val companion = this
        /** The same companion under the name EditorLambda2 reads. */
        @JvmField val FACTORY: EditorFragmentFactory = this
        private const val TAG = "VEV2PreviewVM"
    }
}
