/*
 * Supplies the shared visual-effect drawable with a renderer that cycles tonal looks, built for
 * the given drawSize.
 */
package com.fenriro.sdk.effects.ve.visual.randommonochrome

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class RandomMonochromeDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer = RandomMonochromeRender(drawSize)
}
