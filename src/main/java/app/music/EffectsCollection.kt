package app.music

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.effects3.EffectInfo2
import app.equalizer.EqualizerEffectData
import app.equalizer.SimpleEffectState
import app.files.ActivityHelper
import com.fenriro.sdk.core.effects.CheckableEffect
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.effects.EqualizerFilter
import com.circliva.circliva.R

/**
 * noneEffect is prepended only when at least one effect was supplied. An empty input list yields
 * an empty effects list, not one holding only noneEffect.
 */
class EffectsCollection(effects: ArrayList<EffectInfo2>, context: Context) {
    val noneEffect = Effect(
        title = "",
        typeId = 2004,
        previewUri = ActivityHelper.getResourceUri(context, R.drawable.bg_effect_normal_new)
    )
    val effects: List<Effect> = effects.run {
        mapTo(ArrayList(size)) { effect ->
            Effect(
                title = context.getString(effect.nameRes),
                typeId = 2004,
                previewUri = ActivityHelper.getResourceUri(context, effect.iconRes),
                provider = effect,
                colorRes = effect.colorRes
            )
        }.let { result -> if (result.isNotEmpty()) listOf(noneEffect) + result else result }
    }

    val selection = MutableLiveData<Effect?>()

    /** The equalizer dialog's rows for the edited track (buildSelectionItems), as the music editor sets them. */
    val equalizerState = MutableLiveData<ArrayList<EqualizerEffectData>>()

    /**
     * Returns noneEffect when nothing matches, including when effects is empty.
     */
    fun findEffect(filterEffect: EqualizerFilter?): Effect {
        return effects.find { effect ->
            (effect.provider?.provide() as? EqualizerFilter)?.filterGraph == filterEffect?.filterGraph
        } ?: noneEffect
    }

    /**
     * The equalizer dialog's effect handler reads the collection as a voice effect holder: the presets are its state,
     * the dialog's rows its stateData, and the preset for a picked filter (none for null) is the effect it creates.
     */
    val state: List<Effect> get() = effects
    val stateData get() = equalizerState
    fun createEffect(filterEffect: EqualizerFilter?): Effect = findEffect(filterEffect)

    companion object {
        /** The rows with [checkedEffect] checked and [selectedEffect] selected, in the handler's argument order. */
        fun withEffect(effects: List<Effect>, selectedEffect: Effect?, checkedEffect: Effect): ArrayList<EqualizerEffectData> =
            buildSelectionItems(effects, checkedEffect, selectedEffect)

        fun buildSelectionItems(
            effects: List<Effect>,
            intensityEffect: Effect,
            selectedEffect: Effect?,
        ): ArrayList<EqualizerEffectData> {
            // checked compares by identity (===), while the selection state compares by equality
            // (==).
            return effects.mapTo(ArrayList(effects.size)) { effect ->
                EqualizerEffectData(
                    CheckableEffect(
                        effect = effect,
                        checked = effect === intensityEffect,
                        uncheckable = true,
                    ),
                    if (effect == selectedEffect) SimpleEffectState.FIRST else SimpleEffectState.SECOND,
                )
            }
        }
    }
}
