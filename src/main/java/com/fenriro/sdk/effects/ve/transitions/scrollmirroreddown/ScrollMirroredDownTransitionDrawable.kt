/*
 * Builds the mirrored scroll transition that moves along the vertical axis with decreasing
 * coordinates, passing the inherited durationSec and the given draw size to its renderer.
 */
package com.fenriro.sdk.effects.ve.transitions.scrollmirroreddown

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class ScrollMirroredDownTransitionDrawable(duration: Float) : BaseTransitionEffectDrawable(duration) {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer = ScrollMirroredDownTransitionRenderer(drawSize, durationSec)

    override fun toString(): String {
        return "ScrollMirroredDownTransitionDrawable($durationSec ms)"
    }
}
