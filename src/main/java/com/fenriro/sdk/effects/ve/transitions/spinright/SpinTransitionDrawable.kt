/*
 * Turns a duration into a transition effect whose renderer is a SpinRenderer, built for the
 * requested draw size and given that same duration.
 */
package com.fenriro.sdk.effects.ve.transitions.spinright

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

internal class SpinTransitionDrawable(
    duration: Float
) : BaseTransitionEffectDrawable(durationSec = duration) {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer =
        SpinRenderer(drawSize, durationSec)

    override fun toString() = "SpinTransitionDrawable($durationSec ms)"
}
