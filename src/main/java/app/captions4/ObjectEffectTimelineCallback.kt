package app.captions4

import android.util.Log
import app.editor4.ThumbParams
import app.effects.transition.TransitionData
import app.gallery3.DurationFormatter
import app.parcel.base.VideoRecordRange
import editor.timeline.Frame
import editor.timeline.TimelineActionCallback
import effects2.TimelineItem
import effects3.ObjectEffect

/**
 * The object editor's timeline (ObjectEffectEditorFragment sets it on its TimelineContainerView), as the blur editor's
 * (ChannelHandler kind 17) and the music editor's are: the strip's layout gives the size of its thumbs, which the view
 * model makes for the clips (their result gives the editor its duration); the strip is locked, a scroll seeks the
 * preview, a gesture on it pauses the preview, and an effect moved on the rows takes its new place.
 */
class ObjectEffectTimelineCallback(private val fragment: ObjectEffectEditorFragment) : TimelineActionCallback {

    private val viewModel get() = fragment.getViewModel()

    override fun addItem(timelineItem: TimelineItem) = onItemMoved(timelineItem)

    override fun addTrack(transitionData: TransitionData) {
        Log.w(TAG, "The object editor's strip takes no transitions: $transitionData")
    }

    override fun contains(timelineItem: TimelineItem): Boolean = viewModel.getClips().any { it.uuid == timelineItem.uuid }

    override fun duplicateItem(timelineItem: TimelineItem): TimelineItem? = null

    override fun formatTime(time: Long): String = DurationFormatter.formatDuration(viewModel.timeFormat, time)

    override fun getAspectRatio(): Float = viewModel.getPreviewSize().let { it.width.toFloat() / it.height }

    override fun getCurrentTime(): Long = (viewModel.timelineIndexData.value ?: 0).toLong()

    override fun getDuration(): Long = viewModel.currentTimeSec

    override fun isEditable(): Boolean = false

    override fun isLocked(): Boolean = true

    override fun isPlaying(): Boolean = viewModel.playing.value == true

    override fun onActionChanged(action: Frame) = stopPlayback()

    override fun onItemMoved(item: TimelineItem) {
        (item as? ObjectEffect)?.let(viewModel::updateEffect)
    }

    override fun onSeek(time: Long, fromUser: Boolean) {
        if (fromUser) viewModel.requestSeek(time.toInt())
    }

    override fun onTrimChanged(params: ThumbParams) = viewModel.generateThumbs(fragment.requireContext(), params, viewModel.items)

    override fun removeItem(video: VideoRecordRange) {
        Log.w(TAG, "The object editor's strip is locked: ${video.mediaId} stays")
    }

    override fun seekTo(time: Long) = viewModel.seekTo(time.toInt())

    override fun selectItem(video: VideoRecordRange?) = viewModel.clearSelection()

    override fun setMuted(muted: Boolean) {
        viewModel.player?.setMuted(muted)
    }

    override fun startDrag(video: VideoRecordRange) = stopPlayback()

    override fun stopPlayback() = viewModel.setPlayState(false, false)

    private companion object {
        const val TAG = "ObjectEffectTimeline"
    }
}
