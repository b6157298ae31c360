package app.editor.dialogs;

/**
 * Receives volume edits from the volume fragment.
 */
public interface VolumeChangeListener {
    void onVolumeApplied(int i, int i2, boolean z);

    void onEnabled(boolean z);

    void onVolumeChanged(int i, boolean z);

    /** The volume sheet reports its seek bar under this name. */
    default void onSelectionChanged(int volume, boolean video) { onVolumeChanged(volume, video); }

    void onVolumeRestored(Integer num, boolean z);
}
