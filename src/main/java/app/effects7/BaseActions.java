/*
 * Base for per-effect action lists. Subclasses must supply the effect info, and may override the
 * default, extra and hidden lists, which otherwise come from here.
 */
package app.effects7;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class BaseActions {

    /**
     * getClass only throws on a null effect. The effect does not otherwise change the two fixed
     * action strings returned.
     */
    public List getDefaultActions(Effect2 effect) {
        effect.getClass();
        return CollectionsKt.listOf(new String[]{"stopMusic()", "hideInteractive()"});
    }

    public List getExtraActions(Effect2 effect) {
        effect.getClass();
        return CollectionsKt.emptyList();
    }

    public List getHiddenActions(Effect2 effect) {
        effect.getClass();
        return CollectionsKt.emptyList();
    }

    public abstract com.fenriro.sdk.core.effects.ArEffectInfo getEffect();
}
