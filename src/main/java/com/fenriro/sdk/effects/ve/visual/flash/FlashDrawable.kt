package com.fenriro.sdk.effects.ve.visual.flash

import android.util.Size
import com.fenriro.sdk.core.effects.l_2 as PrireNixFragment
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

/**
 * Effect drawable whose renderer is a FlashRenderer sized to drawSize.
 */
class FlashDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): PrireNixFragment = FlashRenderer(drawSize)
}
