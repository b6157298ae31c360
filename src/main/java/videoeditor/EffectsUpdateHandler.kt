package videoeditor

import app.editor3.EffectsData
import app.editor6.EditorV1ViewModel
import app.files.ListUtils
import com.fenriro.sdk.core.effects.Effect
import kotlin.jvm.internal.Ref

/**
 * Republishes the effects repository's list in the editor's merged effects (VideoImportObserver kind 2,
 * which adds it as the source of [EditorV1ViewModel.mergedEffects] once the first list has come): each
 * list keeps the order of [identifiers] (the first list's titles, in EffectOrderComparator's order), and
 * effects that came later follow in their own order. [scrollToFirst] is shared by reference across the
 * updates: the first publication scrolls the list to its start, the later ones (download states of
 * effects already shown) keep the place.
 */
class EffectsUpdateHandler(
    private val viewModel: EditorV1ViewModel,
    private val identifiers: List<Any?>,
    private val scrollToFirst: Ref.BooleanRef,
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(data: Any?) {
        val effects = data as List<Effect>
        val ordered = ListUtils.orderBy(effects, identifiers, true) { it.title }
        viewModel.mergedEffects.value = EffectsData(ordered, scrollToFirst.element)
        scrollToFirst.element = false
    }
}
