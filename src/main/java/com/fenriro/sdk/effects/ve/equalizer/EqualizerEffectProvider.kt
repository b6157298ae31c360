package com.fenriro.sdk.effects.ve.equalizer

import android.content.Context
import app.effects3.EffectInfo2
import app.effects3.VideoEffect
import app.util4.CoreUtils.Companion.getResourceId
import com.circliva.circliva.R
import com.fenriro.sdk.core.effects.EqualizerFilter

/**
 * Offers one equalizer preset of the registry: provide gives the audio effect (its filter graph)
 * of a new instance of the effect's class. Name, icon and color are looked up by the identifier
 * (equalizer_effect_ID, ic_equalizer_effect_ID, equalizer_effect_color_ID), else the defaults.
 */
class EqualizerEffectProvider(
    private val context: Context,
    internal val effect: VideoEffect
) : EffectInfo2 {

    private val resourceIdentifier = effect.resourceIdentifier

    override fun getId() = resourceIdentifier

    override fun provide(): EqualizerFilter =
        EqualizerFilter((effect.clazz.getConstructor().newInstance() as EqualizerEffect).filterGraph)

    override fun getClazz() = effect.clazz

    override fun getNameRes() = context.getResourceId("equalizer_effect_$resourceIdentifier", "string")
        ?: R.string.editor_effect_empty_name

    override fun getIconRes() = context.getResourceId("ic_equalizer_effect_$resourceIdentifier", "drawable")
        ?: R.drawable.ic_effect

    override fun getColorRes() = context.getResourceId("equalizer_effect_color_$resourceIdentifier", "color")
        ?: R.color.effect_default_color
}
