/*
 * Gives the drawable base a flash renderer created for the draw size.
 */
package com.fenriro.sdk.effects.ve.visual.flash

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class FlashDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer = FlashRenderer(drawSize)
}
