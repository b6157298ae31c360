/*
 * Immutable snapshot of the images editor screen; selectedIndex stays -1 until an image is
 * selected.
 */
package app.editor6

import app.parcel.base.VideoRecordRange
import app.gallery3.CheckableData

data class UiState(
    val editableItems: List<IdUriPair> = emptyList(),
    val thumbs: List<CheckableData<*>> = emptyList(),
    val videoRecords: List<VideoRecordRange> = emptyList(),
    val selectedIndex: Int = -1,
    val smoothCarouselScroll: Boolean = false
)
