/*
 * Supplies a DVCamRenderer as this drawable's effect renderer, passing it the stored asset manager
 * and the requested surface size.
 */
package com.fenriro.sdk.effects.ve.visual.vhs

import android.content.res.AssetManager
import android.util.Size

import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class DVCamDrawable(private val mAssetManager: AssetManager) : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer =
        DVCamRenderer(mAssetManager, drawSize)
}
