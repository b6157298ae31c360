/*
 * Creates a fresh VHSRenderer for each requested draw size; no asset manager is passed.
 */
package com.fenriro.sdk.effects.ve.visual.vhs

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class VHSDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return VHSRenderer(drawSize)
    }
}
