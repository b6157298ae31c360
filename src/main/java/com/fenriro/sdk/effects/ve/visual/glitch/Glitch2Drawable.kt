/*
 * Plugs the Glitch2 effect into the visual drawable base, returning a new Glitch2Renderer sized to
 * each requested draw area.
 */
package com.fenriro.sdk.effects.ve.visual.glitch

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class Glitch2Drawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return Glitch2Renderer(drawSize)
    }
}
