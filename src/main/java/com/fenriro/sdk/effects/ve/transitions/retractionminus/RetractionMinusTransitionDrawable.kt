/*
 * Supplies the retraction transition without flipped direction by building its renderer from the
 * draw size and the durationSec held by the base class.
 */
package com.fenriro.sdk.effects.ve.transitions.retractionminus

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class RetractionMinusTransitionDrawable(duration: Float) :
    BaseTransitionEffectDrawable(duration) {

    /**
     * Each call constructs a new renderer instance; nothing is cached here.
     */
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return RetractionMinusTransitionRenderer(drawSize, durationSec)
    }

    override fun toString(): String {
        return "RetractionMinusTransitionDrawable($durationSec ms)"
    }

}
