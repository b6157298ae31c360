/*
 * Two field-free StateEvent singletons, told apart only by which constant is used.
 */
package app.equalizer;

import pending.StateEvent;

public final class SimpleEffectState extends StateEvent {
    public static final SimpleEffectState FIRST = new SimpleEffectState();
    public static final SimpleEffectState SECOND = new SimpleEffectState();
}
