package com.fenriro.sdk.effect_player;

import com.fenriro.sdk.types.Size;

import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Stand-in for part of the maker's native effect SDK (native-core-sdk), which can't be had: the
 * members that the project calls, with no rendering or recognition behind them.
 */
public final class EffectManager {
    private final CopyOnWriteArrayList<EffectActivatedListener> listeners = new CopyOnWriteArrayList<>();
    private Effect current;
    private Size effectSize;
    Size surfaceSize = new Size(0, 0);

    EffectManager(int width, int height) {
        effectSize = new Size(width, height);
    }

    /** Nothing reads the effect's own files here, so no effect asks for segmentation or touches. */
    public static EffectInfo getEffectInfo(String path) {
        return new EffectInfo(false, false);
    }

    /** An empty path unloads the current effect. */
    public Effect load(String path) {
        current = path == null || path.isEmpty() ? null : new Effect(path);
        for (EffectActivatedListener listener : listeners) {
            listener.onEffectActivated(path);
        }
        return current;
    }

    public Effect loadAsync(String path) {
        return load(path);
    }

    public Effect current() {
        return current;
    }

    public void setEffectVolume(float volume) {
    }

    public void addEffectActivatedListener(EffectActivatedListener listener) {
        listeners.add(listener);
    }

    public void removeEffectActivatedListener(EffectActivatedListener listener) {
        listeners.remove(listener);
    }

    public void setEffectSize(int width, int height) {
        effectSize = new Size(width, height);
    }

    public Size effectSize() {
        return effectSize;
    }

    public Size surfaceSize() {
        return surfaceSize;
    }
}
