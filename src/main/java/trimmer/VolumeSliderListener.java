package trimmer;

/**
 * Listener for volume sheet events; a null volume in onRangeSelected marks an unavailable track.
 */
public interface VolumeSliderListener {
    void onTrackingChanged(boolean tracking);

    void onSliderChanged(int percent);

    void onRangeSelected(Integer originalVolume, Integer additionalVolume);

    void onReset();

    void onPositionChanged(int percent);
}
