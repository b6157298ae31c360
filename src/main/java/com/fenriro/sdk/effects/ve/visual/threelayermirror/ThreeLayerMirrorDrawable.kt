/*
 * Supplies the base visual-effect drawable with a ThreeLayerMirrorRender built for the requested
 * draw size.
 */
package com.fenriro.sdk.effects.ve.visual.threelayermirror

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class ThreeLayerMirrorDrawable : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer =
        ThreeLayerMirrorRender(drawSize)
}
