package com.fenriro.sdk.core.effects;

import android.util.Size;

/**
 * An effect drawn by the GL effects pass. The type tells the pass how to chain it (1 visual, 8
 * transition, 5 drawn over the frame...); effects with equal cache keys share one renderer.
 */
public interface EffectDrawable extends PlacedEffect {

    /**
     * Builds the renderer for frames of drawSize; null when this effect cannot be drawn.
     */
    EffectRenderer createEffectRenderer(Size drawSize);

    String getCacheKey();

    RenderParamsProvider getRenderParamsProvider();

    int getType();
}
