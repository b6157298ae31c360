/*
 * Builds the mirrored scroll transition that moves along the vertical axis with increasing
 * coordinates, passing the inherited durationSec and the given draw size to its renderer.
 */
package com.fenriro.sdk.effects.ve.transitions.scrollmirroredup

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class ScrollMirroredUpTransitionDrawable(duration: Float) : BaseTransitionEffectDrawable(duration) {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer = ScrollMirroredUpTransitionRenderer(drawSize, durationSec)

    override fun toString(): String {
        return "ScrollMirroredUpTransitionDrawable($durationSec ms)"
    }
}
