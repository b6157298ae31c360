/*
 * Describes an effect by its class, id, and name, color and icon resources.
 */
package app.effects3;

import com.fenriro.sdk.core.effects.EffectProvider;

public interface EffectInfo2 extends EffectProvider {

    Class getClazz();

    int getColorRes();

    int getIconRes();

    String getId();

    int getNameRes();
}
