/*
 * Callbacks for an AR effect being selected or deselected, each receiving that effect.
 */
package app.stories;

import com.fenriro.sdk.core.effects.CheckableArEffect;

public interface EffectSelectionListener {
    void onEffectSelected(CheckableArEffect selectedEffect);
    void onEffectDeselected(CheckableArEffect selectedEffect);
}
