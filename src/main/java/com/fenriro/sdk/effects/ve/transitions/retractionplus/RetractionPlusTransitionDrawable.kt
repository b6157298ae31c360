/*
 * Supplies the reversed retraction transition by building its renderer from the draw size and the
 * durationSec held by the base class.
 */
package com.fenriro.sdk.effects.ve.transitions.retractionplus

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class RetractionPlusTransitionDrawable(duration: Float) :
    BaseTransitionEffectDrawable(duration) {

    /**
     * Each call constructs a new renderer instance; nothing is cached here.
     */
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return RetractionPlusTransitionRenderer(drawSize, durationSec)
    }

    override fun toString(): String {
        return "RetractionPlusTransitionDrawable($durationSec ms)"
    }

}
