/*
 * Supplies the whip-up transition: for each draw size it builds a WhipUpTransitionRenderer with
 * this drawable's duration, and its text form shows that duration.
 */
package com.fenriro.sdk.effects.ve.transitions.whipup

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

internal class WhipUpTransitionDrawable(duration: Float) : BaseTransitionEffectDrawable(duration) {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return WhipUpTransitionRenderer(drawSize, durationSec)
    }

    override fun toString() = "WhipUpTransitionDrawable($durationSec ms)"
}
