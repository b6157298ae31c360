/*
 * Holds a CameraConfig2 store and the CameraPreferences wrapper together, both set once at
 * construction.
 */
package app.camera.ar;

public final class CameraConfig {
    public final CameraConfig2 store;
    public final CameraPreferences preferences;

    public CameraConfig(CameraConfig2 cameraConfig2, CameraPreferences cameraPreferences) {
        this.store = cameraConfig2;
        this.preferences = cameraPreferences;
    }
}
