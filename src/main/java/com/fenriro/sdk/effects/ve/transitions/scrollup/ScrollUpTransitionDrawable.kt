/*
 * Turns a duration into a transition effect whose renderer is a ScrollUpTransitionRenderer, built
 * for the requested draw size and given that same duration.
 */
package com.fenriro.sdk.effects.ve.transitions.scrollup

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

internal class ScrollUpTransitionDrawable(
    duration: Float,
) : BaseTransitionEffectDrawable(durationSec = duration) {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer =
        ScrollUpTransitionRenderer(drawSize, durationSec)

    override fun toString() = "ScrollUpTransitionDrawable($durationSec ms)"
}
