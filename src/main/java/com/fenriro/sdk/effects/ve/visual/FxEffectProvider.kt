/*
 * Wraps a VideoEffect as an EffectInfo2. provide() creates an instance of the effect's class by
 * reflection. The name, icon and color resources are looked up by name from the effect's
 * resourceIdentifier. Each lookup falls back to a fixed default resource when it returns null.
 */
package com.fenriro.sdk.effects.ve.visual

import android.content.Context
import android.content.res.AssetManager
import com.fenriro.sdk.core.effects.PlacedEffect
import com.circliva.circliva.R
import app.effects3.EffectInfo2
import app.effects3.VideoEffect
import app.util4.CoreUtils.Companion.getResourceId

class FxEffectProvider(
    private val context: Context,
    internal val effect: VideoEffect
) : EffectInfo2 {

    private val resourceIdentifier = effect.resourceIdentifier

    override fun getId() = resourceIdentifier

    /**
     * Uses the first public constructor, and getConstructors returns them in no fixed order. Every
     * parameter must be an AssetManager, or require throws IllegalArgumentException. A constructor
     * with no parameters gets an empty array. A class with no public constructor makes first()
     * throw.
     */
    override fun provide(): PlacedEffect {
        val constructor = effect.clazz.constructors.first()
        val args = constructor.parameterTypes
            .map {
                require(it == AssetManager::class.java) { "Not supported constructor!" }
                return@map context.assets
            }.toTypedArray()

        return constructor.newInstance(*args) as PlacedEffect
    }

    override fun getClazz() = effect.clazz

    override fun getNameRes() = context.getResourceId("visual_effect_$resourceIdentifier", "string")
        ?: R.string.editor_effect_empty_name

    /**
     * Tries the identifier as it is, then its snake_case alias from effectNamesMap; e.g.
     * "fromDark4" next tries ic_visual_effect_from_dark4.
     */
    override fun getIconRes() =
        context.getResourceId("ic_visual_effect_$resourceIdentifier", "drawable")
            ?: context.getResourceId("ic_visual_effect_${effectNamesMap[resourceIdentifier]}", "drawable")
            ?: R.drawable.ic_effect

    override fun getColorRes() = context.getResourceId("visual_effect_color_$resourceIdentifier", "color")
        ?: R.color.effect_default_color

    companion object {
        private val effectNamesMap = mapOf(
            "electricalDiagram" to "electrical_diagram",
            "threeFrameWB" to "three_frame_wb",
            "threeLayerMirror" to "three_layer_mirror",
            "fromDark4" to "from_dark4",
            "greySpin4" to "grey_spin4",
            "randomMonochrome" to "random_monochrome",
            "blackWhiteFlash" to "black_white_flash"
        )
    }
}
