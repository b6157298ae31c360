package com.fenriro.sdk.effects.ve.transitions.scrollmirroredup

import android.util.Size
import com.fenriro.sdk.core.effects.l_2 as PrireNixFragment
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class ScrollMirroredUpTransitionDrawable(duration: Float) : BaseTransitionEffectDrawable(duration) {
    /**
     * Builds a new renderer for each draw size. The duration is passed on in seconds, as the
     * shader expects.
     */
    override fun createEffectRenderer(drawSize: Size): PrireNixFragment = ScrollMirroredUpTransitionRenderer(drawSize, durationSec)

    override fun toString(): String {
        return "ScrollMirroredUpTransitionDrawable($durationSec ms)"
    }
}
