/*
 * Supplies the shared visual-effect drawable with a renderer that swings frames like a pendulum,
 * built for the given drawSize.
 */
package com.fenriro.sdk.effects.ve.visual.pendulum

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class PendulumDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer = PendulumRender(drawSize)
}
