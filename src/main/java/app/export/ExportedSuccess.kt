/*
 * Describes a finished export as an event that can travel in a Parcel. writeToParcel and CREATOR
 * must keep one field order: the video count, each video through ExportedVideo, the preview Uri,
 * the meta Uri and then the bundle.
 */
package app.export

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import java.util.UUID

data class ExportedSuccess(
    val videoList: List<ExportedVideo>,
    val preview: Uri,
    val metaUri: Uri,
    val additionalExportData: Bundle,
) : ExportEvent(), Parcelable {

    /**
     * This is computed once when the object is built. It is null when the bundle has no ParcelUuid
     * under this key.
     */
    val draftUuid: UUID? =
        additionalExportData.getParcelable<ParcelUuid>("EXTRA_DRAFT_UUID")?.uuid

    override fun describeContents(): Int = 0

    override fun toString(): String =
        "Success(videoList=$videoList, preview=$preview, metaUri=$metaUri, additionalExportData=$additionalExportData)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The list is written as its size followed by each video's fields, without per-item markers
        dest.writeInt(videoList.size)
        videoList.forEach { it.writeToParcel(dest, flags) }
        dest.writeParcelable(preview, flags)
        dest.writeParcelable(metaUri, flags)
        dest.writeBundle(additionalExportData)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExportedSuccess> = object : Parcelable.Creator<ExportedSuccess> {
            override fun createFromParcel(source: Parcel): ExportedSuccess {
                // A count of zero gives an empty list. The loop needs ExportedVideo's reader to
                // consume exactly the fields that its writer wrote.
                val count = source.readInt()
                val videos = ArrayList<ExportedVideo>(count)
                repeat(count) { videos.add(ExportedVideo.CREATOR.createFromParcel(source)) }
                // The !! turns a null Uri or bundle in the parcel into an immediate
                // NullPointerException.
                return ExportedSuccess(
                    videoList = videos,
                    preview = source.readParcelable(Uri::class.java.classLoader)!!,
                    metaUri = source.readParcelable(Uri::class.java.classLoader)!!,
                    additionalExportData = source.readBundle(Bundle::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<ExportedSuccess?> = arrayOfNulls(size)
        }
    }
}
