/*
 * Hands the shared visual-effect drawable a Frames3Render built for the given draw size, producing
 * the 1-wide, 3-high tiling effect.
 */
package com.fenriro.sdk.effects.ve.visual.frames3

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class Frames3Drawable : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer =
        Frames3Render(drawSize)
}
