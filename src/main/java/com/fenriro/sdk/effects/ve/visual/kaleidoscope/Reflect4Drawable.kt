/*
 * Hands the visual-effect base class a new Reflect4Renderer sized to the draw size it passes in.
 */
package com.fenriro.sdk.effects.ve.visual.kaleidoscope

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class Reflect4Drawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return Reflect4Renderer(drawSize)
    }
}
