/*
 * Keeps the AssetManager given at construction, so each Transition1Renderer it creates for a draw
 * size can load its mesh and animation assets.
 */
package com.fenriro.sdk.effects.ve.visual.transition

import android.content.res.AssetManager
import android.util.Size
import com.fenriro.sdk.core.effects.EffectRenderer
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable

class Transition1Drawable(
    private val mAssetManager: AssetManager
) : BaseVisualEffectDrawable() {

    override fun createEffectRenderer(drawSize: Size): EffectRenderer =
        Transition1Renderer(mAssetManager, drawSize)
}
