package com.fenriro.sdk.effects.ve.visual.acid

import android.util.Size
import com.fenriro.sdk.core.effects.l_2 as PrireNixFragment
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

internal class AcidDrawable : BaseVisualEffectDrawable() {

    /**
     * Each call builds a new AcidRenderer sized to drawSize.
     */
    override fun createEffectRenderer(drawSize: Size): PrireNixFragment {
        return AcidRenderer(drawSize)
    }
}
