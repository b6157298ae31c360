package app.editor7;

import app.editor4.ThumbParams;
import app.effects.transition.TransitionData;
import app.parcel.base.VideoRecordRange;
import effects2.TimelineItem;
import editor.timeline.Frame;

/**
 * Playback and timeline contract for the editor. Every time value taken or returned (position,
 * duration, start, end, seekTo, setDurationMs, formatTime) is in milliseconds.
 */
public interface TimelineSource extends TimelineDurations {
    void addClip(TimelineItem timelineItem);

    void addEffect(VideoRecordRange videoRecordRange);

    void applyFilter(ThumbParams thumbParams);

    float getAspectRatio();

    long getCurrentPositionMs();

    long getDurationMs();

    long getEndTimeMs();

    long getStartTimeMs();

    boolean isPlaying();

    void removeClip(TimelineItem timelineItem);

    void removeEffect(VideoRecordRange videoRecordRange);

    void seekTo(long positionMs, boolean force);

    void selectClip(TimelineItem timelineItem);

    void selectEffect(VideoRecordRange videoRecordRange);

    void setClipSource(Frame frame, TimelineItem timelineItem);

    void setDurationMs(long durationMs);

    void setOverlay(TransitionData transitionData);

    void stopPlayback();

    void trimClip(TimelineItem timelineItem);

    void play();

    void pause();

    String formatTime(long timeMs);

    /**
     * The timeline's zoom changed (TimelineScaleListener, once the scroll offset holds the new scale). The callbacks keep
     * no zoom of their own: the thumbnails follow the new scale through applyFilter, and the time under the centre stays.
     */
    default void onZoomChanged() {
    }

    /** A duration as the timeline shows a time (the total duration beside the position, EditorActionHandler): formatTime. */
    default String formatDuration(long durationMs) {
        return formatTime(durationMs);
    }

    // The effect rows' TimelineStateAccess calls, as ActionDispatcher relays them to the timeline's callback.
    default boolean isActive() {
        return isPlaying();
    }

    default long getPosition() {
        return getCurrentPositionMs();
    }

    default long getEndTime() {
        return getEndTimeMs();
    }

    /** A drop that selects the dragged effect (null at the start of an effect move clears the selection). */
    default void deleteEffect(TimelineItem timelineItem) {
        trimClip(timelineItem);
    }

    /**
     * The shortest a clip may be trimmed to (the drag listeners clamp a clip's start and width to it). The trim sheet's
     * fixed 1000 ms "position" is that minimum; the editor's callbacks, whose position is the preview's, answer their own.
     */
    default long getMinClipDurationMs() {
        return getCurrentPositionMs();
    }

    default long minVideoDurationMs() {
        return getMinClipDurationMs();
    }

    /** The dropped effect with its new timing. */
    default void selectEffect(TimelineItem timelineItem) {
        addClip(timelineItem);
    }

    /**
     * The end of a drag on the timeline (ActionDispatcher.reset: any drag but an effect's). The drag's start stopped
     * playback (setClipSource), and it stays stopped; the editor's callbacks answer with their one reset.
     */
    default void reset() {
        stopPlayback();
    }

    /** Whether the effect is the one selected (the effect rows mark it, and only its drag updates it live). */
    boolean isEffectSelected(TimelineItem timelineItem);

    /** The dragged effect's copy with its new timing, as the timeline shows it while the drag lasts. */
    TimelineItem duplicateEffect(TimelineItem timelineItem);

    /** A clip's new trim after its edge was dragged (TimelineDragListener2's drag end): removeEffect, which records the update. */
    default void updateRange(VideoRecordRange videoRecordRange) {
        removeEffect(videoRecordRange);
    }
}
