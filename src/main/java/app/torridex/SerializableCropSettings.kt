/*
 * Stores crop settings as a Parcelable: an aspect value, a crop rectangle and a class-name string.
 */
package app.torridex

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

data class SerializableCropSettings(
    val aspectValue: Double,
    val rect: RectF,
    val className: String
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order is aspectValue, rect, className. rect goes through writeParcelable, which also
     * records its class.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeDouble(aspectValue)
        writeParcelable(rect, flags)
        writeString(className)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SerializableCropSettings> = EffectParcelCreator(3) as Parcelable.Creator<SerializableCropSettings>
    }
}
