/*
 * Carries the editor's starting clips and flags across a Parcel.
 */
package app.editor9

import android.os.Parcel
import android.os.Parcelable
import app.parcel.base.VideoRangeList

data class EditorArgs(
    val videoRanges: VideoRangeList,
    @JvmField
    val saveDrafts: Boolean,
    val pipApplied: Boolean,
    val enableRecordingWithoutMask: Boolean
) : Parcelable {

    /** The clips that the editor opens with, as the images editor's load step reads them (args.content.ranges): videoRanges. */
    val content: VideoRangeList get() = videoRanges

    /**
     * Fields are written in this fixed order, with booleans as 1 or 0 ints. The reader behind
     * CREATOR must consume them in the same order, so reordering or adding a field means changing
     * both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(videoRanges, flags)
        dest.writeInt(if (saveDrafts) 1 else 0)
        dest.writeInt(if (pipApplied) 1 else 0)
        dest.writeInt(if (enableRecordingWithoutMask) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditorArgs> = CreationViewModel(0) as Parcelable.Creator<EditorArgs>

    }

}
