package com.fenriro.android.sdk.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.util.Log;

/**
 * Watches the still capture; a failed capture is reported to the UI handler as message 1, since no
 * image will reach the still reader.
 */
public final class SessionCallback extends CameraCaptureSession.CaptureCallback {

    public final Camera2 camera;

    public SessionCallback(Camera2 camera) {
        this.camera = camera;
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        super.onCaptureFailed(session, request, failure);
        Log.w("CameraFenriro", "Cannot take photo, reason = " + failure.getReason(), null);
        Handler uiHandler = camera.uiHandler;
        uiHandler.sendMessage(uiHandler.obtainMessage(1, "Cannot take photo"));
    }
}
