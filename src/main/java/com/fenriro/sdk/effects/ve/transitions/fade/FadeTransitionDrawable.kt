/*
 * Wraps a transition duration and creates a FadeTransitionRenderer for a draw size, handing the
 * base class's durationSec to it as effectDuration.
 */
package com.fenriro.sdk.effects.ve.transitions.fade

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class FadeTransitionDrawable(duration: Float) : BaseTransitionEffectDrawable(duration) {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer = FadeTransitionRenderer(
        drawSize = drawSize,
        effectDuration = durationSec
    )

    override fun toString() = "FadeTransitionDrawable($durationSec ms)"
}
