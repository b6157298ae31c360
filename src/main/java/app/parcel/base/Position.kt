package app.parcel.base

import android.os.Parcel
import android.os.Parcelable
import app.audio.ParcelCreator

/**
 * One clip's span on the timeline: its start and end in milliseconds and its index (FrameRanges:
 * the sums of the durations before and through the clip).
 */
data class Position(
    @JvmField val start: Long,
    @JvmField val index: Int,
    @JvmField val end: Long
) : Parcelable {

    fun durationMs(): Long = end - start

    override fun describeContents() = 0

    /** index first, then start and end: the order CREATOR reads them back. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(index)
        dest.writeLong(start)
        dest.writeLong(end)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<Position> = ParcelCreator(16) as Parcelable.Creator<Position>
    }
}
