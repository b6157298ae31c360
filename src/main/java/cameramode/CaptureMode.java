package cameramode;

import app.camera.ar.DefaultMode;

/**
 * The capture button's video states under the name the camera callbacks read (EditorLambda2, kind 9):
 * DEFAULT is the idle state that CaptureButtonController.handleVideoState shows when recording stops.
 */
public final class CaptureMode {

    public static final DefaultMode DEFAULT = DefaultMode.INSTANCE;

    private CaptureMode() {
    }
}
