/*
 * Hands the visual-effect base class a new HeatMapRenderer sized to the draw size it passes in.
 */
package com.fenriro.sdk.effects.ve.visual.heatmap

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class HeatMapDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return HeatMapRenderer(drawSize)
    }
}
