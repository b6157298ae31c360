package com.fenriro.sdk.effects.ve.transitions.scrolldown

import android.util.Size
import com.fenriro.sdk.core.effects.l_2 as PrireNixFragment
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

/**
 * Builds the vertical scroll transition; durationSec reaches the renderer unchanged, in seconds.
 */
class ScrollDownTransitionDrawable(durationSec: Float) :
    BaseTransitionEffectDrawable(durationSec) {
    override fun createEffectRenderer(drawSize: Size): PrireNixFragment {
        return ScrollDownTransitionRenderer(drawSize, durationSec)
    }

    override fun toString(): String {
        return "ScrollDownTransitionDrawable($durationSec ms)"
    }
}
