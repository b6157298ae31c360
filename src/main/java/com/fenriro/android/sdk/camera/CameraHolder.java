package com.fenriro.android.sdk.camera;

/**
 * Lets the frame and failure callbacks reach the camera that owns them.
 */
public final class CameraHolder {
    public final Camera2 camera;

    public CameraHolder(Camera2 camera) {
        this.camera = camera;
    }
}
