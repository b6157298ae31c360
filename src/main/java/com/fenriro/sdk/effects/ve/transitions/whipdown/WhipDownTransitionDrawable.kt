/*
 * Supplies the whip-down transition: the base class holds the duration, and createEffectRenderer
 * builds a WhipDownTransitionRenderer for the given draw size using durationSec.
 */
package com.fenriro.sdk.effects.ve.transitions.whipdown

import android.util.Size

import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

internal class WhipDownTransitionDrawable(duration: Float) : BaseTransitionEffectDrawable(duration) {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer =
        WhipDownTransitionRenderer(
            drawSize, durationSec
        )

    override fun toString(): String = "WhipDownTransitionDrawable(${durationSec} ms)"
}
