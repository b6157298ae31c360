/*
 * Transition effect whose renderer draws nothing, used for the empty transition. Each instance
 * gets its own random UUID. All instances share one cache key taken from the class name.
 */
package app.effects.transition;

import android.util.Size;

import com.fenriro.sdk.core.effects.EffectRenderer;
import com.fenriro.sdk.core.effects.RenderParamsProvider;
import com.fenriro.sdk.core.effects.EffectDrawable;

import effects.MireFenProvider;

import java.util.UUID;

public final class NoopTransitionEffect implements EffectDrawable {

    public final UUID uuid = UUID.randomUUID();

    @Override
    public final EffectRenderer createEffectRenderer(Size size) {
        // A new renderer is returned on each call, whatever size is passed in.
        return new NoopEffectRenderer();
    }

    @Override
    public final UUID getUuid() {
        return uuid;
    }

    @Override
    public final String getCacheKey() {
        // The key is the class's simple name, so every instance maps to the same cache entry even
        // though their UUIDs differ.
        return NoopTransitionEffect.class.getSimpleName();
    }

    @Override
    public final RenderParamsProvider getRenderParamsProvider() {
        return new MireFenProvider(0);
    }

    @Override
    public final int getType() {
        return 8;
    }
}
