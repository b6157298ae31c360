/*
 * Visual effect drawable whose single override returns a new SoulRenderer built for the requested
 * draw size.
 */
package com.fenriro.sdk.effects.ve.visual.soul

import android.util.Size

import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

internal class SoulDrawable : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer = SoulRenderer(drawSize)
}
