/*
 * Returns a new AcidRenderer sized to the requested draw size, tying the acid shader to the shared
 * visual-effect drawable base.
 */
package com.fenriro.sdk.effects.ve.visual.acid

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

internal class AcidDrawable : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return AcidRenderer(drawSize)
    }
}
