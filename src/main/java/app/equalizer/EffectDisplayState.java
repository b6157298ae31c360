package app.equalizer;

import app.editor9.DisplayState;

/**
 * Five shared instances that are built the same way, so they are told apart by reference.
 */
public final class EffectDisplayState extends DisplayState {
    public static final EffectDisplayState STATE_A = new EffectDisplayState();
    public static final EffectDisplayState STATE_B = new EffectDisplayState();
    public static final EffectDisplayState STATE_C = new EffectDisplayState();
    public static final EffectDisplayState STATE_D = new EffectDisplayState();
    public static final EffectDisplayState STATE_E = new EffectDisplayState();
}
