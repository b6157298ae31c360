/*
 * Visual effect drawable whose single override returns a new StarsRenderer built for the requested
 * draw size.
 */
package com.fenriro.sdk.effects.ve.visual.stars

import android.util.Size

import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

internal class StarsDrawable : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer = StarsRenderer(drawSize)
}
