/*
 * Supplies the shared visual-effect drawable with a renderer that applies fixed-size pixelation,
 * built for the given drawSize.
 */
package com.fenriro.sdk.effects.ve.visual.pixel

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class PixelStaticDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer = PixelStaticRenderer(drawSize)
}
