/*
 * Pairs a clip range with a position in milliseconds, and parcels it as the range's own fields
 * followed by that position.
 */
package app.parcel.base

import android.os.Parcel
import android.os.Parcelable
import app.video.describeTrack

data class TimedVideoItem(
    @JvmField
    val item: VideoRecordRange,
    @JvmField
    val positionMs: Long,
) : Parcelable {

    override fun toString(): String {
        return "$positionMs -> ${item.describeTrack()}"
    }

    override fun describeContents() = 0

    /**
     * The range goes first and the position last; CREATOR reads them in the same order, so the
     * range's reader must consume exactly what it wrote.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        item.writeToParcel(parcel, flags)
        parcel.writeLong(positionMs)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimedVideoItem> = object : Parcelable.Creator<TimedVideoItem> {
            override fun createFromParcel(parcel: Parcel): TimedVideoItem =
                TimedVideoItem(
                    VideoRecordRange.CREATOR.createFromParcel(parcel),
                    parcel.readLong()
                )

            override fun newArray(size: Int): Array<TimedVideoItem?> = arrayOfNulls(size)
        }
    }
}
