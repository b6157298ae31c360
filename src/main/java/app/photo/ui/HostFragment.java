/*
 * Runnable that applies a stored render mode to an EffectPlayerHost. It records the mode on the
 * host, then stops or schedules the frame ticker to match. Every variant takes the single default
 * branch, so the target must be an EffectPlayerHost or the cast throws.
 */
package app.photo.ui;

import android.os.Looper;
import android.view.Choreographer;

import app.player2.EffectPlayerHost;
import app.player2.FrameTicker;

import com.fenriro.sdk.effect_player.EffectPlayerPlaybackState;

/** Applies an int value to a target object; the variant selects the target type and the action. */
public final class HostFragment implements Runnable {
    public final int variant;
    public final Object target;
    public final int value;

    public HostFragment(int value, int variant, Object target) {
        this.variant = variant;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        int value = this.value;
        Object target = this.target;
        switch (variant) {
            default:
                EffectPlayerHost effectPlayerHost = (EffectPlayerHost) target;
                FrameTicker frameTicker = effectPlayerHost.frameTicker;
                effectPlayerHost.renderMode = value;
                // Mode 2 removes the ticker's frame callback, but only on a thread that has a
                // Looper, because Choreographer.getInstance() throws on a thread without one.
                if (value == 2) {
                    // Makes a null frameTicker fail here with a NullPointerException.
                    frameTicker.getClass();
                    if (Looper.myLooper() != null) {
                        Choreographer.getInstance().removeFrameCallback(frameTicker);
                        return;
                    }
                    return;
                } else if (value == 1 && effectPlayerHost.effectPlayer.getPlaybackState() != EffectPlayerPlaybackState.PAUSED) {
                    frameTicker.scheduleFrame();
                    return;
                } else {
                    return;
                }
        }
    }
}
