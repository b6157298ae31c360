/*
 * Holds a transition duration and constructs a FromDarkTransitionRenderer for a given draw size,
 * forwarding the base class's durationSec as the renderer's effectDuration.
 */
package com.fenriro.sdk.effects.ve.transitions.fromDark

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class FromDarkTransitionDrawable(duration: Float) : BaseTransitionEffectDrawable(duration) {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer = FromDarkTransitionRenderer(
        drawSize = drawSize,
        effectDuration = durationSec
    )

    override fun toString() = "FromDarkTransitionDrawable($durationSec ms)"
}
