package app.editor7;

/**
 * The callback of a second-version video timeline (TimelineVideoContainerV2View); TimelineScaleListener
 * is the one that the timeline container sets, and the video timeline reports its time scale through it.
 */
public interface TimelineCallbackHolder {

    void onTimeScaleChanged(double scale);
}
