package com.fenriro.sdk.effects.ve.visual.vhs

import android.util.Size
import com.fenriro.sdk.core.effects.l_2
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

/**
 * Unlike VHS2Drawable, needs no assets; the renderer takes only the size.
 */
class VHSDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): l_2 {
        return VHSRenderer(drawSize)
    }
}
