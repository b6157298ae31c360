/*
 * Builds the retouch item list. Each item keeps its effect or takes the matching stored entry. An
 * item is available only when at least one face is counted, and checked when it matches the
 * current selection.
 */
package app.editor5

import app.mirefen.ActionUiItem
import app.mirefen.PhotoEditorActionEffect
import app.photo.ui.FrameState

class PresetStateMapper(private val owner: PhotoEditorViewModel) {
    suspend fun invoke(items: List<ActionUiItem>, selectedKeys: Set<PhotoEditorActionEffect>, info: FrameState, selected: PhotoEditorActionEffect?): List<ActionUiItem> {
        return items.map { item ->
            val effect = item.data as PhotoEditorActionEffect
            // Matching uses effectId alone, so a stored entry replaces the item's effect with its
            // own values. When several match, find takes the first one.
            val stored = selectedKeys.find { it.effectId == effect.effectId }
            val wasVisible = selectedKeys.isNotEmpty() && selectedKeys.any { it.effectId == effect.effectId }
            val available = info.numFaces >= 1
            val checked = effect.effectId == selected?.effectId
            // "Retouch/Auto" without a stored entry gets its intensity computed from the whole list
            val data = if (effect.effectId != "Retouch/Auto") {
                stored ?: effect
            } else {
                stored ?: effect.copy(currentValue = PhotoEditorViewModel.averageIntensity(items, selectedKeys))
            }
            ActionUiItem(data, available, checked, wasVisible)
        }
    }
}
