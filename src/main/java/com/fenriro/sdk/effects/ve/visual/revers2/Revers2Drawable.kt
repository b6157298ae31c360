/*
 * Visual effect drawable whose single override returns a new Revers2Render built for the requested
 * draw size.
 */
package com.fenriro.sdk.effects.ve.visual.revers2

import android.util.Size

import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

internal class Revers2Drawable : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer = Revers2Render(drawSize)
}
