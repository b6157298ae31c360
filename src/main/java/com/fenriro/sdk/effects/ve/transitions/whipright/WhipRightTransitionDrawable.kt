/*
 * Supplies the whip-right transition: for each draw size it builds a WhipRightTransitionRenderer
 * with this drawable's duration, and its text form shows that duration.
 */
package com.fenriro.sdk.effects.ve.transitions.whipright

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

internal class WhipRightTransitionDrawable(duration: Float) : BaseTransitionEffectDrawable(duration) {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return WhipRightTransitionRenderer(drawSize, durationSec)
    }

    override fun toString() = "WhipRightTransitionDrawable($durationSec ms)"
}
