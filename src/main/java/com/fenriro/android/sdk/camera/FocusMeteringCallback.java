/*
 * Watches capture results after a tap for exposure. It records when results start arriving and
 * when AE has converged and AF is locked. While the camera is not marked ready, it clears the tap
 * metering area and resends the plain preview once. That happens either focusDelayNs after
 * convergence, or focusTimeoutNs after the reference time if convergence never comes.
 */
package com.fenriro.android.sdk.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.SystemClock;

import android.hardware.camera2.CameraCaptureSession.CaptureCallback;

public final class FocusMeteringCallback extends CaptureCallback {

    public final Camera2 camera;

    /**
     * Both timestamps use elapsedRealtimeNanos, and -1 means the time has not been recorded yet.
     */
    public long referenceNanos = -1L;
    public long convergedNanos = -1L;
    /**
     * Makes the reset happen at most once per callback instance.
     */
    public boolean triggered;

    public FocusMeteringCallback(Camera2 camera) {
        this.camera = camera;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        super.onCaptureCompleted(session, request, result);
        final long nowNanos = SystemClock.elapsedRealtimeNanos();
        if (referenceNanos == -1) {
            referenceNanos = nowNanos;
        }
        final Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
        final Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
        final boolean aeReady = aeState != null && aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED;
        final boolean afLocked = afState != null && (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED);
        if (aeReady && afLocked && convergedNanos == -1) {
            convergedNanos = nowNanos;
            // The reference time moves to the moment of convergence, so from then on the timeout
            // also counts from there.
            referenceNanos = nowNanos;
        }

        if (!camera.cameraReady) {
            final boolean delayExpired = convergedNanos != -1
                    && nowNanos - convergedNanos > Camera2.focusDelayNs;
            final boolean focusExpired = nowNanos - referenceNanos > Camera2.focusTimeoutNs;
            // For example, if convergence happens at 1.0 s, the reset fires on the first result
            // after 1.0 s plus focusDelayNs, unless the timeout has already fired it.
            if ((delayExpired || focusExpired) && !triggered) {
                triggered = true;
                camera.meteringArea = null;
                CaptureRequest.Builder builder = camera.createCaptureRequest(null);
                if (builder != null) {
                    camera.sendRequest(true, builder, camera.captureCallback);
                }
            }
        }
    }
}
