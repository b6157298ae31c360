package com.fenriro.sdk.effect_player;

import com.fenriro.sdk.types.FrameData;
import com.fenriro.sdk.types.FullImageData;
import com.fenriro.sdk.types.RenderBackendType;
import com.fenriro.sdk.types.Size;

import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Stand-in for part of the maker's native effect SDK (native-core-sdk), which can't be had: the
 * members that the project calls, with no rendering or recognition behind them.
 */
public final class EffectPlayer {
    public final EffectPlayerConfiguration configuration;
    private final EffectManager effectManager;
    private final InputManager inputManager = new InputManager();
    private final CopyOnWriteArrayList<FrameDataListener> frameDataListeners = new CopyOnWriteArrayList<>();
    private EffectPlayerPlaybackState playbackState = EffectPlayerPlaybackState.ACTIVE;
    private FullImageData lastFrame;
    private long lastFrameNumber = -1L;

    private EffectPlayer(EffectPlayerConfiguration configuration) {
        this.configuration = configuration;
        this.effectManager = new EffectManager(configuration.fxWidth, configuration.fxHeight);
    }

    public static void setRenderBackend(RenderBackendType type) {
    }

    public static EffectPlayer create(EffectPlayerConfiguration configuration) {
        return new EffectPlayer(configuration);
    }

    public EffectManager effectManager() {
        return effectManager;
    }

    public InputManager getInputManager() {
        return inputManager;
    }

    public void setMaxFaces(int maxFaces) {
    }

    public void setRenderConsistencyMode(ConsistencyMode mode) {
    }

    public void surfaceCreated(int width, int height) {
        effectManager.surfaceSize = new Size(width, height);
    }

    public void surfaceChanged(int width, int height) {
        effectManager.surfaceSize = new Size(width, height);
    }

    public void surfaceDestroyed() {
        effectManager.surfaceSize = new Size(0, 0);
    }

    public void pushFrame(FullImageData image) {
        lastFrame = image;
    }

    public void pushFrameWithNumber(FullImageData image, long frameNumber) {
        lastFrame = image;
        lastFrameNumber = frameNumber;
    }

    /** The number of the frame drawn, or -1 while no frame has come or playback is not active. */
    public long draw() {
        if (lastFrame == null || playbackState != EffectPlayerPlaybackState.ACTIVE) {
            return -1L;
        }
        return lastFrameNumber;
    }

    /** Draws the given frame and hands it to the frame data listeners; -1 for no frame. */
    public long drawWithExternalFrameData(FrameData frameData) {
        if (frameData == null) {
            return -1L;
        }
        for (FrameDataListener listener : frameDataListeners) {
            listener.onFrameDataProcessed(frameData);
        }
        return frameData.getFrameNumber();
    }

    public void setUseExtCamTex(boolean useExtCamTex) {
    }

    public void setExternalCameraTexture(int texture, int width, int height) {
    }

    public void captureBlit(int width, int height) {
    }

    public void playbackPlay() {
        playbackState = EffectPlayerPlaybackState.ACTIVE;
    }

    public void playbackPause() {
        playbackState = EffectPlayerPlaybackState.PAUSED;
    }

    public void playbackStop() {
        playbackState = EffectPlayerPlaybackState.STOPPED;
    }

    public EffectPlayerPlaybackState getPlaybackState() {
        return playbackState;
    }

    public void setFrameProcessor(FrameProcessor processor) {
    }

    public void addFrameDataListener(FrameDataListener listener) {
        frameDataListeners.add(listener);
    }

    /** addFrameDataListener under the name the camera's AR effect handler registers its frame listener by. */
    public void addFrameListener(FrameDataListener listener) {
        addFrameDataListener(listener);
    }

    public void removeFrameDataListener(FrameDataListener listener) {
        frameDataListeners.remove(listener);
    }
}
