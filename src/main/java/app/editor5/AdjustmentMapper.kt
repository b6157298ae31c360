package app.editor5

import app.mirefen.ActionUiItem
import app.mirefen.EditorCategory
import app.mirefen.PhotoEditorActionEffect

/**
 * sensitive is the inverse of locked. selected matches by effectId and is never true when selected
 * is null. activated is true only for ids of ADJUST effects in adjustItems.
 */
internal fun adjustmentMapper(
    items: List<ActionUiItem>,
    selected: PhotoEditorActionEffect?,
    adjustItems: List<PhotoEditorActionEffect>,
    locked: Boolean,
): List<ActionUiItem> = items
    .map { item ->
        val activeEffects = adjustItems
            .filter { it.effectItemType == EditorCategory.ADJUST }
            .map { it.effectId }
            .toSet()
        ActionUiItem(
            data = item.data,
            sensitive = !locked,
            selected = item.data.effectId == selected?.effectId,
            activated = activeEffects.contains(item.data.effectId)
        )
    }
