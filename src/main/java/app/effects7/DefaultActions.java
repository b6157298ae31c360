/*
 * Action set whose default and extra lists are one list, built lazily by DispatchAction(4) on
 * first access and then shared by both getters.
 */
package app.effects7;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import app.ui.DispatchAction;

public final class DefaultActions extends BaseActions {

    public final com.fenriro.sdk.core.effects.ArEffectInfo effect;

    public final Lazy actions;

    public DefaultActions(com.fenriro.sdk.core.effects.ArEffectInfo effect) {
        this.effect = effect;
        // NONE mode skips synchronization, so the first read of actions must not happen from two
        // threads at once.
        actions = LazyKt.lazy(LazyThreadSafetyMode.NONE, new DispatchAction(4));
    }

    @Override
    public final List getDefaultActions(Effect2 effect) {
        effect.getClass();
        return (List) actions.getValue();
    }

    @Override
    public final List getExtraActions(Effect2 effect) {
        effect.getClass();
        return (List) actions.getValue();
    }

    @Override
    public final com.fenriro.sdk.core.effects.ArEffectInfo getEffect() {
        return effect;
    }
}
