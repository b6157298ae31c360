/*
 * Holds a transition duration in seconds and, for each requested draw size, builds a
 * RotationMinusTransitionRenderer that receives that size and the same duration.
 */
package com.fenriro.sdk.effects.ve.transitions.rotationminus

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class RotationMinusTransitionDrawable(durationSec: Float) :
    BaseTransitionEffectDrawable(durationSec) {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return RotationMinusTransitionRenderer(drawSize, durationSec)
    }

    override fun toString(): String {
        return "RotationMinusTransitionDrawable($durationSec ms)"
    }
}
