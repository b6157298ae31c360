/*
 * Supplies the base visual-effect drawable with a TransitionDiagonalRenderer built for the
 * requested draw size.
 */
package com.fenriro.sdk.effects.ve.visual.transition

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class TransitionDiagonalDrawable : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer =
        TransitionDiagonalRenderer(drawSize)
}
