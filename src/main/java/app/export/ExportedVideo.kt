/*
 * Describes one exported video and lets it travel in a Parcel. The video has a source Uri, a width
 * and height in pixels, soundtrack and interactive preview Uris, and a duration in milliseconds.
 * writeToParcel and createFromParcel handle the six fields in one fixed order. ExportedSuccess
 * calls both of them to pack its list of videos.
 */
package app.export

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class ExportedVideo(
    val sourceUri: Uri,
    val width: Int,
    val height: Int,
    val soundTrackUri: Uri,
    val interactivePreviewUri: Uri,
    val durationMs: Long,
): Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order here is the wire format, so it must match the reads in CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(sourceUri, flags)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeParcelable(soundTrackUri, flags)
        dest.writeParcelable(interactivePreviewUri, flags)
        dest.writeLong(durationMs)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ExportedVideo> = object : Parcelable.Creator<ExportedVideo> {
            // Named arguments run in written order, so these reads follow the write order. Each !!
            // rejects a null Uri.
            override fun createFromParcel(source: Parcel): ExportedVideo =
                ExportedVideo(
                    sourceUri = source.readParcelable(Uri::class.java.classLoader)!!,
                    width = source.readInt(),
                    height = source.readInt(),
                    soundTrackUri = source.readParcelable(Uri::class.java.classLoader)!!,
                    interactivePreviewUri = source.readParcelable(Uri::class.java.classLoader)!!,
                    durationMs = source.readLong()
                )

            override fun newArray(size: Int): Array<ExportedVideo?> = arrayOfNulls(size)
        }
    }
}
