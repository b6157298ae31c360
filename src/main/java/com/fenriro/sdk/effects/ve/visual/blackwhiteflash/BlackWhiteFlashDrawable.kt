/*
 * Returns a new BlackWhiteFlashRender for the requested draw size whenever createEffectRenderer is
 * called, tying the flash shader to the shared drawable base.
 */
package com.fenriro.sdk.effects.ve.visual.blackwhiteflash

import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

internal class BlackWhiteFlashDrawable : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer {
        return BlackWhiteFlashRender(drawSize)
    }
}
