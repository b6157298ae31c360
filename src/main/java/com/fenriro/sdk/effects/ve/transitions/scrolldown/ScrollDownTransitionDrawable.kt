/*
 * Holds a transition duration in seconds and, for each requested draw size, builds a
 * ScrollDownTransitionRenderer that receives that size and the same duration.
 */
package com.fenriro.sdk.effects.ve.transitions.scrolldown

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class ScrollDownTransitionDrawable(durationSec: Float) :
    BaseTransitionEffectDrawable(durationSec) {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return ScrollDownTransitionRenderer(drawSize, durationSec)
    }

    override fun toString(): String {
        return "ScrollDownTransitionDrawable($durationSec ms)"
    }
}
