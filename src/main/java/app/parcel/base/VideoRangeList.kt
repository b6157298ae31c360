package app.parcel.base

import android.os.Parcel
import android.os.Parcelable

data class VideoRangeList(@JvmField val ranges: List<VideoRecordRange>) : Parcelable {

    /** The ranges under the name the images editor reads them by (ImagesEditorFragment). */
    val items get() = ranges

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Item count first, then every range in order
        dest.writeInt(ranges.size)
        for (range in ranges) {
            range.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoRangeList> = object : Parcelable.Creator<VideoRangeList> {
            override fun createFromParcel(parcel: Parcel): VideoRangeList {
                val size = parcel.readInt()
                // List calls the lambda for indexes in order, so ranges come back in written
                // order. A negative size makes List throw IllegalArgumentException.
                return VideoRangeList(List(size) { VideoRecordRange.CREATOR.createFromParcel(parcel) })
            }

            override fun newArray(size: Int): Array<VideoRangeList?> = arrayOfNulls(size)
        }
    }
}
