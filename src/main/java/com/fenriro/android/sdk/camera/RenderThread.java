/*
 * Runs a looper thread that owns the EGL context for camera preview and recording. When its
 * handler is ready, it makes a 1x1 pbuffer current and starts a CameraThread that shares that
 * EglCore and reports back through this thread's FrameHandler. It also builds the render targets
 * and a two-track RecordPipeline. readbackTarget is the image that captureBitmap reads out and
 * renderFrame draws into the recording encoder's surface. renderFrame keeps video timestamps in
 * step with exported audio through a shared lock and condition. quitLooper waits for the camera
 * thread to acknowledge shutdown before freeing targets, and onLoopExit joins that thread before
 * releasing GL.
 */
package com.fenriro.android.sdk.camera;

import static android.opengl.GLES20.*;
import static android.opengl.GLES31Ext.GL_DEBUG_SOURCE_APPLICATION_KHR;
import static android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY;
import static errors.ErrorUtils.throwRuntimeCause;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES31Ext;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import app.blur2.BlurProgram;
import app.blur2.CopyRenderer;
import blur.PassCache;
import app.player.effects.EffectResources;
import com.fenriro.sdk.ve.thumbs.EventHandler;
import config.ConfigProvider;
import camera.DeviceInfo;
import app.effects.EglCore;
import app.audio.encode.AudioSink;
import app.audio.encode.MuxerSession;
import app.encoding.SyncState;
import app.egl.Encoder;
import gl.RenderTarget;
import app.viewport.ScreenViewport;
import app.egl.VideoEncoder;
import app.pip.ExoPipSource;
import app.camera.ar.PipConfig;
import app.player.TrackPlayer;
import wav.WavWriter;
import app.worker.BaseWorkThread;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantLock;

import recording.RecordingCallbacks;
import recording.CountDownRequest;
import recording.FpsMode;
import recording.FrameSource;
import recording.NamedThread;
import recording.RecordPipeline;
import recording.RecordRequest;
import recording.RecordStartHandler;
import recording.SnapshotRequest;
import recording.TrackWrapper;

public class RenderThread extends BaseWorkThread {

    public static final int NONE = 0;
    private static final String TAG = "RenderThread";
    /**
     * These are the codes for messages posted to mainHandler: recording finished, bitmap ready,
     * and an error carrying the exception.
     */
    private static final int NOTIFICATION_FINISHED_RECORD = 4;
    private static final int NOTIFICATION_BITMAP_CREATED = 8;
    private static final int NOTIFICATION_ERROR = 12;
    // RENDER STATE
    private static final int RECORD_STATE_STOP = 1;
    private static final int RECORD_STATE_READY = 2;
    private static final int RECORD_STATE_START = 3;

    public final Context appContext;
    public final Surface outputSurface;
    public final DeviceInfo frameCapturer;
    public final Size surfaceSize;
    public final ConfigProvider cameraParams;
    public final EventHandler previewHandler;
    public final FpsMode frameRateMode;
    public final RecordStartHandler recordStartThread;
    public final RecordingCallbacks frameListener;
    public final EventHandler mainHandler;
    public final PipConfig resourceProvider;
    public final RecordPipeline renderPipeline;
    public final ScreenViewport defaultSize = new ScreenViewport(720, 1280);
    public CameraThread glThread;
    public CameraHandler cameraHandler;
    public EglCore eglCore;
    public boolean started;
    public boolean capturing;
    public SnapshotRequest pendingCapture;
    /**
     * renderFrame moves READY to START after the first frame reaches the encoder. finishRecording
     * returns any state to STOP, and it stops the session only from START.
     */
    public int recordState = RECORD_STATE_STOP;
    public RecordRequest recordRequest;
    public VideoEncoder surfaceEncoder;
    public RenderTarget sourceTarget;
    public RenderTarget readbackTarget;
    public RenderTarget snapshotTarget;
    public RenderTarget scratchTarget;
    public CopyRenderer blitFilter;
    public VideoEncoder videoEncoder;
    public boolean renderEnabled = true;
    public int textureId;
    public SurfaceTexture cameraTexture;
    public double playbackRate = 1;
    public long startTimeNs;
    public volatile boolean stopped = false;
    public int pendingFrames;
    public EffectResources shaderState;
    public int lastFrameIndex;
    public ExoPipSource thumbsRenderer;

