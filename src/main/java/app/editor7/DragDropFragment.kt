package app.editor7

/**
 * The clip-order sheet under the name that the editor's event observer looks it up by (FragmentEventObserver: the
 * fragment tagged "VEV2DragDrop", which EditorTimelineCallbacks shows as a DragDropBottomSheet).
 */
typealias DragDropFragment = DragDropBottomSheet
