package com.fenriro.sdk.core.effects;

import java.nio.FloatBuffer;

/**
 * Renders one effect: reads the input texture and draws into the output framebuffer. params are
 * the effect's render params (null when it has none); timeLocalSec is the time since the effect
 * started and timeGlobalSec the time on the whole timeline. Calls need a current GL context.
 */
public interface EffectRenderer {

    void render(int input, int output, FloatBuffer params, float timeLocalSec, float timeGlobalSec);

    /**
     * Frees the GL objects of this renderer; it is not used again.
     */
    void release();
}
