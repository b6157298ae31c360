/*
 * Five StateEvent singletons with no fields of their own. They differ only by which constant a
 * caller uses.
 */
package app.equalizer;

import pending.StateEvent;

public final class EffectDisplayState extends StateEvent {
    public static final EffectDisplayState STATE_A = new EffectDisplayState();
    public static final EffectDisplayState STATE_B = new EffectDisplayState();
    public static final EffectDisplayState STATE_C = new EffectDisplayState();
    public static final EffectDisplayState STATE_D = new EffectDisplayState();
    public static final EffectDisplayState STATE_E = new EffectDisplayState();
}
