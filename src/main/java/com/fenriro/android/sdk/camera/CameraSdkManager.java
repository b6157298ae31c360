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

/**
 * Holds camera and effect settings. Each setter stores its value and forwards it only if a render
 * thread exists; SurfaceCallback replays the stored values to a new thread.
 */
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
    public PictureInPictureSourceParams filterSet = PictureInPictureSourceParams.EMPTY;
    public PiPParamsComposition colorState = PiPParamsComposition.DEFAULT;
    public boolean pendingUpdate;
    public ConfigProvider cameraParams;
    public String tagName;

    /**
     * The open-on-surface flag (pendingUpdate) under the name CameraFragment gives it: true while
     * the screen is resumed, so a surface created later opens the camera again (SurfaceCallback).
     */
    public final boolean getB() {
        return this.pendingUpdate;
    }

    public final void setB(boolean resumed) {
        this.pendingUpdate = resumed;
    }

    /**
     * The camera events' listener under the name CameraFragment sets it (the view model's, from
     * CameraViewModel.getPreviewListener); the camera's event handler reads it as listener.
     */
    public final CameraEventsListener getH() {
        return this.listener;
    }

    public final void setH(CameraEventsListener value) {
        this.listener = value;
    }

    /** The frame callback that CameraFragment sets as its view is made (the view model's frameCallback) and clears with the surface. */
    public Object frameListener;

    public final Object getO() {
        return this.frameListener;
    }

    public final void setO(Object value) {
        this.frameListener = value;
    }

    public CameraSdkManager(Context context,
                            EffectPlayerFactoryContract frameCapturer,
                            PipConfig resourceProvider) {
        taskQueue = new MediaSupport(19);
        this.context = context;
        pipConfig = resourceProvider;
        frameCapturerRef = frameCapturer.getSession();
        hasFlash = frameCapturer.isAvailable();
    }

    public final void setZoom(int zoom) {
        // Clamped to 0..1000, so 1500 becomes 1000 and -5 becomes 0.
        zoomLevel = Math.max(0, Math.min(zoom, 1000));
        CameraHandler renderHandler = getRenderHandler();
        if (renderHandler != null) {
            renderHandler.sendMessage(
                    renderHandler.obtainMessage(8, zoomLevel, 0)
            );
        }
    }

    /**
     * Sets the zoom from the pinch zoom level (com.bumptech.glide.CommonHelpers.pinchZoom, 0 to 1000 as a float),
     * as CameraFragment restores or resets it; the fraction is dropped.
     */
    public final void a(float zoom) {
        setZoom((int) zoom);
    }

    /**
     * Null when there is no render thread, or before its onHandlerReady has set cameraHandler.
     */
    public final CameraHandler getRenderHandler() {
        RenderThread thread = renderThread;
        if (thread != null) {
            return thread.cameraHandler;
        }
        return null;
    }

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

    /**
     * The PiP composition (colorState) under the name the PiP layout observer (SwitchedObserver kind 7) sets it
     * by before it sends it as message 23, as SurfaceCallback replays it to a new render thread.
     */
    public final PiPParamsComposition getW() {
        return this.colorState;
    }

    public final void setW(PiPParamsComposition value) {
        this.colorState = value;
    }

    /**
     * The PiP source (filterSet) under the name CameraFragment sets it by before it sends it as message 21, as
     * SurfaceCallback replays it to a new render thread.
     */
    public final PictureInPictureSourceParams getV() {
        return this.filterSet;
    }

    public final void setV(PictureInPictureSourceParams value) {
        this.filterSet = value;
    }

    /** The render thread's frame handler, under the name the PiP layout observer (SwitchedObserver kind 7) calls. */
    public final FrameHandler c() {
        return getHandler();
    }

    public final void setMirrored(boolean value) {
        mirrored = value;
        CameraHandler target = getRenderHandler();
        if (target != null) {
            // The boolean travels as arg1: 1 for true, 0 for false.
            target.sendMessage(
                    target.obtainMessage(11, value ? 1 : 0, 0)
            );
        }
    }

    /**
     * Setting the same mode does nothing. A change resets zoom to 0 and replaces any queued open
     * with one that uses the new values.
     */
    public final void setMode(int target) {
        if (quality != target) {
            quality = target;
            zoomLevel = 0;
            CameraHandler handler = getRenderHandler();
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(2));
                handler.removeMessages(1);
                handler.sendMessage(handler.obtainMessage(1, new OpenParams(quality, zoomLevel, mirrored)));
            }
        }
    }

}
