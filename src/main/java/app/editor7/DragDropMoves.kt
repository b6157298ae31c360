package app.editor7

// The clip-order sheet's drag along its horizontal list (drag.ItemMoveCallback): the dragged row takes the place
// it is moved to and the rows between shift by one; a row without a place (-1, while it is laid out) moves nothing.
internal fun DragDropBottomSheet.moveTrack(from: Int, to: Int) {
    val rows = adapter.value.currentList.toMutableList()
    if (from !in rows.indices || to !in rows.indices) return
    rows.add(to, rows.removeAt(from))
    adapter.value.submitList(rows)
}
