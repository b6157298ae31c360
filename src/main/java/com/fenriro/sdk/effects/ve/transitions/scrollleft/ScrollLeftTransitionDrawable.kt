/*
 * Holds a transition duration in seconds and, for each requested draw size, builds a
 * ScrollLeftTransitionRenderer that receives that size and the same duration.
 */
package com.fenriro.sdk.effects.ve.transitions.scrollleft

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class ScrollLeftTransitionDrawable(durationSec: Float) :
    BaseTransitionEffectDrawable(durationSec) {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return ScrollLeftTransitionRenderer(drawSize, durationSec)
    }

    override fun toString(): String {
        return "ScrollLeftTransitionDrawable($durationSec ms)"
    }
}
