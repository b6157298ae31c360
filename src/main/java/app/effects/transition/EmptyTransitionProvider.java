/*
 * Supplies the "empty" transition choice to the effects library. It returns fixed drawable and
 * string resources, the id "empty", and a do-nothing transition effect. The effect is created once
 * per provider, so provide returns the same instance on every call.
 */
package app.effects.transition;

import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider;
import com.circliva.circliva.R;

public final class EmptyTransitionProvider implements TransitionEffectProvider {
    public final NoopTransitionEffect effect = new NoopTransitionEffect();
    public final Class<?> clazz = NoopTransitionEffect.class;
    public final int thumbRes = R.drawable.ic_v2_effect_normal;
    public final int iconRes = R.drawable.ic_transition_empty;
    public final int titleRes = R.string.transition_effect_empty;
    public final String id = "empty";

    @Override
    public final Class<?> getClazz() {
        return clazz;
    }

    @Override
    public final int getThumbRes() {
        return thumbRes;
    }

    @Override
    public final int getIconRes() {
        return iconRes;
    }

    @Override
    public final int getTitleRes() {
        return titleRes;
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final Object provide() {
        // No new effect is created here; every caller shares this one instance.
        return effect;
    }
}
