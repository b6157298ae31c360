package com.fenriro.sdk.effects.ve.visual.zoom

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

/**
 * Ties this zoom effect to ZoomRenderer for the given draw size.
 */
internal class ZoomDrawable : BaseVisualEffectDrawable() {

    /**
     * Must create and return EffectRenderer instance for visual effect
     */
    override fun createEffectRenderer(drawSize: Size): EffectRenderer = ZoomRenderer(drawSize)
}
