/*
 * Holds the reset dialog's settings as a hand-written Parcelable, so they can travel in a fragment
 * arguments bundle. writeToParcel and createFromParcel walk the same eight fields in the same
 * fixed order. The booleans are stored as 1 or 0. The cancel text may be null. The other three
 * strings are required on read.
 */
package app.camera.reset

import android.os.Parcel
import android.os.Parcelable
import app.dialog.AlertDialogTitleData

internal data class Params(
    val isCancelable: Boolean,
    val isCanceledOnTouchOutside: Boolean,
    val screenWidthPercent: Int,
    val titleData: AlertDialogTitleData,
    val description: String,
    val startOverButtonText: String,
    val resetButtonText: String,
    val cancelButtonText: String?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel exactly, or the
        // fields would be read into the wrong properties.
        dest.writeInt(if (isCancelable) 1 else 0)
        dest.writeInt(if (isCanceledOnTouchOutside) 1 else 0)
        dest.writeInt(screenWidthPercent)
        dest.writeParcelable(titleData, flags)
        dest.writeString(description)
        dest.writeString(startOverButtonText)
        dest.writeString(resetButtonText)
        dest.writeString(cancelButtonText)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Params> = object : Parcelable.Creator<Params> {
            // Only a stored 1 reads as true; any other int reads as false.
            override fun createFromParcel(parcel: Parcel): Params = Params(
                parcel.readInt() == 1, //cancelable
                parcel.readInt() == 1, //canceled on touch outside
                parcel.readInt(), //screen width percent
                parcel.readParcelable<AlertDialogTitleData>(AlertDialogTitleData::class.java.classLoader) as AlertDialogTitleData,
                requireNotNull(parcel.readString()),
                requireNotNull(parcel.readString()),
                requireNotNull(parcel.readString()),
                parcel.readString()
            )

            // Arrays are created empty and filled by the caller.
            override fun newArray(size: Int): Array<Params?> = arrayOfNulls(size)
        }

    }

}
