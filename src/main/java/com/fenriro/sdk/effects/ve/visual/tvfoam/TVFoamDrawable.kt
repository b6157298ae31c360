/*
 * Plugs the TV foam effect into the visual effect drawable base by building its renderer at the
 * given draw size.
 */
package com.fenriro.sdk.effects.ve.visual.tvfoam

import android.util.Size

import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class TVFoamDrawable : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return TVFoamRenderer(drawSize)
    }
}
