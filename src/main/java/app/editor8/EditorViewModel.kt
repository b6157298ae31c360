/*
 * Holds the photo editor's edit state in state flows and records each change as a snapshot for
 * undo and redo. setEdit and removeEdit change the effect list and the sets of touched actions,
 * touched categories and active retouch effects, and then usually call publishState. publishState
 * builds a HistoryRecord from six flows, drops any entries past the navigator's index, appends the
 * record and moves the index onto it. undo and redo take a record from the navigator, and
 * restoreState emits its fields back into the flows.
 */
package app.editor8

import android.support.v4.media.session.b_2
import android.support.v4.media.session.q
import android.support.v4.media.session.z
import app.editor2.EffectNavigator
import app.mirefen.EditorCategory
import app.mirefen.EffectCategory
import app.mirefen.PhotoEditorActionEffect
import app.mirefen.PhotoEditorActionEffectType
import app.mirefen.TextEffectData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class EditorViewModel {
    val history = EffectNavigator()
    val edits = MutableStateFlow(emptyList<PhotoEditorActionEffect>())
    val transformation = MutableStateFlow<TransformationState?>(null)
    // The crop (the photo's cutout) under the name the toolbar's state mapper reads: the transform tool is marked applied while it is set.
    val cutout: MutableStateFlow<TransformationState?> get() = transformation
    val presets = MutableStateFlow(emptySet<TextEffectData>())
    /**
     * Pairs edits with presets first and then joins transformation, so a change in any of the
     * three yields a new EditorState; the touched sets and activeEdits do not feed it.
     */
    val uiState = combine(
        combine(
            edits.map { it },
            presets.map { it }
        ) { photoEditorEffects, textEffects -> photoEditorEffects to textEffects },
        transformation.map { it }
    ) { (photoEditorEffects, textEffects), transformation ->
        EditorState(
            effects = photoEditorEffects,
            transformationState = transformation,
            textEffectData = textEffects
        )
    }
    val canRedoState = history.flags
    val touchedTypes = MutableStateFlow(emptySet<EffectCategory>())
    val touchedCategories = MutableStateFlow(emptySet<EditorCategory>())
    val activeEdits = MutableStateFlow(emptySet<PhotoEditorActionEffect>())

    val selection = MutableStateFlow<PhotoEditorActionEffect?>(null)
    val pendingPreview = MutableStateFlow<PhotoEditorActionEffect?>(null)
    var pendingEdit: PhotoEditorActionEffectType? = null
    var pendingResult: PhotoEditorActionEffectType? = null

    fun setEdit(effect: PhotoEditorActionEffect) {
        val effectId = effect.effectId
        // The newest entry with this id, since new edits are appended at the end; it is used only
        // to skip a retouch whose value is unchanged, which leaves the history untouched.
        val existing = edits.value.lastOrNull { it.effectId == effectId }
        if (effect.action == EffectCategory.RETOUCH && existing?.currentValue == effect.currentValue) {
            return
        }
        when {
            effect.action == EffectCategory.RETOUCH -> {
                filterEdits { it.effectId != effectId }
                activeEdits.update { value -> value.filter { it.effectId != effectId }.toSet() }
            }
            effect.effectType == EditorCategory.ADJUST -> {
                // The filter keeps only entries that differ in both id and type, so every ADJUST
                // entry is removed, not just one with the same id.
                filterEdits { it.effectId != effectId && it.effectType != effect.effectType }
            }
            else -> {
                filterEdits { it.effectId != effectId && it.action != effect.action }
            }
        }
        edits.update { it + effect }
        touchedTypes.update { it + effect.action }
        // Non-retouch edits only mark their category, while individual retouch edits may switch
        // the automatic effect on or off.
        if (effect.effectType != EditorCategory.RETOUCH) {
            touchedCategories.update { it + effect.effectType }
        } else if (effectId != "Retouch/Auto") {
            // When every individual retouch effect is active with one shared value,
            // the automatic retouch effect is activated with that value as well.
            val activeWithEffect = activeEdits.value + effect
            val retouchEffects = b_2.z().filter { it.effectId != "Retouch/Auto" }
            val retouchIds = retouchEffects.map { it.effectId }.toSet()
            val values = LinkedHashSet<Float>()
            var allActive = true
            // Example: if every id from b_2.z() other than Retouch/Auto is active at 0.5, values
            // is {0.5} and the automatic effect is added at 0.5. If one id is at 0.7 instead,
            // values is {0.5, 0.7} and the automatic effect is removed.
            for (retouchId in retouchIds) {
                val element = activeWithEffect.lastOrNull { it.effectId == retouchId }
                if (element == null) {
                    allActive = false
                    break
                }
                values.add(element.currentValue)
            }
            if (allActive && values.size == 1) {
                val autoEffect = b_2.q().copy(currentValue = values.first())
                // The automatic effect goes into activeEdits only, not into edits, and the early
                // return skips the removal below.
                activeEdits.update { it + autoEffect + effect }
                publishState()
                return
            }
            activeEdits.update { value -> value.filter { it.effectId != "Retouch/Auto" }.toSet() + effect }
            edits.update { value -> value.filter { it.effectId != "Retouch/Auto" } }
        } else {
            activeEdits.update { it + effect }
        }
        publishState()
    }

    // Replaces the preset that has the same id.
    fun removePreset(preset: TextEffectData) {
        presets.update { value -> value.filter { it.id != preset.id }.toSet() + preset }
        publishState()
    }

    /**
     * Writes the flows directly and does not call publishState, so restoring a record adds no new
     * history entry.
     */
    suspend fun restoreState(state: HistoryRecord) {
        edits.emit(state.effects)
        touchedTypes.emit(state.actions)
        touchedCategories.emit(state.types)
        activeEdits.emit(state.retouchEffects)
        presets.emit(state.textEffectData)
        transformation.emit(state.transformationState)
    }

    private fun filterEdits(filter: (PhotoEditorActionEffect) -> Boolean) {
        edits.update { value -> value.filter(filter) }
    }

    fun publishState() {
        val record = HistoryRecord(
            edits.value,
            touchedTypes.value,
            touchedCategories.value,
            activeEdits.value,
            textEffectData = presets.value,
            transformationState = transformation.value
        )
        val savedArray = history.items as MutableStateFlow<List<HistoryRecord>>
        val index = history.index as MutableStateFlow<Int>
        val indexValue = index.value
        // Drops the redo entries after the current position.
        if (indexValue < savedArray.value.size - 1) {
            // Index -1 means no record is current, so the whole list is cleared. Example: with 4
            // records and index 1, entries 0 and 1 are kept, the new record becomes entry 2, and
            // the index becomes 2.
            if (index.value == -1) {
                savedArray.value = emptyList()
            } else {
                savedArray.update { it.subList(0, index.value + 1) }
            }
        }
        savedArray.update { it + record }
        index.value = savedArray.value.size - 1
    }

    suspend fun undo() {
        restoreState(history.next())
    }

    suspend fun redo() {
        restoreState(history.previous())
    }

    /**
     * Returns without a history entry if no edit with this id is present.
     */
    fun removeEdit(effect: PhotoEditorActionEffect) {
        val effectId = effect.effectId
        val existing = edits.value.firstOrNull { it.effectId == effectId }
        if (existing == null) return
        val effectType = effect.effectType
        val action = effect.action
        when {
            effectType != EditorCategory.RETOUCH -> {
                filterEdits { it.effectId != effectId }
            }
            else -> {
                // Removing any individual retouch effect also drops the automatic one, since not
                // every retouch effect stays active.
                filterEdits { it.effectId != effectId && it.effectId != "Retouch/Auto" }
            }
        }
        // The action stays marked while another edit still uses it, but the category below is
        // removed even if other edits of that type remain.
        val before = edits.value.any { it.action == action }
        if (!before) {
            touchedTypes.update { it - action }
        }
        if (effectType != EditorCategory.RETOUCH) {
            touchedCategories.update { it - effectType }
        } else {
            activeEdits.update { value ->
                value.filter { it.effectId != effectId && it.effectId != "Retouch/Auto" }.toSet()
            }
        }
        publishState()
    }

}