    // WAV PCMX content length:
    // RIFF header: 12 byte + fmt chunk: 24 byte + data chunk 8 byte = 44 byte
    private static final int WAV_HEADER_SIZE = 44;

    /**
     * The constructor only stores collaborators and builds handlers. No GL object is made here,
     * because an EGL context is current per thread and the GL setup runs on this thread in
     * onHandlerReady.
     */
    public RenderThread(Context context,
                        Surface outputSurface,
                        DeviceInfo frameCapturer,
                        RecordingCallbacks frameCallback,
                        RecordingCallbacks callback,
                        Size surfaceSize,
                        ConfigProvider cameraParams,
                        FpsMode fpsMode,
                        PipConfig resourceProvider) {
        super("RenderThread");
        appContext = context;
        this.frameCapturer = frameCapturer;
        this.surfaceSize = surfaceSize;
        this.cameraParams = cameraParams;
        // previewHandler and mainHandler wrap the two callbacks, and SurfaceCallback passes the
        // same object for both.
        previewHandler = new EventHandler(callback, 3);
        frameRateMode = fpsMode;
        this.outputSurface = outputSurface;
        frameListener = frameCallback;
        mainHandler = new EventHandler(frameCallback, 2);
        recordStartThread = (RecordStartHandler) new NamedThread("RecordStartThread").getHandler();
        this.resourceProvider = resourceProvider;
        renderPipeline = new RecordPipeline(surfaceSize);
    }

    @Override
    public final Handler createHandler() {
        // Returns the FrameHandler that CameraSdkManager.getHandler and SurfaceCallback cast this
        // thread's handler to.
        return new FrameHandler(this);
    }

    @Override
    public final void onLoopExit() {
        try {
            // The camera thread shares eglCore, so it is joined before GL is released. An
            // interrupted join is passed to throwRuntimeCause, and the method returns without
            // releasing GL.
            glThread.join();
        } catch (InterruptedException e) {
            throwRuntimeCause("join was interrupted", e);
            return;
        }
        try {
            releaseGl();
            eglCore.shutdown();
        } catch (Exception e) {
            Log.w(TAG, "Cannot release GL", e);
        }
    }

    @Override
    public final void onHandlerReady() {
        Process.setThreadPriority(THREAD_PRIORITY_URGENT_DISPLAY);
        // A 1x1 pbuffer is made current so that GL calls have a context and surface before any
        // window or encoder surface exists.
        eglCore = new EglCore(null, 3);
        eglCore.makeCurrent(eglCore.createPbufferSurface(1, 1));
        // The camera thread gets this thread's FrameHandler to post results back, and the same
        // mainHandler for notifications.
        glThread = new CameraThread(eglCore,
                mainHandler,
                (FrameHandler) handler,
                appContext,
                frameCapturer,
                surfaceSize,
                cameraParams,
                frameRateMode);
        // All three targets match surfaceSize. The texture of sourceTarget feeds the first
        // pipeline track below.
        readbackTarget = RenderTarget.create(surfaceSize);
        scratchTarget = RenderTarget.create(surfaceSize);
        sourceTarget = RenderTarget.create(surfaceSize);
        blitFilter = new CopyRenderer(false);
        shaderState = new EffectResources();
        // cameraHandler stays null until this runs. Until then, CameraSdkManager.getRenderHandler
        // returns null and its setters only store values.
        cameraHandler = (CameraHandler) glThread.getHandler();
        FrameSource frameSource = new FrameSource(sourceTarget.texture, surfaceSize);
        thumbsRenderer = new ExoPipSource(appContext);
        // Track order is fixed: index 0 is the camera frame source and index 1 the
        // picture-in-picture source. The loop bound of 2 matches the array.
        TrackPlayer[] sources = {frameSource, thumbsRenderer};
        ArrayList<TrackWrapper> tracks = renderPipeline.tracks;
        tracks.clear();
        for (int i = 0; i < 2; i++) {
            tracks.add(new TrackWrapper(sources[i]));
        }
        PassCache passes = renderPipeline.passes;
        passes.defaultPass = new CopyRenderer(false);
        passes.alternatePass = new CopyRenderer(true);
        passes.defaultBlit = new BlurProgram(false);
        passes.alternateBlit = new BlurProgram(true);
        // Both sources start playing here. They get an audio sink only later, from the first
        // encoded frame in renderFrame.
        for (TrackWrapper track : renderPipeline.tracks) {
            track.source.play();
        }
    }

