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

    /**
     * A tap on a remote effect that is not loading yet (ClickHandler's effect row): the callback that takes the
     * checkable effect alone, the selection's.
     */
    default void onDownloadClick(com.fenriro.sdk.core.effects.CheckableEffect checkableEffect) {
        onEffectSelected(checkableEffect);
    }

    /**
     * A tap on an effect that is ready (ClickHandler's effect row): the effect is placed at the item, by the callback
     * with the same two arguments whose body places one effect (the editor's EffectsEditorCallback.onEffectRemoved;
     * onEffectChanged puts a transition on all the clips).
     */
    default void onEffectClick(com.fenriro.sdk.core.effects.Effect effect2, TimelineItem item) {
        onEffectRemoved(effect2, item);
    }
}
