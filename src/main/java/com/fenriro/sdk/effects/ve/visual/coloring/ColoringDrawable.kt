package com.fenriro.sdk.effects.ve.visual.coloring

import android.util.Size
import com.fenriro.sdk.core.effects.l_2 as PrireNixFragment
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

/**
 * Effect drawable whose renderer is a ColoringRender sized to drawSize.
 */
class ColoringDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): PrireNixFragment = ColoringRender(drawSize)
}