    @Override
    public final void quitLooper() {
        // The await returns only after this latch is counted down. The latch goes to the camera
        // thread inside a CountDownRequest, queued after message 2.
        CountDownLatch shutdownLatch = new CountDownLatch(1);
        Log.d(TAG, "Shutdown");
        if (cameraHandler != null) {
            cameraHandler.sendMessage(cameraHandler.obtainMessage(2));
            cameraHandler.sendMessage(cameraHandler.obtainMessage(0, new CountDownRequest(shutdownLatch)));
        }
        try {
            shutdownLatch.await();
        } catch (InterruptedException e) {
            Log.w(TAG, "Cannot shutdown render", e);
        }
        recordStartThread.sendMessage(recordStartThread.obtainMessage(0));
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // A pending snapshot request is completed rather than left waiting, before the targets are
        // released.
        if (pendingCapture != null) {
            pendingCapture.complete();
        }
        pendingCapture = null;
        if (snapshotTarget != null) {
            snapshotTarget.release();
        }
        snapshotTarget = null;
        sourceTarget.release();
        readbackTarget.release();
        // readbackTarget is nulled here, so the null check in releaseGl skips it later.
        readbackTarget = null;
        scratchTarget.release();
        super.quitLooper();
    }

    public final void captureBitmap() {
        // Does nothing when readbackTarget is null. Otherwise it reads the target as RGBA at 4
        // bytes a pixel, so 720x1280 needs 3,686,400 bytes. ARGB_8888 keeps that same RGBA byte
        // order in memory, which is what copyPixelsFromBuffer expects.
        if (readbackTarget != null) {
            int width = readbackTarget.width;
            int height = readbackTarget.height;
            glBindFramebuffer(GL_FRAMEBUFFER, readbackTarget.framebuffer);
            ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(width * height * 4);
            glReadPixels(0, 0, width, height, GL_RGBA, GL_UNSIGNED_BYTE, pixelBuffer);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(pixelBuffer);
            mainHandler.sendMessage(mainHandler.obtainMessage(NOTIFICATION_BITMAP_CREATED, bitmap));
            glBindFramebuffer(GL_FRAMEBUFFER, 0);
        }
    }

