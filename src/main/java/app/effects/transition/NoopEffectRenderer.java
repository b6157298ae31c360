/*
 * Renderer that draws nothing and holds no resources, so both render and release have no work to
 * do.
 */
package app.effects.transition;

import com.fenriro.sdk.core.effects.EffectRenderer;

import java.nio.FloatBuffer;

public final class NoopEffectRenderer implements EffectRenderer {

    @Override
    public final void render(int textureID, int projectionMatrixID, FloatBuffer textureCoordsBufferID, float normalized, float seekTimeS) {
        // noop
    }

    @Override
    public final void release() {
        // noop
    }
}
