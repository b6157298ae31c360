/*
 * Hands the visual-effect base class a new LumiereRenderer sized to the draw size it passes in.
 */
package com.fenriro.sdk.effects.ve.visual.lumiere

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class LumiereDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return LumiereRenderer(drawSize)
    }
}
