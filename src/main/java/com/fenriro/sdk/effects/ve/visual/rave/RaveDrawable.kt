/*
 * Visual effect drawable whose single override returns a new RaveRenderer built for the requested
 * draw size.
 */
package com.fenriro.sdk.effects.ve.visual.rave

import android.util.Size

import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

internal class RaveDrawable : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer = RaveRenderer(drawSize)
}
