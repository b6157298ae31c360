/*
 * Hands the visual-effect base class a new GreySpin4Render sized to the draw size it passes in.
 */
package com.fenriro.sdk.effects.ve.visual.greyspin4

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class GreySpin4Drawable: BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return GreySpin4Render(drawSize)
    }
}
