/*
 * Bottom sheet dialog for trimming a single video, created through newInstance with the video and
 * a start position stored in its arguments. On attach it looks up a host callback. When its view
 * is created, it builds a one-video playlist for the trim timeline, centers it on the start
 * position, and wires the header buttons and touch handling to listener objects that receive this
 * sheet. Timeline events go to the VideoTrimListener held in timelineCallback.
 */
package app.editor7

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.os.bundleOf
import editor2.TemplateEditorFragment as EditorHostFragment
import app.editor7.PreviewCallback as GarneRexHost
import app.editor7.PreviewClickListener as TrimActionClickListener
import timeline.TimelineMode
import app.editor4.VideoPlaylist
import app.gallery3.DurationFormatter
import app.handlers.CallbackDispatcher
import app.parcel.base.VideoRecordRange
import app.stories.BaseTimelineDialog
import app.video.TrackUtils
import com.fenriro.sdk.veui.databinding.VideoTrimV2BottomSheetBinding
import com.circliva.circliva.R
import viewbinding.viewBinding

class TrimBottomSheet : BaseTimelineDialog(R.layout.video_trim_v2_bottom_sheet) {

    val binding by viewBinding(VideoTrimV2BottomSheetBinding::bind)

    /**
     * Throws NullPointerException when the arguments or the video entry are missing, so the sheet
     * has to be created with newInstance.
     */
    val video by lazy(LazyThreadSafetyMode.NONE) { arguments?.getParcelable<VideoRecordRange>(ARG_VIDEO)!! }
    /**
     * Falls back to 0 when there are no arguments.
     */
    val startPosition by lazy(LazyThreadSafetyMode.NONE) { arguments?.getLong(ARG_START_POSITION, 0) ?: 0L }
    var trimmedVideo: VideoRecordRange? = null
    var trimmed: Boolean = false
    @JvmField var callback: GarneRexHost? = null

    val timelineCallback = VideoTrimListener(this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        when {
            // A test against a nullable type also matches null. With no parent fragment this
            // branch is taken and callback is set to null without checking the context.
            parentFragment is GarneRexHost? -> {
                callback = parentFragment as GarneRexHost?
            }
            getContext() is GarneRexHost? -> {
                callback = getContext() as GarneRexHost?
            }
            else -> {
                if (getContext() == null) {
                    Log.e(TrimBottomSheet::class.java.simpleName, "Fragment not attached to host", null)
                } else {
                    Log.w(
                        TrimBottomSheet::class.java.simpleName, "Can not get "
                                + GarneRexHost::class.java.simpleName + " callback",
                        null
                    )
                }
                callback = null
            }
        }
    }

    override fun isTimelineEnabled(): Boolean = true

    /**
     * callback must be an EditorHostFragment or null here; any other GarneRexHost type throws
     * ClassCastException.
     */
    override fun onTimelineReady() {
        (callback as EditorHostFragment?)?.updateItem(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reading the property forces its lazy value to load here.
        startPosition
        TrackUtils.describeTrack(video)

        // Clearing FLAG_DIM_BEHIND keeps the screen behind the sheet undimmed.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        binding.run {

            sheetRoot.layoutParams = sheetRoot.layoutParams.apply {
                height = getMaxVisibleItems()
            }
            sheetRoot.motionEventListener = CallbackDispatcher(this@TrimBottomSheet, 21)

            header.apply {
                with(titleView as TextView) {
                    text = getString(R.string.action_edit)
                }

                with(primaryEndControl as TextView) {
                    setOnClickListener(TrimActionClickListener(this@TrimBottomSheet, 0))
                }

                with(primaryStartControl as TextView) {
                    setOnClickListener(TrimActionClickListener(this@TrimBottomSheet, 1))
                }
            }

            trimTimeline.apply {
                setPreferGoneForDimmedArea(true)
                actionCallback = timelineCallback
                mode = TimelineMode.TRIM_VIDEO
                // The timeline shows only this video, with no transitions. It opens centered on
                // startPosition with its trim start at the video's playFromMs.
                setVideoPlaylist(VideoPlaylist(listOf(TrackUtils.toPlaylistItem(video)), emptyList()))
                centerPositionMs = startPosition
                trimStartMs = video.playFromMs
                invalidate()
            }

            positionLabel.text = DurationFormatter.formatDuration(
                secondsDurationFormatter.value as DurationFormatter,
                startPosition
            )
        }
    }

    companion object : FragmentCompanion, EditorFragmentFactory {
        @JvmField val companion = this
        private const val ARG_VIDEO = "video"
        private const val ARG_START_POSITION = "start_position"

        /**
         * Stores the arguments that video and startPosition later read lazily.
         */
        fun newInstance(video: VideoRecordRange, startPosition: Long): TrimBottomSheet = TrimBottomSheet().apply {
            arguments = bundleOf(
                ARG_VIDEO to video,
                ARG_START_POSITION to startPosition
            )
        }
    }
}
