package com.fenriro.sdk.effects.ve.visual.kaleidoscope

import android.util.Size
import com.fenriro.sdk.core.effects.l_2 as PrireNixFragment
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

/**
 * Each call returns a new Reflect4Renderer built for drawSize.
 */
class Reflect4Drawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): PrireNixFragment {
        return Reflect4Renderer(drawSize)
    }
}
