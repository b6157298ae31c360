package app.editor7;

import effects2.TimelineItem;

/**
 * Callbacks for effect changes. Every method except selection also receives the affected timeline
 * item.
 */
public interface EffectsListener {
    void onEffectApplied(boolean applyToAll, com.fenriro.sdk.core.effects.Effect effect2, TimelineItem item);

    void onEffectChanged(com.fenriro.sdk.core.effects.Effect effect2, TimelineItem item);

    void onEffectRemoved(com.fenriro.sdk.core.effects.Effect effect2, TimelineItem item);

    void onEffectSelected(com.fenriro.sdk.core.effects.CheckableEffect checkableEffect);
}
