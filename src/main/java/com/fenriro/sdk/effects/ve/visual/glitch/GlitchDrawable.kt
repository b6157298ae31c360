package com.fenriro.sdk.effects.ve.visual.glitch

import android.util.Size
import com.fenriro.sdk.core.effects.l_2 as PrireNixFragment
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class GlitchDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): PrireNixFragment {
        // Each call returns a new renderer built for the given drawSize.
        return GlitchRenderer(drawSize)
    }
}
