package editor.timeline;

import effects2.TimelineItem;

/**
 * Per-timeline state: effect selection and duplication, scroll offset, track index, trim and
 * transition flags, and times returned as long.
 */
public interface TimelineStateAccess {
    void deleteEffect(TimelineItem timelineItem);

    TimelineItem duplicateEffect(TimelineItem timelineItem);

    void applyDragMode(SpeedMode speedMode, TimelineItem timelineItem);

    long getDurationMs();

    long getEndTime();

    int getScrollOffset();

    int getSelectedIndex();

    int getTrackIndex();

    boolean isActive();

    boolean isEffectSelected(TimelineItem timelineItem);

    boolean isVisible();

    void reset();

    void selectEffect(TimelineItem timelineItem);

    void setEnabled(boolean enabled);

    void setScrollOffset(int offset);

    void setTransitionState(boolean active, boolean selectable);

    void setTrimEnabled(boolean passThrough, boolean ignoreTransitions);

    long getPosition();

    /**
     * The effect rows' scroll state after a layout (TimelineEffectsContainerView, TaskDispatcher kind 18):
     * whether the rows can still scroll up and down. It is the interface's two-flag state call that the
     * timeline's relay (ActionDispatcher) receives as setTransitionState.
     */
    default void onScrollStateChanged(boolean canScrollUp, boolean canScrollDown) {
        setTransitionState(canScrollUp, canScrollDown);
    }
}
