package actions

import android.os.ParcelUuid
import android.util.Log
import app.editor.dialogs.MusicEditorFragment
import app.editor4.ThumbParams
import app.effects.transition.TransitionData
import app.gallery3.DurationFormatter
import app.parcel.base.VideoRecordRange
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import editor.timeline.Frame
import editor.timeline.TimelineActionCallback
import effects2.TimelineItem
import java.util.UUID

/**
 * The music editor's timeline (MusicEditorFragment sets it on its TimelineContainerView): the video strip shows
 * the clips under the music tracks and takes no edits of its own (no transitions, drags or removals: it is
 * locked), while scrolling moves the playhead, a zoom loads the strip's thumbs again, a gesture on the strip
 * pauses the preview and a tap on a clip clears the track selection. The music tracks that the rows hand it are
 * the view model's clips.
 */
class MusicTimelineActionCallback(private val fragment: MusicEditorFragment) : TimelineActionCallback {

    private val viewModel get() = fragment.viewModel

    override fun addItem(timelineItem: TimelineItem) {
        (timelineItem as? EditorMusicEffect)?.let(viewModel::addEffect)
    }

    override fun addTrack(transitionData: TransitionData) {
        Log.w(TAG, "The music editor's strip takes no transitions: $transitionData")
    }

    override fun contains(timelineItem: TimelineItem): Boolean = viewModel.getClips().any { it.uuid == timelineItem.uuid }

    /** A copy of a track under an id of its own (addItem puts it on the timeline). */
    override fun duplicateItem(timelineItem: TimelineItem): TimelineItem? =
        (timelineItem as? EditorMusicEffect)?.copy(uuid = ParcelUuid(UUID.randomUUID()))

    override fun formatTime(time: Long): String = DurationFormatter.formatDuration(viewModel.durationFormat, time)

    override fun getAspectRatio(): Float = viewModel.getPreviewSize().let { it.width.toFloat() / it.height }

    override fun getCurrentTime(): Long = (viewModel.timelineIndexData.value ?: 0).toLong()

    override fun getDuration(): Long = viewModel.currentTimeSec

    override fun isEditable(): Boolean = false

    override fun isLocked(): Boolean = true

    override fun isPlaying(): Boolean = viewModel.playing.value == true

    override fun onActionChanged(action: Frame) = stopPlayback()

    /** A track dragged to another place goes there, on the timeline and in the editor's effects (addEffect). */
    override fun onItemMoved(item: TimelineItem) {
        (item as? EditorMusicEffect)?.let(viewModel::addEffect)
    }

    /** A scroll by the user seeks the preview there (the view model's seek requests move the player and the playhead). */
    override fun onSeek(time: Long, fromUser: Boolean) {
        if (fromUser) viewModel.requestSeek(time.toInt())
    }

    override fun onTrimChanged(params: ThumbParams) {
        @Suppress("UNCHECKED_CAST")
        viewModel.generateThumbs(fragment.requireContext(), params, viewModel.videoClips as List<VideoRecordRange>)
    }

    override fun removeItem(video: VideoRecordRange) {
        Log.w(TAG, "The music editor's strip is locked: ${video.mediaId} stays")
    }

    override fun seekTo(time: Long) = viewModel.seekTo(time.toInt())

    override fun selectItem(video: VideoRecordRange) = viewModel.clearSelection()

    override fun setMuted(muted: Boolean) {
        viewModel.player?.setMuted(muted)
    }

    override fun startDrag(video: VideoRecordRange) = stopPlayback()

    override fun stopPlayback() = viewModel.setPlayState(false, false)

    private companion object {
        const val TAG = "MusicTimelineAction"
    }
}
