/*
 * Singleton EditAction for the volume editing mode. Its toString returns EditVolume.
 */
package app.editor7;

public final class EditVolumeMode extends EditAction {
    public static final EditVolumeMode INSTANCE = new EditVolumeMode();

    @Override
    public String toString() {
        return "EditVolume";
    }
}
