/*
 * Runs camera commands on the camera thread. Each Message's what code picks an action on the
 * owner's Camera2 controller, with arguments in arg1 or obj. Most commands store a value on
 * Camera2 (zoom, flash, metering area, fps mode) and then rebuild the preview with
 * createCaptureRequest(null) and sendRequest(..., captureCallback), so those stored fields are the
 * state that later requests read. Photo capture replaces the preview session and hands off to
 * PhotoSessionCallback. A tap for exposure hands off to FocusMeteringCallback. If the owning
 * thread is gone, the message is only logged.
 */
package com.fenriro.android.sdk.camera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Message;
import android.util.Log;

import java.util.Collections;

import camera.CameraFacingSide;
import errors.Failures;
import recording.CameraController;
import recording.CountDownRequest;
import recording.ExposurePointParams;
import recording.FpsMode;
import recording.OpenParams;
import threadutil.WeakHandler;
import app.worker.BaseWorkThread;

public final class CameraHandler extends WeakHandler {

    public CameraHandler(BaseWorkThread owner) {
        super(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        // getOwner may return null. In that case the else branch at the bottom logs the message
        // and drops it.
        final CameraThread owner = (CameraThread) getOwner();
        if (owner != null) {
            final CameraController camera = owner.camera;

            final int what = msg.what;

            switch (what) {
                case 0: {
                    final CountDownRequest request = (CountDownRequest) msg.obj;
                    // The looper quit is requested before the latch is released, so a caller
                    // blocked on the latch resumes only after shutdown has started.
                    owner.quitLooper();
                    request.latch.countDown();
                    return;
                }
                case 1: {
                    final OpenParams params = (OpenParams) msg.obj;
                    final int facing = params.cameraFacing;
                    final int zoomLevel = params.zoomLevel;
                    final boolean flashEnabled = params.flashEnableState;
                    Camera2 camera2 = (Camera2) camera;
                    Log.d("CameraFenriro", "Open camera and start preview");
                    camera2.zoomLevel = zoomLevel;
                    camera2.facing = facing;
                    camera2.flashEnabled = flashEnabled;
                    Float maxZoom = camera2.maxZoom;
                    // The level is scaled linearly from 1x up to maxZoom. For example, maxZoom 4
                    // with zoomLevel 500 gives 1 + 3 * 500 / 1000 = 2.5, and level 1000 gives 4.
                    // Without a maxZoom the ratio is 1.
                    float zoomRatio = maxZoom != null ? 1f + (maxZoom - 1f) * zoomLevel / 1000f : 1f;
                    camera2.cropRegion = camera2.computeCropRegion(zoomRatio);
                    // Drops any earlier tap-metering area, so the reopened camera starts with
                    // default metering.
                    camera2.meteringArea = null;
                    camera2.open(camera2.facing);
                    return;
                }
                case 2: {
                    Camera2 camera2 = (Camera2) camera;
                    Log.d("CameraFenriro", "Stop preview and close camera");
                    // Codes 2 and 6 both close the camera and reset facing to 1.
                    camera2.close();
                    camera2.facing = 1;
                    return;
                }
                // Codes 3, 7 and 9 do nothing, but they are listed so that they do not fall into
                // the default branch, which throws.
                case 3: {
                    return;
                }
                case 6: {
                    Camera2 camera2 = (Camera2) camera;
                    Log.d("CameraFenriro", "Stop preview and close camera");
                    camera2.close();
                    camera2.facing = 1;
                    return;
                }
                case 7: {
                    return;
                }
                case 8: {
                    final int targetLevel = msg.arg1;
                    Camera2 camera2 = (Camera2) camera;
                    Log.d("CameraFenriro", "applyZoom = " + targetLevel);
                    camera2.zoomLevel = targetLevel;
                    Float maxZoom = camera2.maxZoom;
                    // Unlike the open command, a missing maxZoom gives a null ratio here instead
                    // of 1f, and computeCropRegion receives that null.
                    final Float zoomRatio = maxZoom != null ? 1f + (maxZoom - 1f) * targetLevel / 1000f : null;
                    camera2.meteringArea = null;
                    // The crop is stored even if no builder comes back, so the photo path, which
                    // reads cropRegion, still uses the new zoom.
                    camera2.cropRegion = camera2.computeCropRegion(zoomRatio);
                    final CaptureRequest.Builder builder = camera2.createCaptureRequest(null);
                    if (builder != null) {
                        camera2.sendRequest(true, builder, camera2.captureCallback);
                    }
                    return;
                }
                case 9: {
                    return;
                }
                case 10: {
                    Camera2 camera2 = (Camera2) camera;
                    try {
                        // If there is no captureSession, this throws a NullPointerException, which
                        // lands in the catch below, so the UI is told the photo failed.
                        camera2.captureSession.stopRepeating();
                        // The previous still reader is closed before a new one replaces it. A
                        // failure to close is only logged and does not stop the capture.
                        if (camera2.stillReader != null) {
                            try {
                                camera2.stillReader.close();
                            } catch (Exception e) {
                                Log.e("CameraFenriro", "Error while closing HI RES image reader", e);
                            }
                        }
                        // A new JPEG reader at jpegSize holding at most 2 images is created for
                        // each photo. ImageAvailableHandler receives its output.
                        camera2.stillReader = ImageReader.newInstance(camera2.jpegSize.getWidth(), camera2.jpegSize.getHeight(), ImageFormat.JPEG, 2);
                        camera2.stillReader.setOnImageAvailableListener(new ImageAvailableHandler(camera2), null);
                        final CaptureRequest.Builder builder = camera2.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                        // The crop is set only when the device can zoom and the stored crop
                        // differs from the full sensor area. An unzoomed photo keeps the
                        // template's default crop.
                        if (camera2.maxZoom != null && camera2.maxZoom > 1 && camera2.activeArraySize != null
                                && camera2.cropRegion != null && !camera2.activeArraySize.equals(camera2.cropRegion)) {
                            builder.set(CaptureRequest.SCALER_CROP_REGION, camera2.cropRegion);
                        }
                        if (camera2.flashEnabled) {
                            // Flash on a still capture uses torch mode, so the light stays on for
                            // the whole capture instead of firing once.
                            builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                        }
                        builder.addTarget(camera2.stillReader.getSurface());
                        PhotoSessionCallback callback = new PhotoSessionCallback(camera2, builder);
                        // The new session has only the still reader's surface, and it replaces the
                        // preview session. PhotoSessionCallback then issues the single capture
                        // once the session is configured on camera2.handler.
                        camera2.cameraDevice.createCaptureSession(Collections.singletonList(camera2.stillReader.getSurface()),
                                callback, camera2.handler);
                    } catch (Exception e) {
                        // Any failure along the way is logged, reported to the UI handler as message 1
                        // (as a failed capture is) and the preview is resumed.
                        Log.e("CameraFenriro", "Error while requesting HI RES photo", e);
                        camera2.uiHandler.sendMessage(camera2.uiHandler.obtainMessage(1, "Cannot take photo"));
                        // The preview is resent only if a session still exists. If there is none,
                        // this message is the only effect of the failure.
                        if (camera2.captureSession != null) {
                            final CaptureRequest.Builder builder = camera2.createCaptureRequest(null);
                            if (builder != null) {
                                camera2.sendRequest(true, builder, camera2.captureCallback);
                            }
                        }
                    }
                    return;
                }
                case 11: {
                    // Any positive arg1 turns the flash on. Zero or a negative value turns it off.
                    final boolean enabled = msg.arg1 > 0;
                    Camera2 camera2 = (Camera2) camera;
                    Log.d("CameraFenriro", "setFlashEnable = " + enabled);
                    camera2.flashEnabled = enabled;
                    // Flash is applied at once only when facing is BACK; other facings just store the
                    // flag. With a live session the request is resent; without one, the camera is
                    // reopened.
                    if (camera2.facing == CameraFacingSide.BACK) {
                        if (camera2.captureSession != null) {
                            final CaptureRequest.Builder builder = camera2.createCaptureRequest(null);
                            if (builder != null) {
                                camera2.sendRequest(true, builder, camera2.captureCallback);
                            }
                        } else {
                            camera2.close();
                            camera2.open(camera2.facing);
                        }
                    }
                    return;
                }
                case 12: {
                    final ExposurePointParams params = (ExposurePointParams) msg.obj;
                    final float x = params.touchX;
                    final float y = params.touchY;
                    final int w = params.viewWidth;
                    final int h = params.viewHeight;
                    Camera2 camera2 = (Camera2) camera;
                    final CaptureFailureCallback sessionCallback = camera2.captureCallback;

                    Log.d("CameraFenriro", "setAEPoint x:y  = " + x + ":" + y + " w:h = " + w + ":" + h + " lockAE = false"
                            + ", camera opened = " + camera2.opening);

                    // Axes are swapped against the crop: the view's y fraction sets the horizontal
                    // position and the x fraction the vertical one. x is always mirrored; y is
                    // mirrored unless facing is BACK.
                    boolean flipLeftAndRight = camera2.facing != CameraFacingSide.BACK;

                    // For example, with view 1080x1920, touch (270, 480) and facing BACK, centerY
                    // = 480 / 1920 = 0.25 and centerX = (1080 - 270) / 1080 = 0.75.
                    final float centerY = (flipLeftAndRight ? (h - y) : y) / (float) h;
                    final float centerX = (w - x) / (float) w;

                    Rect area = null;
                    // If both cropRegion and activeArraySize are null, area stays null and
                    // metering is simply cleared.
                    Rect crop = camera2.cropRegion != null ? camera2.cropRegion : camera2.activeArraySize;
                    if (crop != null) {
                        final int pX = Math.round(centerY * crop.width());
                        final int pY = Math.round(centerX * crop.height());
                        // The box is a tenth of the crop's width, and its height is a tenth of the
                        // crop's height scaled by 16/9. For a 4000x3000 crop at (0,0), the earlier
                        // touch gives pX 1000, pY 2250, width 400 and height 533.
                        final int areaWidth = Math.round(crop.width() / 10f);
                        final int areaHeight = Math.round(crop.height() / 10f * 16f / 9f);
                        final int left = crop.left;
                        final int right = crop.right;
                        final int top = crop.top;
                        final int bottom = crop.bottom;
                        // Keep the metering area inside the crop region
                        int areaLeft = pX + left - areaWidth / 2;
                        if (areaLeft < left) {
                            areaLeft = left;
                        }
                        // The left edge is clamped first, then the right, so a box pushed past the
                        // right edge is shifted back inside the crop.
                        if (areaLeft + areaWidth > right) {
                            areaLeft = right - areaWidth;
                        }
                        int areaTop = pY + top - areaHeight / 2;
                        if (areaTop < top) {
                            areaTop = top;
                        }
                        if (areaTop + areaHeight > bottom) {
                            areaTop = bottom - areaHeight;
                        }
                        // Continuing the example: areaLeft = 1000 - 200 = 800 and areaTop = 2250 -
                        // 266 = 1984, which gives Rect(800, 1984, 1200, 2517).
                        area = new Rect(areaLeft, areaTop, areaWidth + areaLeft, areaHeight + areaTop);
                    }
                    camera2.meteringArea = area;
                    try {
                        // Three requests go out in this order: the plain preview with the new
                        // area, then the request built for argument 0 under a
                        // FocusMeteringCallback, then the request built for argument 1 sent with
                        // false.
                        CaptureRequest.Builder builder = camera2.createCaptureRequest(null);
                        if (builder != null) {
                            camera2.sendRequest(true, builder, sessionCallback);
                        }

                        builder = camera2.createCaptureRequest(0);
                        if (builder != null) {
                            // A new callback is created for each tap, so its one-time reset to
                            // default metering can run again after every tap.
                            camera2.sendRequest(true, builder, new FocusMeteringCallback(camera2));
                        }

                        builder = camera2.createCaptureRequest(1);
                        if (builder != null) {
                            camera2.sendRequest(false, builder, sessionCallback);
                        }
                    } catch (Throwable t) {
                        Log.w("CameraFenriro", "Failed to apply exposure!", t);
                    }
                    return;
                }
                case 14: {
                    // Only arg1 == 1 counts as ready. FocusMeteringCallback reads this flag to
                    // decide whether to clear the tap metering.
                    final boolean cameraReady = msg.arg1 == 1;
                    ((Camera2) camera).cameraReady = cameraReady;
                    return;
                }
                case 15: {
                    final FpsMode mode = (FpsMode) msg.obj;
                    Camera2 camera2 = (Camera2) camera;
                    Log.d("CameraFenriro", "setFpsMode = " + mode.name());
                    camera2.fpsMode = mode;
                    // Changing the fps mode also drops any tap-metering area before the preview
                    // request is rebuilt.
                    camera2.meteringArea = null;
                    CaptureRequest.Builder builder = camera2.createCaptureRequest(null);
                    if (builder != null) {
                        camera2.sendRequest(true, builder, camera2.captureCallback);
                    }
                    return;
                }
                default:
                    // Any code not listed above raises a runtime failure that carries the code.
                    Failures.throwRuntime(msg.what, "unknown message ");
                    return;
            }
        } else {
            Log.e("CameraFenriro", "NO camera thread!", null);
        }
    }
}
