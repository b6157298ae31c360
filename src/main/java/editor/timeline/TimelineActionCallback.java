package editor.timeline;

import effects2.TimelineItem;
import app.parcel.base.VideoRecordRange;
import app.editor4.ThumbParams;
import app.effects.transition.TransitionData;

/**
 * Items are added and duplicated as TimelineItem, but selected, removed and dragged as
 * VideoRecordRange. selectItem(null) clears the selection.
 */
public interface TimelineActionCallback {
    public abstract void addItem(TimelineItem timelineItem);

    public abstract void addTrack(TransitionData transitionData);

    public abstract boolean contains(TimelineItem timelineItem);

    public abstract TimelineItem duplicateItem(TimelineItem timelineItem);

    public abstract String formatTime(long time);

    public abstract float getAspectRatio();

    public abstract long getCurrentTime();

    public abstract long getDuration();

    public abstract boolean isEditable();

    public abstract boolean isLocked();

    public abstract boolean isPlaying();

    public abstract void onActionChanged(Frame action);

    public abstract void onItemMoved(TimelineItem item);

    public abstract void onSeek(long time, boolean fromUser);

    public abstract void onTrimChanged(ThumbParams params);

    public abstract void removeItem(VideoRecordRange video);

    public abstract void seekTo(long time);

    public abstract void selectItem(VideoRecordRange video);

    public abstract void setMuted(boolean muted);

    public abstract void startDrag(VideoRecordRange video);

    public abstract void stopPlayback();

    /**
     * A clip's new trim after its edge was dragged (TimelineDragListener2's drag end): removeItem, which takes the
     * updated clip (the music editor's locked strip logs that it stays), as the second editor's removeEffect does.
     */
    default void updateRange(VideoRecordRange video) {
        removeItem(video);
    }
}
