/*
 * Supplies the fade-to-black transition by building its renderer from the draw size and the
 * durationSec held by the base class.
 */
package com.fenriro.sdk.effects.ve.transitions.intoDark

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class IntoDarkTransitionDrawable(duration: Float) : BaseTransitionEffectDrawable(duration) {

    /**
     * Each call constructs a new renderer instance; nothing is cached here.
     */
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return IntoDarkTransitionRenderer(drawSize, durationSec)
    }

    override fun toString(): String {
        return "IntoDarkTransitionDrawable($durationSec ms)"
    }

}
