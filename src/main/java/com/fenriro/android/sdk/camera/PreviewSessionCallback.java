/*
 * Starts the repeating preview when a preview session is configured. If configuration fails while
 * the shared preview format is RGBA_8888, it switches to YUV_420_888 and builds a new preview
 * session. A failure after that switch is reported to the UI handler as message 1, so the format
 * fallback is tried only once.
 */
package com.fenriro.android.sdk.camera;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.util.Log;

public final class PreviewSessionCallback extends CameraCaptureSession.StateCallback {

    public final Camera2 camera;

    public PreviewSessionCallback(Camera2 camera) {
        this.camera = camera;
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        // A session that becomes ready after the camera device has been cleared is ignored and
        // never stored.
        if (null == camera.cameraDevice) {
            return;
        }
        CaptureRequest.Builder builder;

        // When the session is ready, we start displaying the preview.
        camera.captureSession = session;
        builder = camera.createCaptureRequest(null);
        if (builder != null) {
            camera.sendRequest(true, builder, camera.captureCallback);
        }
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        Log.w("CameraFenriro", "Cannot configure preview session = " + session, null);
        Handler uiHandler;
        // Retry with the YUV_420_888 preview format before reporting an error
        if (Camera2.previewFormat == PixelFormat.RGBA_8888) {
            Camera2.previewFormat = ImageFormat.YUV_420_888;
            camera.resetPreviewFormat();
            Camera2.createPreviewSession(camera);
        } else {
            uiHandler = camera.uiHandler;
            uiHandler.sendMessage(uiHandler.obtainMessage(1, "Cannot configure session for preview."));
        }
    }
}
