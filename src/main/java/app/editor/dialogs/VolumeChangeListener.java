package app.editor.dialogs;

/**
 * Receives volume edits from the volume fragment.
 */
public interface VolumeChangeListener {
    void onVolumeApplied(int i, int i2, boolean z);

    void onEnabled(boolean z);

    void onVolumeChanged(int i, boolean z);

    void onVolumeRestored(Integer num, boolean z);
}
