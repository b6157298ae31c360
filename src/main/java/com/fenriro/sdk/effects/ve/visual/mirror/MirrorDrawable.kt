package com.fenriro.sdk.effects.ve.visual.mirror

import android.util.Size
import com.fenriro.sdk.core.effects.l_2 as PrireNixFragment
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

/**
 * Each frame of this effect is drawn by a MirrorRender sized to drawSize.
 */
class MirrorDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): PrireNixFragment = MirrorRender(drawSize)
}
