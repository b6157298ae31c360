/*
 * Plugs the FromDark4 effect into the visual drawable base by building a FromDark4Render for each
 * requested draw size.
 */
package com.fenriro.sdk.effects.ve.visual.fromdark4

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class FromDark4Drawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return FromDark4Render(drawSize)
    }
}
