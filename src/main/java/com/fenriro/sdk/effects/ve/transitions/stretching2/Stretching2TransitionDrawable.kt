/*
 * Turns a duration into a transition effect whose renderer is a Stretching2TransitionRenderer,
 * built for the requested draw size and given that same duration.
 */
package com.fenriro.sdk.effects.ve.transitions.stretching2

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

internal class Stretching2TransitionDrawable(
    duration: Float,
) : BaseTransitionEffectDrawable(durationSec = duration) {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer =
        Stretching2TransitionRenderer(drawSize, durationSec)

    override fun toString() = "Stretching2TransitionDrawable($durationSec ms)"

}
