package com.fenriro.sdk.core.effects;

import java.nio.FloatBuffer;

/**
 * Hands the effect's render params to each render call; null when the effect has none.
 */
public interface RenderParamsProvider {

    FloatBuffer getParams();
}
