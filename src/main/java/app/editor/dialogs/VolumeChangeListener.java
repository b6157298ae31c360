package app.editor.dialogs;

/**
 * Receives volume edits from the volume fragment.
 */
public interface VolumeChangeListener {
    void onVolumeApplied(int oldVolume, int newVolume, boolean video);

    void onEnabled(boolean enabled);

    void onVolumeChanged(int volume, boolean video);

    /** The volume sheet reports its seek bar under this name. */
    default void onSelectionChanged(int volume, boolean video) { onVolumeChanged(volume, video); }

    void onVolumeRestored(Integer volume, boolean video);
}
