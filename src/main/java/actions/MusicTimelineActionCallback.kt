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
import editor.timeline.SpeedMode
import editor.timeline.TimelineActionCallback
import editor.timeline.TimelineStateAccess
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView
import effects2.TimelineItem
import java.util.UUID

/**
 * The music editor's timeline (MusicEditorFragment sets it on its TimelineContainerView): the video strip shows
 * the clips under the music tracks and takes no edits of its own (no transitions, drags or removals: it is
 * locked), while scrolling moves the playhead, a zoom loads the strip's thumbs again, a gesture on the strip
 * pauses the preview and a tap on a clip clears the track selection. The music tracks that the rows hand it are
 * the view model's clips; it is also the rows' receiver (TimelineStateAccess, which the container hands it to): a
 * tap on a track selects it, a drag pauses the preview and its drop moves the track.
 */
class MusicTimelineActionCallback(private val fragment: MusicEditorFragment) : TimelineActionCallback, TimelineStateAccess {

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

    override fun getDuration(): Long = viewModel.durationMs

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

    private val timeline get() = fragment.binding.timelineEffectEditorVideoTimelineView

    /** A tap on a track selects it (CallbackAdapter kind 9); none (a drag's start) clears the selection. */
    override fun deleteEffect(timelineItem: TimelineItem?) {
        (timelineItem as? EditorMusicEffect)?.let(viewModel::selectClip) ?: viewModel.clearSelection()
    }

    override fun duplicateEffect(timelineItem: TimelineItem?): TimelineItem? = timelineItem?.let(::duplicateItem)

    /** A track's drag starts: the preview pauses, as for the strip's gestures. */
    override fun applyDragMode(speedMode: SpeedMode?, timelineItem: TimelineItem?) = stopPlayback()

    override fun getDurationMs(): Long = viewModel.durationMs

    override fun getEndTime(): Long = viewModel.durationMs

    override fun getPosition(): Long = getCurrentTime()

    override fun isActive(): Boolean = isPlaying()

    override fun isEffectSelected(timelineItem: TimelineItem?): Boolean =
        timelineItem != null && viewModel.getSelectedClip()?.uuid == timelineItem.uuid

    /** The rows' stretch by a track's pointers is off: the tracks are trimmed in their edit sheet. */
    override fun isVisible(): Boolean = false

    override fun reset() = viewModel.clearSelection()

    /** A dropped track with its new timing goes there (onItemMoved). */
    override fun selectEffect(timelineItem: TimelineItem) = onItemMoved(timelineItem)

    override fun setEnabled(enabled: Boolean) {
        timeline.enabledTouch = enabled
    }

    /** The scroll offset of the timeline, in pixels; a drag near an edge scrolls it by [offset]. */
    override fun getScrollOffset(): Int = timeline.scrollPosition

    override fun setScrollOffset(offset: Int) {
        timeline.scroller.forceFinished(true)
        timeline.scroller.startScroll(timeline.scrollPosition, 0, offset, 0)
        timeline.scrollEndReported = false
        timeline.invalidate()
    }

    /** The x of time 0 (the timeline's start offset) and the width of the clips' strip. */
    override fun getSelectedIndex(): Int = timeline.startOffset

    override fun getTrackIndex(): Int = TimelineContainerView.maxScroll(timeline)

    /** The rows' scroll state: the music editor shows no transitions to follow it. */
    override fun setTransitionState(active: Boolean, selectable: Boolean) {
        Log.d(TAG, "Track rows can scroll up = $active, down = $selectable")
    }

    override fun setTrimEnabled(passThrough: Boolean, ignoreTransitions: Boolean) {
        Log.d(TAG, "The music editor's strip has no trim handles")
    }

    private companion object {
        const val TAG = "MusicTimelineAction"
    }
}
