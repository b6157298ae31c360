package app.editor7

import app.gallery3.CheckableData

/**
 * What the clip-order sheet shows: the timeline's clips, each a CheckableData of its VideoRecordRange, and the
 * index of the clip that was tapped (EditorTimelineCallbacks.selectEffect posts it on the view model's
 * loadingLive; FragmentEventObserver's last kind hands the items to the sheet's list and scrolls to the index).
 */
class DragDropEvent(
    val items: List<CheckableData<*>>,
    val selectedPosition: Int?
)
