/*
 * A trim state carrying the loaded records and optional track data, printed under the label
 * Success.
 */
package trimmer

import app.gallery3.TrackData
import app.parcel.base.VideoRecordRange

internal data class SuccessState(
    val videoRecordRanges: List<VideoRecordRange>,
    val trackData: TrackData?,
) : TrimState() {

    override fun toString(): String = "Success(videoRecordRanges=$videoRecordRanges, trackData=$trackData)"
}
