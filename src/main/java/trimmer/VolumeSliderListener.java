package trimmer;

/**
 * Receives slider, tracking and button events from the volume dialog.
 */
public interface VolumeSliderListener {
    void onTrackingChanged(boolean z);

    void onSliderChanged(int i);

    void onRangeSelected(Integer num, Integer num2);

    void onReset();

    void onPositionChanged(int i);
}
