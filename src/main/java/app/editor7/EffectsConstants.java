/*
 * Shared ItemDiffCallback instances for the speed and filter effect types, each built once when
 * the class loads.
 */
package app.editor7;

import app.editor3.ItemDiffCallback;

public abstract class EffectsConstants {

    public static final ItemDiffCallback defaultSpeedEffectType = new ItemDiffCallback(20);

    public static final ItemDiffCallback defaultFilterEffectType = new ItemDiffCallback(23);
}
