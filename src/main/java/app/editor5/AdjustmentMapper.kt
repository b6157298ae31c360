package app.editor5

import app.mirefen.ActionUiItem
import app.mirefen.EditorCategory
import app.mirefen.PhotoEditorActionEffect

/**
 * available is the inverse of locked. checked matches by effectId and is never true when selected
 * is null. effectApplied is true only for ids of ADJUST effects in adjustItems.
 */
internal fun adjustmentMapper(
    items: List<ActionUiItem>,
    selected: PhotoEditorActionEffect?,
    adjustItems: List<PhotoEditorActionEffect>,
    locked: Boolean,
): List<ActionUiItem> = items
    .map { item ->
        val activeEffects = adjustItems
            .filter { it.effectType == EditorCategory.ADJUST }
            .map { it.effectId }
            .toSet()
        ActionUiItem(
            data = item.data,
            available = !locked,
            checked = (item.data as PhotoEditorActionEffect).effectId == selected?.effectId,
            effectApplied = activeEffects.contains(item.data.effectId)
        )
    }
