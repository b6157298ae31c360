/*
 * Turns a duration into a transition effect whose renderer is a ScrollRightTransitionRenderer,
 * built for the requested draw size and given that same duration.
 */
package com.fenriro.sdk.effects.ve.transitions.scrollright

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

internal class ScrollRightTransitionDrawable(
    duration: Float
) : BaseTransitionEffectDrawable(durationSec = duration) {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer =
        ScrollRightTransitionRenderer(drawSize, durationSec)

    override fun toString() = "ScrollRightTransitionDrawable($durationSec ms)"
}
