package com.fenriro.sdk.effects.ve.transitions.scrollleft

import android.util.Size
import com.fenriro.sdk.core.effects.l_2 as PrireNixFragment
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

/**
 * Builds the horizontal scroll transition; durationSec reaches the renderer unchanged, in seconds.
 */
class ScrollLeftTransitionDrawable(durationSec: Float) :
    BaseTransitionEffectDrawable(durationSec) {
    override fun createEffectRenderer(drawSize: Size): PrireNixFragment {
        return ScrollLeftTransitionRenderer(drawSize, durationSec)
    }

    override fun toString(): String {
        return "ScrollLeftTransitionDrawable($durationSec ms)"
    }
}
