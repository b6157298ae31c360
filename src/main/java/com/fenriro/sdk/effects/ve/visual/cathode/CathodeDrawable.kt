/*
 * Returns a new CathodeRenderer for the requested draw size whenever createEffectRenderer is
 * called, tying the cathode shader to the shared drawable base.
 */
package com.fenriro.sdk.effects.ve.visual.cathode

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

internal class CathodeDrawable : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return CathodeRenderer(drawSize)
    }
}
