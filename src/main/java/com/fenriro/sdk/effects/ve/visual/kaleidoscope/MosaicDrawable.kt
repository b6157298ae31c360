package com.fenriro.sdk.effects.ve.visual.kaleidoscope

import android.util.Size
import com.fenriro.sdk.core.effects.l_2 as PrireNixFragment
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

/**
 * Each call returns a new MosaicRenderer built for drawSize.
 */
class MosaicDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): PrireNixFragment {
        return MosaicRenderer(drawSize)
    }
}
