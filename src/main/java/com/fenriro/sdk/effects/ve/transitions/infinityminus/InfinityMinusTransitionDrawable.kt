/*
 * Holds a transition duration and builds an InfinityMinusTransitionRenderer for each requested
 * draw size, passing the base class's durationSec through as effectDuration.
 */
package com.fenriro.sdk.effects.ve.transitions.infinityminus

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class InfinityMinusTransitionDrawable(duration: Float) : BaseTransitionEffectDrawable(duration) {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer = InfinityMinusTransitionRenderer(
        drawSize = drawSize,
        effectDuration = durationSec
    )

    override fun toString() = "InfinityMinusTransitionDrawable($durationSec ms)"
}
