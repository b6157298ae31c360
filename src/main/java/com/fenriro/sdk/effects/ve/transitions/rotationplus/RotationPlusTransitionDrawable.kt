/*
 * Holds a transition duration in seconds and, for each requested draw size, builds a
 * RotationPlusTransitionRenderer that receives that size and the same duration.
 */
package com.fenriro.sdk.effects.ve.transitions.rotationplus

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class RotationPlusTransitionDrawable(durationSec: Float) :
    BaseTransitionEffectDrawable(durationSec) {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return RotationPlusTransitionRenderer(drawSize, durationSec)
    }

    override fun toString(): String {
        return "RotationPlusTransitionDrawable($durationSec ms)"
    }
}
