package app.effects7;

/**
 * Supplies only the effect. The action lists are inherited from BaseActions unchanged.
 */
public final class EffectActions extends BaseActions {

    public final com.fenriro.sdk.core.effects.d_2 effect;

    public EffectActions(com.fenriro.sdk.core.effects.d_2 effect) {
        this.effect = effect;
    }

    @Override
    public final com.fenriro.sdk.core.effects.d_2 getEffect() {
        return effect;
    }
}
