package app.editor7

// The clip-order sheet's drag along its horizontal list (drag.ItemMoveCallback): the dragged row takes the place
// it is moved to and the rows between shift by one; a row without a place (-1, while it is laid out) moves nothing.
// The editor's clip order (its reorderItems, which done applies) moves alike.
internal fun DragDropBottomSheet.moveTrack(from: Int, to: Int) {
    val rows = adapter.value.currentList.toMutableList()
    if (from !in rows.indices || to !in rows.indices) return
    rows.add(to, rows.removeAt(from))
    adapter.value.submitList(rows)
    val order = (callback as? EditorFragment)?.viewModel?.loadingLive ?: return
    val clips = (order.value as? DragDropEvent)?.items?.toMutableList() ?: return
    clips.add(to, clips.removeAt(from))
    order.value = DragDropEvent(clips, null)
}
