package app.handlers

import android.os.Bundle
import app.parcel.base.VideoRangeList

data class ImportSuccess(
    val ranges: VideoRangeList,
    val bundle: Bundle
) : ImportState() {
    /**
     * The hash uses the list of ranges (data) rather than the range list object, combined with the bundle hash
     * by factor 31.
     */
    override fun hashCode(): Int = ranges.ranges.hashCode() * 31 + bundle.hashCode()

    override fun toString(): String = "Success(videoRangeList=$ranges, bundle=$bundle)"
}
