package trimmer

import app.gallery3.CheckableData

/**
 * Shows the clip-order sheet's rows again after its clips change (FragmentEventObserver, on a DragDropEvent): the
 * rows that buildTrackItems makes are diffed in, as the adapter's other lists are (setItems/submitList).
 */
fun TrimmerThumbAdapter.updateTrackItems(trackItems: List<CheckableData<*>>) = submitList(trackItems)
