package app.parcel.base

import android.os.Parcel
import android.os.Parcelable
import app.audio.ParcelCreator

/**
 * A place on the timeline: the index of a clip (a window of the playlist) and an offset in
 * milliseconds into it. Callers read the two under several names: index, first, startWindow or
 * recordIndex, windowIndex or videoIndex, and offset, second, duration, startTime, positionMs or offsetMs.
 */
data class Range2(
    @JvmField val index: Int,
    @JvmField val offset: Int
) : Parcelable {

    @JvmField val first: Int = index
    @JvmField val startWindow: Int = index
    @JvmField val recordIndex: Int = index
    @JvmField val windowIndex: Int = index
    @JvmField val videoIndex: Int = index

    @JvmField val second: Int = offset
    @JvmField val duration: Int = offset
    @JvmField val startTime: Int = offset
    @JvmField val positionMs: Int = offset
    @JvmField val offsetMs: Int = offset

    override fun describeContents() = 0

    /** index, then offset: the order CREATOR reads them back. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(index)
        dest.writeInt(offset)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<Range2> = ParcelCreator(13) as Parcelable.Creator<Range2>
    }
}
