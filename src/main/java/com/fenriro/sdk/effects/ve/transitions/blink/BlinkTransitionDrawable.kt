/*
 * Wraps a transition duration and builds a BlinkTransitionRenderer for a given draw size, passing
 * the base class's durationSec through as the renderer's effectDuration.
 */
package com.fenriro.sdk.effects.ve.transitions.blink

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class BlinkTransitionDrawable(duration: Float) : BaseTransitionEffectDrawable(duration) {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer = BlinkTransitionRenderer(
        drawSize = drawSize,
        effectDuration = durationSec
    )

    override fun toString() = "BlinkTransitionDrawable($durationSec ms)"
}