    public final void renderFrame(RecordRequest request, long timeNs) {
        try {
            // requestDrain runs first. If the session throws IllegalStateException, the error is
            // posted to mainHandler and the recording is finished instead of drawn.
            request.session.requestDrain();
        } catch (IllegalStateException e) {
            if (mainHandler != null) {
                mainHandler.sendMessage(mainHandler.obtainMessage(NOTIFICATION_ERROR, e));
            }
            finishRecording();
            return;
        }

        EglCore core = eglCore;
        boolean success = false;
        // A request already marked finished by finishRecording draws nothing, because success
        // stays false.
        if (!request.finished) {
            boolean waitForAudio = false;
            SyncState exportAudio = request.session.exportAudio;
            // Example: session start 0, frame time 2,000,000,000 and speed 2 give a videoTime of
            // 1,000,000,000. The frame is skipped while no audio timestamp has arrived (0) or
            // while the last audio timestamp lies beyond that time.
            if (exportAudio != null) {
                Long sessionStart = request.session.startTimeNs;
                long startTime = sessionStart == null ? 0L : sessionStart;
                // elapsed time is scaled by the recording speed
                long videoTime = startTime + (long) (1.0 / request.speed * (timeNs - startTime));
                // wait next audio chunk
                waitForAudio = exportAudio.audioTimestamp == 0L || exportAudio.audioTimestamp > videoTime;
            }
            if (!waitForAudio) {
                if (request.surfaceEncoder == null) {
                    // The encoder wrapper for the session's input surface is made lazily, on the
                    // first frame that is not skipped, and kept on the request.
                    request.surfaceEncoder = new VideoEncoder(core, request.session.getInputSurface(), true);
                }
                Encoder encoderSurface = request.surfaceEncoder;
                EglCore encoderCore = encoderSurface.eglCore;
                EGLSurface eglSurface = encoderSurface.eglSurface;
                if ((EGLDisplay) encoderCore.getDisplay() == EGL14.EGL_NO_DISPLAY) {
                    Log.d("EglCore", "EGL_NO_DISPLAY");
                }
                // success is the EGL result of making the encoder surface current. When it is
                // false, nothing is drawn or encoded for this frame.
                success = EGL14.eglMakeCurrent((EGLDisplay) encoderCore.getDisplay(), eglSurface, eglSurface,
                        (EGLContext) encoderCore.getContext());
            }
        }

        if (success) {
            AudioSink audioSink = request.audioSink;
            // Without a sink on the request, the session's audio sender supplies one. The sink
            // stays null if neither is present.
            if (audioSink == null) {
                MuxerSession session = request.session;
                if (session != null && session.audioSender != null) {
                    audioSink = session.audioSender.getSink();
                }
            }
            // sourcesStarted makes the tracks receive addTrack only once per pipeline, with the
            // time of the first encoded frame.
            if (!renderPipeline.sourcesStarted) {
                renderPipeline.sourcesStarted = true;
                for (TrackWrapper track : renderPipeline.tracks) {
                    track.source.addTrack(audioSink, timeNs);
                }
            }
            // The encoder surface is now current, so framebuffer 0 is that surface, and
            // readbackTarget is drawn over the whole surfaceSize.
            glBindFramebuffer(GL_FRAMEBUFFER, 0);
            glViewport(0, 0, surfaceSize.getWidth(), surfaceSize.getHeight());
            glClear(GL_COLOR_BUFFER_BIT);
            glDisable(GL_DEPTH_TEST);
            float[] mvpMat = blitFilter.matrix;
            blitFilter.draw(false, readbackTarget.texture, mvpMat, mvpMat);
            // startNs uses -1 as its not-yet-set value and takes the time of the first encoded
            // frame.
            if (request.startNs == -1) request.startNs = timeNs;
            Long sessionStart = request.session.startTimeNs;
            long startTime = sessionStart == null ? 0L : sessionStart;
            // This uses the same scaling as the audio check, so the time compared there matches
            // the timestamp given to the encoder.
            long encoderTimestamp = startTime + (long) (1.0 / request.speed * (timeNs - startTime));
            SyncState exportAudio = request.session.exportAudio;
            if (exportAudio != null) {
                exportAudio.videoTimestamp = encoderTimestamp;
                // videoTimestamp is written before the signal. A Condition may only be signalled
                // while its lock is held, and the signal wakes a thread waiting on exportAudio.
                ReentrantLock lock = exportAudio.lock;
                lock.lock();
                try {
                    exportAudio.condition.signal();
                } finally {
                    lock.unlock();
                }
            }
            request.surfaceEncoder.setPresentationTime(encoderTimestamp);
            request.surfaceEncoder.swapBuffers();
            // The +startNs-startNs cancels out, leaving elapsed time divided by speed. For
            // example, 3,000,000,000 past startNs at speed 1 sends 3000 as arg1 after the division
            // by 1,000,000.
            long encTimeUs = (long) (1.0 / request.speed * (timeNs - request.startNs)) + request.startNs - request.startNs;
            previewHandler.sendMessage(
                    previewHandler.obtainMessage(1, (int) (encTimeUs / 1000000L), 0)
            );
            // READY becomes START only after a frame has actually been swapped into the encoder.
            if (recordState == RECORD_STATE_READY) {
                recordState = RECORD_STATE_START;
            }
        }
    }

    public final void captureSnapshot() {
        SnapshotRequest request = pendingCapture;
        // Needs both a snapshot target and a pending request; if either is missing, nothing
        // happens.
        if (snapshotTarget == null || request == null) {
            return;
        }
        capturing = false;

        final Size outputSize = surfaceSize;
        final int captureWidth = outputSize.getWidth();
        final int captureHeight = outputSize.getHeight();

        // A new target of surfaceSize receives the blit. glFinish makes its pixels complete before
        // the target is passed to the request's handler.
        RenderTarget captureTarget = RenderTarget.create(captureWidth, captureHeight, false);
        glBindFramebuffer(GL_FRAMEBUFFER, captureTarget.framebuffer);
        glViewport(0, 0, captureWidth, captureHeight);

        frameCapturer.captureBlit(captureWidth, captureHeight);
        glFinish();

        request.sendMessage(request.obtainMessage(1, captureTarget));
        // Both fields are cleared, so one request yields one capture.
        pendingCapture = null;
        snapshotTarget = null;
    }

