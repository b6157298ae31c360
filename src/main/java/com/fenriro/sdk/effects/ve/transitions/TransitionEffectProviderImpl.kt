package com.fenriro.sdk.effects.ve.transitions

import android.annotation.SuppressLint
import android.content.Context
import app.effects3.VideoEffect

/**
 * Offers one transition of the registry: provide builds a new drawable of the effect's class that
 * lasts durationSec seconds. Title and pictures are looked up by the effect's identifier
 * (transition_effect_ID, ic_transition_effect_ID, ic_transition_ID); a missing one is 0.
 */
class TransitionEffectProviderImpl(
    private val context: Context,
    private val durationSec: Float,
    val effect: VideoEffect
) : TransitionEffectProvider {

    override val id: String = effect.resourceIdentifier

    override val clazz: Class<*> = effect.clazz

    override val titleRes: Int = resourceId("transition_effect_$id", "string")

    override val thumbRes: Int = resourceId("ic_transition_effect_$id", "drawable")

    override val iconRes: Int = resourceId("ic_transition_$id", "drawable")

    override fun provide(): BaseTransitionEffectDrawable =
        clazz.getConstructor(Float::class.javaPrimitiveType).newInstance(durationSec) as BaseTransitionEffectDrawable

    @SuppressLint("DiscouragedApi")
    private fun resourceId(name: String, type: String): Int =
        context.resources.getIdentifier(name, type, context.packageName)
}
