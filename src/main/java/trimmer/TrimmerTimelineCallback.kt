package trimmer

import android.util.Log
import app.editor3.EditorState as PlaybackState
import app.editor4.ThumbParams
import app.effects.transition.TransitionData
import app.gallery3.DurationFormatter
import app.parcel.base.VideoRecordRange
import com.fenriro.sdk.ve.thumbs.ThumbsConfig
import editor.timeline.Frame
import editor.timeline.TimelineActionCallback
import effects2.TimelineItem

/**
 * The trimmer's clip strip (VideoTrimmerFragment sets it on its TimelineContainerView): the strip's layout gives the
 * size of its thumbs, which the view model loads for the clips (thumbsSource, as the music editor's strip loads its
 * own); a long press on a clip starts reordering the clips, a tap on a transition opens its picker, a tap selects a
 * clip, a scroll seeks the preview and a gesture on the strip pauses it. It holds no effect items.
 */
class TrimmerTimelineCallback(private val fragment: VideoTrimmerFragment) : TimelineActionCallback {

    private val viewModel get() = fragment.viewModel

    override fun addItem(timelineItem: TimelineItem) {
        Log.w(TAG, "The trimmer's strip holds clips only: $timelineItem")
    }

    override fun addTrack(transitionData: TransitionData) = viewModel.transitionTo(TransitionsState(transitionData))

    override fun contains(timelineItem: TimelineItem): Boolean = false

    override fun duplicateItem(timelineItem: TimelineItem): TimelineItem? = null

    override fun formatTime(time: Long): String = DurationFormatter.formatDuration(viewModel.settingsProvider, time)

    override fun getAspectRatio(): Float = viewModel.currentAspect().aspectRatio.aspect.toFloat()

    override fun getCurrentTime(): Long = viewModel.playheadPosition.value ?: 0L

    override fun getDuration(): Long = viewModel.clips().sumOf { it.rangeDurationMs }

    override fun isEditable(): Boolean = true

    override fun isLocked(): Boolean = false

    override fun isPlaying(): Boolean = viewModel.playbackState.value == PlaybackState.PLAYING

    override fun onActionChanged(action: Frame) = stopPlayback()

    override fun onItemMoved(item: TimelineItem) = addItem(item)

    override fun onSeek(time: Long, fromUser: Boolean) {
        if (fromUser) seekTo(time)
    }

    /** The strip's thumbs, as its layout sizes them: each clip's frames are loaded again at that size and zoom. */
    override fun onTrimChanged(params: ThumbParams) {
        viewModel.zoomScale = params.scale
        viewModel.thumbsSource = ThumbsConfig(params.imageWidth, params.imageHeight, params.numImagesPerScreen * params.scale, 10_000L, true)
        viewModel.updateThumbs()
    }

    override fun removeItem(video: VideoRecordRange) =
        viewModel.removeVideo(viewModel.clips().indexOfFirst { it.mediaId == video.mediaId })

    override fun seekTo(time: Long) {
        viewModel.player?.seek(time.toInt(), false)
    }

    override fun selectItem(video: VideoRecordRange?) {
        viewModel.selectedClipState.value = video
    }

    override fun setMuted(muted: Boolean) {
        viewModel.player?.setMuted(muted)
    }

    /** A clip's edge dragged to a new trim: the clip takes it. */
    override fun updateRange(video: VideoRecordRange) = viewModel.updateClip(video)

    override fun startDrag(video: VideoRecordRange) = viewModel.transitionTo(ReorderMode(video))

    override fun stopPlayback() = viewModel.pause()

    private companion object {
        const val TAG = "TrimmerTimeline"
    }
}
