/*
 * Hands the shared visual-effect drawable a Frames6Render built for the given draw size, producing
 * the 3-wide, 2-high tiling effect.
 */
package com.fenriro.sdk.effects.ve.visual.frames6

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class Frames6Drawable : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer = Frames6Render(drawSize)

}
