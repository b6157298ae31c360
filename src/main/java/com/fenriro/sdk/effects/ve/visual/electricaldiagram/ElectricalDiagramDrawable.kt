/*
 * Supplies the drawable base with an electrical diagram renderer sized to the draw area.
 */
package com.fenriro.sdk.effects.ve.visual.electricaldiagram

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class ElectricalDiagramDrawable : BaseVisualEffectDrawable() {
    override fun createEffectRenderer(drawSize: Size): EffectRenderer =
        ElectricalDiagramRender(drawSize)
}
