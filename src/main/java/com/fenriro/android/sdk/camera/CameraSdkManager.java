/*
 * Keeps the camera and effect settings chosen on the caller's side and hands them to the render
 * side as Handler messages. Each setter first stores its value. Then, only if a RenderThread
 * exists, it posts a message to that thread's camera handler; with no thread, the value just waits
 * in the field. SurfaceCallback builds the RenderThread from these fields when the surface appears
 * and replays them to it. It clears renderThread when the surface goes away, so getRenderHandler
 * and getHandler return null outside that span.
 */
package com.fenriro.android.sdk.camera;

import android.content.Context;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import camera.CameraEventsListener;
import config.ConfigProvider;
import camera.DeviceInfo;
import camera.EffectPlayerFactoryContract;
import app.camera.ar.EffectActivatedListener2;
import app.media.MediaSupport;
import app.overlay.PiPParamsComposition;
import app.camera.ar.PipConfig;
import app.player.PictureInPictureSourceParams;
import recording.RecordingCallbacks;
import recording.FpsMode;
import recording.OpenParams;
import app.worker.BaseWorkThread;

public final class CameraSdkManager {

    public final RecordingCallbacks frameCallback = new RecordingCallbacks(this);
    public final DeviceInfo frameCapturerRef;
    public final Context context;
    public final SurfaceCallback surfaceCallback = new SurfaceCallback(this);
    public final PipConfig pipConfig;
    public final MediaSupport taskQueue;
    public final boolean hasFlash;
    public int quality = 3;
    public int zoomLevel;
    public boolean mirrored = false;
    public Size previewSize;
    public String effectName;
    public float scale = 1f;
    public String effectId;
    public long timestamp;
    public SurfaceHolder surfaceHolder;
    public RenderThread renderThread;
    public Surface surface;
    public EffectActivatedListener2 effectCallback;
    public FpsMode fpsMode = FpsMode.FIXED;
    public volatile CameraEventsListener listener;
    public PictureInPictureSourceParams pipSourceParams = PictureInPictureSourceParams.EMPTY;
    public PiPParamsComposition pipComposition = PiPParamsComposition.DEFAULT;
    /**
     * When true, SurfaceCallback.surfaceCreated queues an open request built from quality,
     * zoomLevel and mirrored.
     */
    public boolean pendingUpdate;
    public ConfigProvider cameraParams;
    public String tagName;

    /** The frame callback that CameraFragment sets as its view is made (the view model's frameCallback) and clears with the surface. */
    public Object frameListener;

    public CameraSdkManager(Context context,
                            EffectPlayerFactoryContract frameCapturer,
                            PipConfig resourceProvider) {
        taskQueue = new MediaSupport(19);
        this.context = context;
        pipConfig = resourceProvider;
        // The session and the flash flag are read once from the factory here, and hasFlash cannot
        // change afterwards.
        frameCapturerRef = frameCapturer.getSession();
        hasFlash = frameCapturer.isAvailable();
    }

    public final void setZoom(int zoom) {
        // The zoom is clamped to 0..1000 before it is stored: 1500 becomes 1000 and -5 becomes 0,
        // so the stored value and the sent value always agree.
        zoomLevel = Math.max(0, Math.min(zoom, 1000));
        CameraHandler renderHandler = getRenderHandler();
        if (renderHandler != null) {
            // The clamped zoom rides in arg1 of message 8 to the camera handler.
            renderHandler.sendMessage(
                    renderHandler.obtainMessage(8, zoomLevel, 0)
            );
        }
    }

    /**
     * Sets the zoom from the pinch zoom level (com.bumptech.glide.CommonHelpers.pinchZoom, 0 to 1000 as a float),
     * as CameraFragment restores or resets it; the fraction is dropped.
     */
    public final void setZoom(float zoom) {
        setZoom((int) zoom);
    }

    public final CameraHandler getRenderHandler() {
        // renderThread is read once into a local, so the null check and the field access use the
        // same object even if the surface callback clears the field in between.
        RenderThread thread = renderThread;
        if (thread != null) {
            return thread.cameraHandler;
        }
        return null;
    }

    /**
     * Unlike getRenderHandler, this returns the RenderThread's own FrameHandler, not the handler
     * of its camera thread.
     */
    public final FrameHandler getHandler() {
        BaseWorkThread thread = renderThread;
        if (thread != null) {
            return (FrameHandler) thread.handler;
        }
        return null;
    }

    /**
     * The render thread's frame handler, under the name that the recording event handler
     * (com.fenriro.sdk.ve.thumbs.EventHandler) calls: it hands on captured image data and the
     * recorded timestamp.
     */
    public final FrameHandler handler() {
        return getHandler();
    }

    public final void setMirrored(boolean value) {
        mirrored = value;
        CameraHandler target = getRenderHandler();
        if (target != null) {
            // arg1 carries the flag as 1 for mirrored and 0 otherwise.
            target.sendMessage(
                    target.obtainMessage(11, value ? 1 : 0, 0)
            );
        }
    }

    public final void setMode(int target) {
        // Asking for the mode already set does nothing. A change also resets the zoom to 0, and
        // that zero goes into the new OpenParams.
        if (quality != target) {
            quality = target;
            zoomLevel = 0;
            CameraHandler handler = getRenderHandler();
            if (handler != null) {
                // Message 2 goes first. Then any queued message 1 is dropped, so only the open
                // request with the newest mode, zoom and mirror flag remains.
                handler.sendMessage(handler.obtainMessage(2));
                handler.removeMessages(1);
                handler.sendMessage(handler.obtainMessage(1, new OpenParams(quality, zoomLevel, mirrored)));
            }
        }
    }

}
