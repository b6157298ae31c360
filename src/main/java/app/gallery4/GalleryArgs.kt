/*
 * Carries a gallery page's launch options through a Parcel. The short constructor turns multi
 * choice on and insets off. writeToParcel writes enums by name, booleans as 1 or 0, and the
 * duration list behind a presence flag and its size. Reading is delegated to ArgsParcelCreator,
 * which has to read the same fields in this same order.
 */
package app.gallery4

import android.os.Parcel
import android.os.Parcelable
import app.effects7.CameraLayoutType

data class GalleryArgs(
    val mode: CameraLayoutType,
    val supportsMultiChoice: Boolean,
    @JvmField
    val galleryMediaType: GalleryFilter,
    val addInsets: Boolean,
    val templateDurations: List<Long>?
) : Parcelable {

    constructor(
        mode: CameraLayoutType,
        galleryMediaType: GalleryFilter,
        templateDurations: List<Long>?
    ) : this(
        mode = mode,
        supportsMultiChoice = true,
        galleryMediaType = galleryMediaType,
        addInsets = false,
        templateDurations = templateDurations
    )

    /** Names the page in its preview requests; one page a kind of media. */
    @JvmField
    val requestKey: String = galleryMediaType.name

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mode.name)
        parcel.writeInt(if (supportsMultiChoice) 1 else 0)
        parcel.writeString(galleryMediaType.name)
        parcel.writeInt(if (addInsets) 1 else 0)

        // A null list writes only 0; listOf(500, 1000) writes 1, 2, 500, 1000, so the reader can
        // tell an empty list from null.
        if (templateDurations == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(templateDurations.size)
            for (duration in templateDurations) {
                parcel.writeLong(duration)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<GalleryArgs> by (ArgsParcelCreator(0) as Parcelable.Creator<GalleryArgs>)
}
