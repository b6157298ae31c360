package app.stories;

import com.fenriro.sdk.core.effects.g_2;

/**
 * Receives the effect when it is selected and again when it is deselected.
 */
public interface EffectSelectionListener {
    void onEffectSelected(g_2 selectedEffect);
    void onEffectDeselected(g_2 selectedEffect);
}
