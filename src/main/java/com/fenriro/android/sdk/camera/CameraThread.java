/*
 * Runs camera work on its own thread. The constructor builds the Camera2 controller from the given
 * handlers, device info, size, config and fps mode, and createHandler supplies the CameraHandler
 * that drives it through messages. When the handler is ready, an EglCore is built from
 * sharedEglContext's context and made current on a 128x128 offscreen surface, so GL calls made on
 * this thread have a current context. That EglCore is released when the loop exits.
 */
package com.fenriro.android.sdk.camera;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Handler;
import android.util.Size;

import checks.StateChecks;
import com.fenriro.sdk.ve.thumbs.EventHandler;
import config.ConfigProvider;
import camera.DeviceInfo;
import app.effects.EglCore;
import gl.GlUtils;
import recording.CameraController;
import recording.FpsMode;
import app.worker.BaseWorkThread;

public final class CameraThread extends BaseWorkThread {
    private static final String THREAD_NAME = "CameraThread";

    /**
     * CameraHandler casts this to Camera2 for every command, so it must stay a Camera2 instance.
     */
    public final CameraController camera;

    /**
     * Stays null until onHandlerReady runs. If the loop exits before that, nothing is released.
     */
    public EglCore eglCore;
    public final EglCore sharedEglContext;

    public CameraThread(EglCore eglContext, EventHandler cameraHandler, FrameHandler frameHandler, Context context, DeviceInfo encoder,
                        Size dimension, ConfigProvider args, FpsMode fpsMode) {
        super(THREAD_NAME);
        this.sharedEglContext = eglContext;
        final Camera2 controller = new Camera2(cameraHandler, frameHandler, context, encoder, dimension, args, fpsMode);
        this.camera = controller;
    }

    @Override
    public final Handler createHandler() {
        return new CameraHandler(this);
    }

    @Override
    public final void onLoopExit() {
        final EglCore eglCore = this.eglCore;
        if (eglCore != null) {
            eglCore.release();
        }
    }

    @Override
    public final void onHandlerReady() {
        // The EglCore is created on this thread from the EGLContext held by sharedEglContext, with
        // 2 as its second argument.
        final EglCore eglCore = new EglCore((EGLContext) this.sharedEglContext.getContext(), 2);
        this.eglCore = eglCore;
        if (EGL14.EGL_NO_SURFACE == EGL14.EGL_NO_SURFACE) {
            // An EGL context must be current before any GL call. A small offscreen surface gives
            // it one without needing a window, and checkGlError reports any GL error raised during
            // setup.
            eglCore.makeCurrent(eglCore.createOffscreenSurface(128, 128));
            GlUtils.checkGlError("Context Create and Camera Init");
            return;
        }
        StateChecks.throwIllegalState("surface already created");
    }
}
