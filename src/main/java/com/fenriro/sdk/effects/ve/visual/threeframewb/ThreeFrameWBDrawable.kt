/*
 * Supplies the base visual-effect drawable with a ThreeFrameWBRender built for the requested draw
 * size.
 */
package com.fenriro.sdk.effects.ve.visual.threeframewb

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class ThreeFrameWBDrawable : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer = ThreeFrameWBRender(drawSize)
}
