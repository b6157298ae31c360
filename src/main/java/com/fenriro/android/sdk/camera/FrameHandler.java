package com.fenriro.android.sdk.camera;

import android.graphics.Rect;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Message;
import android.util.Log;
import android.util.Size;

import app.audio.encode.AudioEncodeData;
import app.audio.encode.AudioSource;
import app.audio.encode.MicSource;
import app.audio.encode.MultiSourceEncoderFactory;
import app.audio.encode.MuxerSession;
import app.blur2.CopyRenderer;
import app.effects3.EffectRegistry;
import app.overlay.ConfigWithCallback;
import app.overlay.PiPParamsComposition;
import app.overlay.PiPParamsSourceDrawData;
import app.player.PictureInPictureDrawData;
import app.player.PictureInPictureSourceParams;
import app.worker.BaseWorkThread;
import device.AudioCaptureMode;
import device.RecordingParams;
import app.egl.VideoEncoder;
import effects.LutRenderer;
import recording.ImageDataHolder;
import recording.RecordRequest;
import recording.SnapshotRequest;
import recording.TrackWrapper;
import threadutil.WeakHandler;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The render thread's messages: 1 and 3 start and stop drawing onto the preview surface, 2 is its
 * new size, 4 a camera frame (its time in nanoseconds split over arg1 and arg2), 5 takes a photo
 * (the camera thread's still capture, which comes back as 14), 8 and 9 start and stop a recording,
 * 14 a still photo to draw with the effect, 15 the colour LUT's file (null for none) and 24 its
 * intensity, 20 drops the effect, 21 the PiP video, 22 the recorded time in milliseconds (split
 * over arg1 and arg2) that the layers go on from, 23 the PiP composition, 25 the PiP video's
 * volume, and 0 ends the thread. Each frame is drawn by the effect session into the camera layer,
 * through the LUT, then the layers into the readback target where the composition puts them;
 * that is shown on the preview, and encoded while a recording runs.
 */
public final class FrameHandler extends WeakHandler {
    private static final String TAG = "RenderThread";
    /** RenderThread's record states. */
    private static final int RECORD_STATE_STOP = 1;
    private static final int RECORD_STATE_READY = 2;

    /** The colour LUT over the camera layer, or null; made and released on the render thread. */
    LutRenderer lut;
    private float lutIntensity = 1f;
    private PiPParamsComposition composition = PiPParamsComposition.DEFAULT;

    public FrameHandler(BaseWorkThread owner) {
        super(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        RenderThread thread = (RenderThread) getOwner();
        if (thread == null) {
            return;
        }
        Size size = thread.surfaceSize;
        switch (msg.what) {
            case 0:
                setLut(null, size);
                thread.quitLooper();
                return;
            case 1:
                // The preview is drawn through an encoder surface on the output surface, which the
                // SurfaceHolder keeps, so releasing the EGL surface leaves it alone.
                thread.surfaceEncoder = new VideoEncoder(thread.eglCore, thread.outputSurface, false);
                thread.frameCapturer.surfaceCreated(size.getWidth(), size.getHeight());
                thread.started = true;
                return;
            case 2:
                thread.frameCapturer.surfaceChanged(msg.arg1, msg.arg2);
                return;
            case 3:
                thread.started = false;
                thread.frameCapturer.surfaceDestroyed();
                if (thread.surfaceEncoder != null) {
                    thread.surfaceEncoder.release();
                    thread.surfaceEncoder = null;
                }
                return;
            case 4: {
                // Rejoins the halves; the mask keeps a negative low half from filling the high bits.
                long timeNs = (((long) msg.arg1) << 32) | (((long) msg.arg2) & 0xFFFFFFFFL);
                drawFrame(thread, size, timeNs);
                return;
            }
            case 5:
                thread.cameraHandler.sendMessage(thread.cameraHandler.obtainMessage(10));
                return;
            case 8:
                startRecording(thread, (RecordingParams) msg.obj);
                return;
            case 9:
                thread.finishRecording();
                return;
            case 14: {
                ImageDataHolder holder = (ImageDataHolder) msg.obj;
                thread.frameCapturer.pushFrame(holder.params);
                thread.frameCapturer.draw();
                thread.pendingCapture = new SnapshotRequest(getLooper(), thread.mainHandler);
                thread.snapshotTarget = thread.readbackTarget;
                thread.captureSnapshot();
                return;
            }
            case 15:
                setLut((String) msg.obj, size);
                return;
            case 20:
                thread.frameCapturer.unloadEffect();
                return;
            case 21: {
                PictureInPictureSourceParams source = (PictureInPictureSourceParams) msg.obj;
                // The video is prepared at once (play), and starts with the next recording.
                thread.thumbsRenderer.pendingInputs = Uri.EMPTY.equals(source.uri)
                        ? Collections.emptyList() : Collections.singletonList(source);
                thread.thumbsRenderer.play();
                return;
            }
            case 22: {
                long positionMs = (((long) msg.arg1) << 32) | (((long) msg.arg2) & 0xFFFFFFFFL);
                for (TrackWrapper track : thread.renderPipeline.tracks) {
                    track.source.seekTo(positionMs);
                }
                return;
            }
            case 23:
                composition = (PiPParamsComposition) msg.obj;
                return;
            case 24:
                lutIntensity = (Float) msg.obj;
                if (lut != null) {
                    lut.intensity = lutIntensity;
                }
                return;
            case 25:
                if (thread.thumbsRenderer.player != null) {
                    thread.thumbsRenderer.player.setVolume(Math.max(0f, Math.min(1f, (Float) msg.obj)));
                }
                return;
            default:
                Log.d(TAG, "Message not handled by this renderer: " + msg.what);
        }
    }

    /**
     * Draws the effect output for the pushed frame into the readback target, then shows it and,
     * while a recording runs, encodes it. A frame the session could not draw is skipped.
     */
    private void drawFrame(RenderThread thread, Size size, long timeNs) {
        if (!thread.started || thread.frameCapturer.draw() < 0) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, (lut != null ? thread.scratchTarget : thread.sourceTarget).framebuffer);
        GLES20.glViewport(0, 0, size.getWidth(), size.getHeight());
        thread.frameCapturer.captureBlit(size.getWidth(), size.getHeight());
        if (lut != null) {
            lut.render(thread.scratchTarget.texture, thread.sourceTarget.framebuffer, null, 0f, 0f);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, thread.readbackTarget.framebuffer);
        GLES20.glViewport(0, 0, size.getWidth(), size.getHeight());
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        for (ConfigWithCallback layer : composition.getParams()) {
            for (TrackWrapper track : thread.renderPipeline.tracks) {
                PictureInPictureDrawData data = track.source.getType() == layer.config ? track.source.update() : null;
                PiPParamsSourceDrawData place = data == null ? null
                        : (PiPParamsSourceDrawData) layer.callback.invoke(size, new Size(data.getWidth(), data.getHeight()));
                if (place != null) {
                    // The layout's rectangle has its origin at the top left, GL's viewport at the bottom left.
                    Rect rect = place.getRect();
                    GLES20.glViewport(rect.left, size.getHeight() - rect.bottom, rect.width(), rect.height());
                    CopyRenderer pass = data.isTextureExternal() ? thread.renderPipeline.passes.alternatePass
                            : thread.renderPipeline.passes.defaultPass;
                    pass.draw(false, data.getTextureId(), pass.matrix, data.getTextureMatrix());
                }
            }
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        thread.drawFrame(timeNs);
        if (thread.recordState != RECORD_STATE_STOP && thread.recordRequest != null) {
            thread.renderFrame(thread.recordRequest, timeNs);
        }
    }

    /** Replaces the LUT with the one in the file at path (none for null), at the intensity last set. */
    private void setLut(String path, Size size) {
        if (lut != null) {
            lut.release();
            lut = null;
        }
        if (path != null) {
            lut = (LutRenderer) EffectRegistry.INSTANCE.decodeBitmap(path, size).createEffectRenderer(size);
            lut.intensity = lutIntensity;
        }
    }

    /**
     * Builds the muxer session with the microphone, when asked for, and the sound of every layer
     * that has one; its encoders are prepared here and started on the record start thread.
     */
    private static void startRecording(RenderThread thread, RecordingParams params) {
        ArrayList<AudioSource> sources = new ArrayList<>();
        if (params.audioMode.getCapturesAudio()) {
            sources.add(new MicSource(params.audioMode == AudioCaptureMode.CAPTURE_WITH_ECHO_CANCELER));
        }
        for (TrackWrapper track : thread.renderPipeline.tracks) {
            AudioSource source = track.source.getSource();
            if (source != null) {
                sources.add(source);
            }
        }
        RecordRequest request = new RecordRequest(params.speed, thread.previewHandler);
        request.session = new MuxerSession(request, new MultiSourceEncoderFactory(sources), params.outputPath,
                new AudioEncodeData(sources, Uri.EMPTY), null, null, params.speed, null, thread.surfaceSize, false);
        request.session.prepare();
        thread.recordRequest = request;
        thread.renderPipeline.sourcesStarted = false;
        thread.recordState = RECORD_STATE_READY;
        thread.recordStartThread.sendMessage(thread.recordStartThread.obtainMessage(1, request.session));
    }
}
