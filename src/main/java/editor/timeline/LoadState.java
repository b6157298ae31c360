package editor.timeline;

/**
 * The callback of a first-version video timeline (TimelineVideoContainerView); TimelineScaleListener
 * is the one that the timeline container sets, and the video timeline reaches the container through
 * it.
 */
public interface LoadState {
}
