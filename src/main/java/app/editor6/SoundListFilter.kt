/*
 * Filters each incoming effect list against tracks with the active-effect selector and publishes
 * it to effectsLiveData with the current changed flag. It then clears the flag, so later calls
 * send false until the flag is set again.
 */
package app.editor6

import app.editor3.EffectsData
import app.files.ListUtils
import com.fenriro.sdk.core.effects.Effect as MlEffectDescription
import kotlin.jvm.internal.Ref

internal class SoundListFilter(
    private val owner: EditorV1ViewModel,
    private val tracks: ArrayList<*>,
    private val changed: Ref.BooleanRef) : Function1<Any?, Unit> {
    override operator fun invoke(t: Any?) {
        @Suppress("UNCHECKED_CAST")
        val effects = t as List<MlEffectDescription>
        owner.effectsLiveData.value = EffectsData(
            ListUtils.applyFilter(effects, tracks, true, EffectFilter.ACTIVE_EFFECT_SELECTOR),
            changed.element
        )
        changed.element = false
    }
}
