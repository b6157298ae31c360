/*
 * Supplies the stretch-left transition: the base class holds the duration, and
 * createEffectRenderer builds a StretchLeftTransitionRenderer for the given draw size using
 * durationSec.
 */
package com.fenriro.sdk.effects.ve.transitions.stretchleft

import android.util.Size

import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable

internal class StretchLeftTransitionDrawable(duration: Float) : BaseTransitionEffectDrawable(duration) {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer =
        StretchLeftTransitionRenderer(
            drawSize, durationSec
        )

    override fun toString(): String = "StretchLeftTransitionDrawable(${durationSec} ms)"
}
