/*
 * Bundles a recorded video range with the position in it to seek to.
 */
package app.editor7

import app.parcel.base.VideoRecordRange

data class CropRequest(
    val seekTo: Long,
    val video: VideoRecordRange,
)
