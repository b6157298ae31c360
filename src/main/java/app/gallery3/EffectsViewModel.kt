/*
 * Keeps a list of AR effects with one selection and publishes it as checkable items. setEffects
 * keeps only input effects whose type id is 1000 and orders them with ListUtils.sortByNames
 * against the repository's effect names. It then capitalizes each name's first letter, puts the
 * lazily built default "none" effect first, and publishes. publish posts the built list, plus
 * whether the selection differs from the default. Callers set selectedEffect and then call publish
 * to refresh observers.
 */
package app.gallery3

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.capture.FilterNames
import app.files.ListUtils
import com.circliva.circliva.R
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.core.effects.CheckableArEffect
import analytics.external.AnalyticsEvent
import analytics.external.ExternalAnalytics

abstract class EffectsViewModel(
    context: Context,
    private val effectRepository: FilterNames,
    private val eventTracker: ExternalAnalytics
) {

    fun logEvent(category: String?, action: String, label: String?) {
        val event = AnalyticsEvent(category, action, label)
        eventTracker.dispatch(event)
    }

    val effectsLiveData = MutableLiveData<ArrayList<CheckableArEffect>>()
    val changedLiveData = MutableLiveData<Boolean>()

    @get:JvmName("defaultEffectValue") private val defaultEffect: ArEffect by lazy { ArEffect(name = context.getString(R.string.effect_none), isDefault = true) }
    private val effects = ArrayList<ArEffect>()
    /**
     * Starting at the default reads the lazy default, and with it the string resource, during
     * construction.
     */
    var selectedEffect: ArEffect? = defaultEffect

    fun getDefaultEffect() = defaultEffect

    fun publish() {
        effectsLiveData.postValue(buildEffectItems(effects, selectedEffect, defaultEffect))
        changedLiveData.postValue(selectedEffect != getDefaultEffect())
    }

    fun setEffects(input: List<ArEffect>) {
        effects.clear()
        effects.add(defaultEffect)
        val arEffects = arrayListOf<ArEffect>()
        for (effect in input) {
            if (effect.typeId == 1000) arEffects.add(effect)
        }
        val filterList = ListUtils.sortByNames(arEffects, effectRepository.getEffectNames(), true) { it.name }

        val result = mutableListOf<ArEffect>()
        for (arEffect in filterList) {
            val name = arEffect.name.replaceFirstChar { it.titlecase() }
            // Renaming goes through copy, so for example an input effect named "glow" is stored as
            // "Glow". A selectedEffect still holding the original "glow" then no longer equals the
            // stored one and shows unchecked.
            result.add(arEffect.copy(name = name))
        }

        effects.addAll(result)
        publish()
    }

    companion object {

        @JvmStatic
        fun buildEffectItems(
            effects: ArrayList<ArEffect>,
            selected: ArEffect?,
            defaultEffect: ArEffect,
            downloadingEffectNames: ArrayList<String>? = null,
        ): ArrayList<CheckableArEffect> {
            // Each item is checked when it equals selected and flagged as default when it equals
            // defaultEffect. It is marked downloading when its name is in the list, and a null
            // list marks none.
            val list = ArrayList<CheckableArEffect>(effects.size)
            for (effect in effects) {
                list.add(
                    CheckableArEffect(
                        effect,
                        effect == selected,
                        effect == defaultEffect,
                        downloadingEffectNames?.contains(effect.name) ?: false,
                    )
                )
            }
            return list
        }

    }
}
