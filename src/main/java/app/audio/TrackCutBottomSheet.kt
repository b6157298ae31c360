/*
 * Shows a full-screen bottom-sheet dialog for choosing a range of a track and previewing it
 * through the view model's player. trackCutView reports range, position and value changes back to
 * this sheet through its listener interfaces. Value changes start loadCutTrack in the view model's
 * scope, and the resulting wave arrives through stateLive observers. Host callbacks are looked up
 * in onAttach and cleared in onDestroyView. Playback of the stored range resumes in onResume and
 * is paused and reset in onPause.
 */
package app.audio

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import viewbinding.viewBinding
import app.gallery3.DurationFormatter
import app.databinding.FragmentTrackCutBottomSheetBinding
import app.effects7.ImageLoading
import app.audio.GarneRexHost as DismissListener
import com.fenriro.sdk.core.ui.OnMusicTrackHandler
import app.ui.widget.IntCallback
import app.ui.widget.RangeProgressListener
import com.circliva.circliva.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlin.LazyThreadSafetyMode

/**
 * fragment for track cut screen
 */
internal class TrackCutBottomSheet : BottomSheetDialogFragment(R.layout.fragment_track_cut_bottom_sheet),
    RangeProgressListener, IntCallback {

    val binding by viewBinding(FragmentTrackCutBottomSheetBinding::bind)
    /**
     * The loader is injected lazily with requireContext, so it must first be used only while the
     * fragment is attached.
     */
    private val imageLoader: ImageLoading by inject { parametersOf(this.requireContext()) }
    val viewModel: TrackPlaybackViewModel by viewModel()
    /**
     * The arguments are read once, on first access. The non-null assertion throws if the arguments
     * lack the key or newInstance was given null.
     */
    val args: TrackCutArgs by lazy(LazyThreadSafetyMode.NONE) { requireArguments().getParcelable<TrackCutArgs>(ARGS)!! }

    private var dismissListener: DismissListener? = null
    @JvmField
    var musicTrackHandler: OnMusicTrackHandler? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment takes precedence over the host context. If neither implements the
        // interface, a log message tells whether the fragment was unattached or simply lacks the
        // callback, and the field stays null.
        if (parentFragment is OnMusicTrackHandler) {
            musicTrackHandler = parentFragment as OnMusicTrackHandler
        } else if (this.context is OnMusicTrackHandler) {
            musicTrackHandler = this.context as OnMusicTrackHandler
        } else {
            if (this.context == null) {
                Log.e(TrackCutBottomSheet::class.java.simpleName, "Fragment not attached to host")
            } else {
                Log.e(
                    TrackCutBottomSheet::class.java.simpleName,
                    "Can not get " + OnMusicTrackHandler::class.java.simpleName + " callback"
                )
            }
            musicTrackHandler = null
        }
        // Same lookup order for the dismiss listener: parent fragment first, then context,
        // otherwise null after logging.
        if (parentFragment is DismissListener) {
            dismissListener = parentFragment as DismissListener
        } else if (this.context is DismissListener) {
            dismissListener = this.context as DismissListener
        } else {
            if (this.context == null) {
                Log.e(TrackCutBottomSheet::class.java.simpleName, "Fragment not attached to host")
            } else {
                Log.e(
                    TrackCutBottomSheet::class.java.simpleName,
                    "Can not get " + DismissListener::class.java.simpleName + " callback"
                )
            }
            dismissListener = null
        }
    }

    /**
     * Clearing both references keeps the sheet from holding its host after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        musicTrackHandler = null
        dismissListener = null
    }

    /**
     * Playback restarts only if onRangeChanged has already set currentTrack. It replays the start
     * and end positions stored in the view model.
     */
    override fun onResume() {
        super.onResume()
        with(viewModel) {
            currentTrack?.let {
                player.prepareTrack(it.uri)
                player.playRange(positionMs, endPositionMs)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground both pauses and resets the player, so onResume must prepare the
        // track again.
        viewModel.player.pause()
        viewModel.player.reset(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            titleView.text = args.track.title
            artistView.text = args.track.subtitle
            trackSoundView.setOnClickListener { onPlayClick() }

            cancelView.setOnClickListener { onCancelClick() }

            // Cover choice: a non-empty image URL is loaded at size 256. Otherwise a non-empty
            // track URI is loaded. Otherwise the default cover resource is shown.
            val coverUrl = args.track.imageUrl
            if (!coverUrl.isNullOrEmpty()) {
                ImageLoading.loadWithOptions(
                    imageLoader, trackImageView,
                    app.util3.AppUtils.buildSizedUri(256, coverUrl),
                    R.drawable.bg_music_library_track_placeholder,
                    args.defaultCoverRes,
                    resources.getDimensionPixelSize(R.dimen.music_library_track_image_rounding), 0, 0xd0
                )
            } else if (args.track.uri != Uri.EMPTY) {
                ImageLoading.loadWithSize(
                    imageLoader, trackImageView,
                    args.track.uri,
                    R.drawable.bg_music_library_track_placeholder,
                    args.defaultCoverRes,
                    resources.getDimensionPixelSize(R.dimen.music_library_track_image_rounding), 0
                )
            } else {
                trackImageView.setImageResource(args.defaultCoverRes)
            }
            trackDurationView.text = String.format(
                getString(R.string.track_cut_duration_format),
                DurationFormatter.formatDuration(viewModel.formatter, args.track.durationMs)
            )

            // Every wave update redraws the cut view.
            viewModel.stateLive.observe(viewLifecycleOwner) { trackCutView.invalidate() }

            trackCutView.apply {
                currentTimeMs = args.track.durationMs
                durationMs = args.videoDurationMs
                setTimeChangeListener(this@TrackCutBottomSheet)
                setLayoutListener(this@TrackCutBottomSheet)
            }

            // The start position is seeded from the arguments, so it applies before the user
            // changes any range.
            viewModel.positionMs = args.fromPositionMs
            // The cut track's wave (loadCutTrack) is shown in the cut view (BrowserCallbacks kind 0).
            viewModel.stateLive.observe(viewLifecycleOwner) { BrowserCallbacks(this@TrackCutBottomSheet, 0).invoke(it) }
        }
    }

    /**
     * Each dismissal, whether by cancel or otherwise, switches off the host view model's
     * applyEnabled flag if a listener was found.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.let {
            it.viewModel.applyEnabled = false
        }
    }

    /** Hands the cut track to the host and closes (BrowserCallbacks' apply). */
    private fun onPlayClick() {
        BrowserCallbacks(this, 3).invoke(binding.trackSoundView)
    }

    private fun onCancelClick() {
        dismiss()
    }

    /**
     * Uses the fragment's theme for the full-screen dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FullScreenDialog(requireContext(), theme, 1)
    }

    /**
     * The range end is the start plus the duration. For example, a start of 5000 ms with a
     * duration of 15000 ms plays from 5000 to 20000 ms. The track is re-prepared on every change
     * before playRange is called.
     */
    override fun onRangeChanged(positionMs: Long, durationMs: Long, keep: Boolean) {
        with(viewModel) {
            currentTrack = args.track
            player.prepareTrack(args.track.uri)
            this.positionMs = positionMs
            endPositionMs = positionMs + durationMs
            player.playRange(positionMs, endPositionMs)
        }
    }

    /**
     * Moving the position stops and resets playback. Only the time label is updated here; the
     * stored range is not changed.
     */
    override fun onPositionChanged(positionMs: Long) {
        viewModel.player.pause()
        viewModel.player.reset(true)
        binding.trackCurrentTimeView.text = DurationFormatter.formatDuration(viewModel.formatter, positionMs)
    }

    /**
     * The incoming value is passed to loadCutTrack as its count. The raw data is resampled to that
     * many points, and the list is cut to at most that size.
     */
    override fun onValueChanged(currentTimeMs: Int) {
        val soundRawData = args.soundRawData
        val durationMs = args.track.durationMs
        // This runs in viewModelScope, so it outlives this view. Its result arrives through
        // stateLive.
        viewModel.viewModelScope.launch {
            viewModel.loadCutTrack(soundRawData, currentTimeMs, durationMs)
        }
        viewModel.stateLive.observe(viewLifecycleOwner) { BrowserCallbacks(this, 1).invoke(it) }
    }

    companion object {
        /** The arguments' key, which TrackCutArgsLambda reads too. */
        private const val ARGS = "EXTRA_TRACK_CUT_ARGS"

        /**
         * The arguments are stored under ARGS. If null is passed, the later args access throws.
         */
        internal fun newInstance(args: TrackCutArgs?): TrackCutBottomSheet {
            val fragment = TrackCutBottomSheet()
            fragment.arguments = Bundle().apply {
                putParcelable(ARGS, args)
            }
            return fragment
        }
    }
}
