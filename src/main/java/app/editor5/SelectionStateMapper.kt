/*
 * Copies each item, marking it available when its effect type is a default category or a face is
 * detected. It is checked when its data appears in selectedKeys.
 */
package app.editor5

import app.mirefen.ActionUiItem
import app.mirefen.PhotoEditorActionEffect
import app.photo.ui.FrameState

class SelectionStateMapper(private val owner: PhotoEditorViewModel) {
    suspend fun invoke(items: List<ActionUiItem>, info: FrameState, selectedKeys: List<Any?>): List<ActionUiItem> {
        return items.map { item ->
            val effect = item.data as PhotoEditorActionEffect
            item.copy(
                available = owner.defaultCategories.contains(effect.effectType) || info.numFaces >= 1,
                checked = selectedKeys.contains(item.data),
            )
        }
    }
}
