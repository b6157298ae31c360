package com.fenriro.sdk.core.effects;

/**
 * Offers one effect in the editor's lists; provide builds a new instance of it.
 */
public interface EffectProvider {

    Object provide();
}