    public final void drawFrame(long pixelsCaptured) {
        if (surfaceEncoder != null) {
            GLES31Ext.glPushDebugGroupKHR(GL_DEBUG_SOURCE_APPLICATION_KHR, 1, -1, "createExtTextureTum");
            // Nothing here runs until surfaceEncoder is set. Once it is, it draws into the encoder
            // surface at a fixed 720x1280 viewport, whatever surfaceSize is.
            surfaceEncoder.makeCurrent();
            glViewport(0, 0, 720, 1280);

            frameCapturer.captureBlit(720, 1280);

            // Elapsed time is scaled by playbackRate: startTimeNs 1,000, frame time 3,000 and rate
            // 0.5 give 2,000.
            surfaceEncoder.setPresentationTime(startTimeNs + (long)(playbackRate * (pixelsCaptured - startTimeNs)));
            surfaceEncoder.swapBuffers();
            // When a camera texture is attached, its latest image is latched after the swap.
            if (cameraTexture != null) {
                cameraTexture.updateTexImage();
                float[] matrix = new float[16];
                cameraTexture.getTransformMatrix(matrix);
                cameraTexture.getTimestamp();
                RecordingCallbacks callbacks = (RecordingCallbacks) ((WeakReference) previewHandler.owner).get();
                if (callbacks != null && callbacks.session.listener != null) {
                    new Size(720, 1280);
                }
            }

            GLES31Ext.glPopDebugGroupKHR();
        }
    }

    public final void releaseGl() {
        Log.d(TAG, "releaseGL");
        // Called from onLoopExit before eglCore.shutdown. The pipeline, readback target, encoder
        // and texture are freed before EGL itself is released.
        renderPipeline.release();
        if (readbackTarget != null) {
            readbackTarget.release();
            readbackTarget = null;
        }
        if (videoEncoder != null) {
            videoEncoder.release();
            videoEncoder = null;
        }
        int[] textures = new int[1];
        textures[0] = textureId;
        glDeleteTextures(1, textures, 0);
        eglCore.releaseEgl();
    }

    public final void finishRecording() {
        // The finished notice and message 14 go out in every state, even when no recording was
        // running.
        mainHandler.sendMessage(mainHandler.obtainMessage(NOTIFICATION_FINISHED_RECORD, false));
        cameraHandler.sendMessage(cameraHandler.obtainMessage(14, NONE, NONE));
        if (recordState == RECORD_STATE_START && recordRequest != null) {
            // Marking the request finished makes later renderFrame calls draw nothing for it.
            recordRequest.finished = true;
            if (recordRequest.audioSink != null) {
                // The cast requires the sink to be a WavWriter. Its header is rewritten now that
                // the data size is known.
                WavWriter writer = (WavWriter)recordRequest.audioSink;
                // write to header:
                try (RandomAccessFile file = writer.file) {
                // Example: a 192,044-byte file gives a length of 192,000 and a RIFF size of
                // 192,036. At 48000 Hz, 2 channels and 16 bits (byte rate 192,000, block align 4),
                // that is one second of PCM.
                int length = (int) file.length() - WAV_HEADER_SIZE;
                file.seek(0);
                file.writeBytes("RIFF");
                file.write(WavWriter.intLE(length + WAV_HEADER_SIZE - 8));
                file.writeBytes("WAVE");
                file.writeBytes("fmt ");
                file.write(WavWriter.intLE(16));
                file.write(WavWriter.shortLE((short) 1));
                file.write(WavWriter.shortLE((short) 2));
                file.write(WavWriter.intLE(48000));
                file.write(WavWriter.intLE(48000 * 2 * 2));
                file.write(WavWriter.shortLE((short) 4));
                file.write(WavWriter.shortLE((short) 16));
                file.writeBytes("data");
                file.write(WavWriter.intLE(length));
                file.close();
                } catch (IOException e) {
                    // sneakyThrow lets the IOException escape unchecked. The session is then not
                    // stopped, and recordState is not reset.
                    throw sneakyThrow(e);
                }
                writer.finished = true;
            }
            recordRequest.session.stopRecording();
        } else if (recordState == RECORD_STATE_READY) {
            // A recording that never got a frame into the encoder only notifies previewHandler
            // with message 4.
            previewHandler.sendMessage(previewHandler.obtainMessage(4));
        }
        recordState = RECORD_STATE_STOP;
    }

    /**
     * The generic cast is erased, so any Throwable is thrown without being declared. The return
     * type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
