package app.core

import android.os.Parcel
import android.os.Parcelable
import app.audio.ParcelCreator

/**
 * The scale type that fills the output with the frame and crops what overflows (the aspect fit
 * of TransformMatrices scales the other way for any other type). It has one value, which callers
 * also name CROP. The parcel holds one int, which the reading side drops.
 */
object CropMode : EffectBase() {
    @JvmField
    val CROP: CropMode = this

    @JvmField
    val CREATOR: Parcelable.Creator<CropMode> = ParcelCreator(4) as Parcelable.Creator<CropMode>

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }
}
