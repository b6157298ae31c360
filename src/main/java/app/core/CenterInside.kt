/*
 * Wraps one background type as a Parcelable effect, writing only that value and leaving reading to
 * a ParcelCreator built with the argument 5.
 */
package app.core

import android.os.Parcel
import android.os.Parcelable
import app.audio.ParcelCreator

data class CenterInside(
    val backgroundType: MireFen
) : EffectBase() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The background type is the only state written, so the parcel holds exactly one nested
        // Parcelable for this effect.
        parcel.writeParcelable(backgroundType, flags)
    }
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<CenterInside> = ParcelCreator(5) as Parcelable.Creator<CenterInside>
    }
}
