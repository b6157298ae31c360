/*
 * Reacts to the camera2 device lifecycle for one Camera2 object. On open, it stores the device,
 * marks the UI handler opened, reads the device's characteristics and starts the preview session.
 * On disconnect, error and close, it hands the device to Camera2.closeDevice. An error also posts
 * message 1 with a text to the UI handler.
 */
package com.fenriro.android.sdk.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.util.Log;

import strings.StringTemplates;
import textutil.StringBuilders;

public final class CameraStateCallback extends CameraDevice.StateCallback {

    public final Camera2 camera;

    public CameraStateCallback(Camera2 camera) {
        this.camera = camera;
    }

    @Override
    public final void onOpened(CameraDevice camera) {
        Log.d("CameraFenriro", "Camera opened successfully with id = " + camera.getId());
        // The device is stored and the opened flag set before the characteristics are read, so
        // both hold even when that read fails.
        this.camera.cameraDevice = camera;
        this.camera.uiHandler.setOpened(true);
        try {
            final CameraCharacteristics cameraCharacteristics = this.camera.cameraManager
                    .getCameraCharacteristics(camera.getId());
            this.camera.readCharacteristics(cameraCharacteristics);
            // The preview session is created only after readCharacteristics. If
            // getCameraCharacteristics throws, neither runs and only a warning is logged.
            Camera2.createPreviewSession(this.camera);
        } catch (CameraAccessException e) {
            Log.w("CameraFenriro", "Cannot read camera characteristics", e);
        }
    }

    @Override
    public final void onDisconnected(CameraDevice camera) {
        Log.d("CameraFenriro", "Camera disconnected with id = " + camera.getId());
        Camera2.closeDevice(this.camera, camera);
    }

    @Override
    public final void onError(CameraDevice camera, int error) {
        StringBuilder builder = StringBuilders.create(error, "Cannot open camera, reason = ", ", error = ");
        String errorName;
        // Codes 1 to 5 are the camera2 StateCallback error constants; any other code is logged
        // through the UnknownError wrapper.
        switch (error) {
            case 1:
                errorName = "ERROR_CAMERA_IN_USE";
                break;
            case 2:
                errorName = "ERROR_MAX_CAMERAS_IN_USE";
                break;
            case 3:
                errorName = "CameraDevice.StateCallback.ERROR_CAMERA_DISABLED";
                break;
            case 4:
                errorName = "CameraDevice.StateCallback.ERROR_CAMERA_DEVICE";
                break;
            case 5:
                errorName = "CameraDevice.StateCallback.ERROR_CAMERA_SERVICE";
                break;
            default:
                errorName = StringTemplates.wrap(error, "UnknownError[", "]");
                break;
        }
        Log.e("CameraFenriro", builder
                .append(errorName)
                .toString(), null);

        // The device is handed to closeDevice before the UI handler is told, so the failure
        // message arrives after the close has been requested.
        Camera2.closeDevice(this.camera, camera);
        Handler uiHandler = this.camera.uiHandler;
        uiHandler.sendMessage(uiHandler
                .obtainMessage(1, "Cannot open camera due to some reason"));
    }

    @Override
    public final void onClosed(CameraDevice camera) {
        Log.d("CameraFenriro", "Close camera with id = " + camera.getId());
        Camera2.closeDevice(this.camera, camera);
    }
}
