/*
 * Ties the SurfaceHolder lifecycle to CameraSdkManager's RenderThread. On creation, it builds a
 * new RenderThread from the manager's stored fields and replays those settings to it as messages.
 * Size changes are forwarded to the thread. On destruction, it queues the thread's shutdown
 * messages and blocks until the thread ends.
 */
package com.fenriro.android.sdk.camera;

import static errors.ErrorUtils.throwRuntimeCause;

import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import recording.OpenParams;

public final class SurfaceCallback implements SurfaceHolder.Callback {

    public final CameraSdkManager cameraManager;

    public SurfaceCallback(CameraSdkManager manager) {
        cameraManager = manager;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Width and height travel as arg1 and arg2; with no render thread, the change is dropped.
        FrameHandler renderHandler = cameraManager.getHandler();
        if (renderHandler != null) {
            renderHandler.sendMessage(
                    renderHandler.obtainMessage(2, width, height)
            );
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // The check uses the manager's surface field, not the holder's, so that field must be set
        // before the holder calls back.
        Surface surface = cameraManager.surface;
        if (surface == null || !surface.isValid()) {
            Log.w("CameraSdkManager", "Cannot create RenderThread: invalid surface", null);
            return;
        }
        final CameraSdkManager manager = cameraManager;
        // frameCallback is passed for both callback parameters, so the RenderThread's main and
        // preview handlers report to the same object.
        manager.renderThread = new RenderThread(
                manager.context,
                manager.surface,
                manager.frameCapturerRef,
                manager.frameCallback,
                manager.frameCallback,
                manager.previewSize,
                manager.cameraParams,
                manager.fpsMode,
                manager.pipConfig
        );
        FrameHandler renderHandler = (FrameHandler) manager.renderThread.getHandler();
        renderHandler.sendMessage(renderHandler.obtainMessage(1));
        // The reopen is sent only if the camera handler already exists. Removing any queued
        // message 1 first leaves a single open request.
        if (manager.pendingUpdate) {
            CameraHandler cameraHandler = manager.getRenderHandler();
            if (cameraHandler != null) {
                cameraHandler.removeMessages(1);
                cameraHandler.sendMessage(cameraHandler.obtainMessage(1, new OpenParams(
                        manager.quality,
                        manager.zoomLevel,
                        manager.mirrored)
                ));
            }
        }
        if (manager.effectName != null) {
            renderHandler.sendMessage(
                    renderHandler.obtainMessage(15, manager.effectName)
            );
        }
        // scale, the picture-in-picture params and composition, and the timestamp are sent every
        // time, falling back to their defaults. effectName and effectId are used only when set.
        renderHandler.sendMessage(renderHandler.obtainMessage(24, manager.scale));
        if (manager.effectId != null) {
            // The effect is loaded through the frame capturer directly, not through the render
            // handler.
            manager.frameCapturerRef.loadEffectAsync(manager.effectId, manager.effectCallback);
        }
        renderHandler.sendMessage(
                renderHandler.obtainMessage(21, manager.pipSourceParams)
        );
        renderHandler.sendMessage(
                renderHandler.obtainMessage(23, manager.pipComposition)
        );
        // the long timestamp is split into its high and low 32 bits
        renderHandler.sendMessage(renderHandler.obtainMessage(22,
                (int) (manager.timestamp >> 32), (int) manager.timestamp));
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (cameraManager.renderThread == null) {
            return;
        }
        FrameHandler renderHandler = cameraManager.getHandler();
        if (renderHandler != null) {
            // Message 9 jumps ahead of queued work, and messages 3 and 0 follow in that order.
            renderHandler.sendMessageAtFrontOfQueue(
                    renderHandler.obtainMessage(9)
            );
            renderHandler.sendMessage(renderHandler.obtainMessage(3));
            renderHandler.sendMessage(renderHandler.obtainMessage(0));
        }
        try {
            // The join blocks the calling thread until the render thread ends. Nulling
            // renderThread afterwards makes the manager's handler getters return null again.
            cameraManager.renderThread.join();
        } catch (InterruptedException e) {
            throwRuntimeCause("join was interrupted", e);
            return;
        }
        cameraManager.renderThread = null;
    }
}
