/*
 * Hands the shared visual-effect drawable a Frames4Render built for the given draw size, producing
 * the 2-by-2 tiling effect.
 */
package com.fenriro.sdk.effects.ve.visual.frames4

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class Frames4Drawable : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer = Frames4Render(drawSize)

}
