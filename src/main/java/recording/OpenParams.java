package recording;

/**
 * What the camera thread opens the camera with: the facing (2 front, 3 back), the zoom level on a
 * 0..1000 scale and whether the flash is lit.
 */
public final class OpenParams {
    public final int cameraFacing;
    public final int zoomLevel;
    public final boolean flashEnableState;

    public OpenParams(int cameraFacing, int zoomLevel, boolean flashEnableState) {
        this.cameraFacing = cameraFacing;
        this.zoomLevel = zoomLevel;
        this.flashEnableState = flashEnableState;
    }
}
