/*
 * Handles a failed capture by falling back from the RGBA_8888 preview format to YUV_420_888.
 * Camera2.previewFormat is static and shared, so after the first switch the condition no longer
 * holds, and later failures do nothing beyond the default handling.
 */
package com.fenriro.android.sdk.camera;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;

import android.hardware.camera2.CameraCaptureSession.CaptureCallback;

public final class CaptureFailureCallback extends CaptureCallback {

    public final Camera2 camera;

    public CaptureFailureCallback(Camera2 camera) {
        this.camera = camera;
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        super.onCaptureFailed(session, request, failure);
        // The camera that gets reset and reopened is the one reached through imageListener, not
        // necessarily this.camera itself.
        Camera2 camera = this.camera.imageListener.camera;
        // Reopen the camera with the YUV_420_888 preview format
        if (Camera2.previewFormat == PixelFormat.RGBA_8888) {
            Camera2.previewFormat = ImageFormat.YUV_420_888;
            camera.resetPreviewFormat();
            camera.close();
            camera.open(camera.facing);
        }
    }
}
