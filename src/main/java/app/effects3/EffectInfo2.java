package app.effects3;

import com.fenriro.sdk.core.effects.k_2;

/**
 * Effect entry exposing its class, id and name, icon and color values.
 */
public interface EffectInfo2 extends k_2 {

    Class getClazz();

    int getColorRes();

    int getIconRes();

    String getId();

    int getNameRes();
}
