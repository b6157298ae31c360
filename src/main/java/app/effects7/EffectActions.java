/*
 * Action set that supplies only its effect info and keeps the inherited default, extra and hidden
 * action lists.
 */
package app.effects7;

public final class EffectActions extends BaseActions {

    public final com.fenriro.sdk.core.effects.ArEffectInfo effect;

    public EffectActions(com.fenriro.sdk.core.effects.ArEffectInfo effect) {
        this.effect = effect;
    }

    @Override
    public final com.fenriro.sdk.core.effects.ArEffectInfo getEffect() {
        return effect;
    }
}
