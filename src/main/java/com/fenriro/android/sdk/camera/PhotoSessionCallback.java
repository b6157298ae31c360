/*
 * Drives the single still capture once the photo-only session that CameraHandler creates is
 * configured. Results go to camera.sessionCallback on camera.handler. If the session cannot be
 * configured, the UI handler gets message 1 with an error text, the same code the handler uses
 * when it fails to request a photo.
 */
package com.fenriro.android.sdk.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.util.Log;

public final class PhotoSessionCallback
        extends CameraCaptureSession.StateCallback {

    public final Camera2 camera;
    public final CaptureRequest.Builder requestBuilder;

    public PhotoSessionCallback(Camera2 camera, CaptureRequest.Builder builder) {
        this.camera = camera;
        requestBuilder = builder;
    }

    @Override
    public void onConfigured(CameraCaptureSession cameraCaptureSession) {
        // If the camera device has been cleared by the time the session is ready, no capture is
        // sent.
        if (null == camera.cameraDevice) {
            return;
        }

        try {
            // Capture is called once, not as a repeating request, so only one photo is requested
            // per session.
            cameraCaptureSession.capture(requestBuilder.build(), camera.sessionCallback, camera.handler);
        } catch (CameraAccessException e) {
            Log.e("CameraFenriro", "Cannot access to camera while capturing!", e);
        }
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        Log.w("CameraFenriro", "Failed to configure camera to take photo with cameraCaptureSession = " + cameraCaptureSession, null);
        Handler uiHandler = camera.uiHandler;
        uiHandler.sendMessage(uiHandler.obtainMessage(1, "Cannot create session to take photo"));
    }
}
