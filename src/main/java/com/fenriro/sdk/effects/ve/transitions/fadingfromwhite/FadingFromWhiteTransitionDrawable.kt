/*
 * Holds a transition duration and builds a FadingFromWhiteTransitionRenderer for each requested
 * draw size, passing the base class's durationSec along as effectDuration.
 */
package com.fenriro.sdk.effects.ve.transitions.fadingfromwhite

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

class FadingFromWhiteTransitionDrawable(duration: Float) : BaseTransitionEffectDrawable(duration) {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer = FadingFromWhiteTransitionRenderer(
        drawSize = drawSize,
        effectDuration = durationSec
    )

    override fun toString() = "FadingFromWhiteTransitionDrawable($durationSec ms)"
}
