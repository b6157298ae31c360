package app.core

import android.os.Parcel
import android.os.Parcelable
import app.audio.ParcelCreator

/**
 * The plain background of a CenterInside frame, where BlurParams is the blurred one. It has one
 * value, which callers also name CROP. The parcel holds one int, which the reading side drops.
 */
object CropModes : MireFen() {
    @JvmField
    val CROP: CropModes = this

    @JvmField
    val CREATOR: Parcelable.Creator<CropModes> = ParcelCreator(1) as Parcelable.Creator<CropModes>

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }
}
