/*
 * Supplies the shared visual-effect drawable with a renderer that fades a developed colour grade
 * in and out, built for the given drawSize.
 */
package com.fenriro.sdk.effects.ve.visual.polaroid

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class PolaroidDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer = PolaroidRenderer(drawSize)
}
