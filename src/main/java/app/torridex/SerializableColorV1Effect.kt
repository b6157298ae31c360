/*
 * Wraps a single color title as a Parcelable whose parcel form is just that one string.
 */
package app.torridex

import android.os.Parcel
import android.os.Parcelable

data class SerializableColorV1Effect(val title: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SerializableColorV1Effect> = EffectParcelCreator(2) as Parcelable.Creator<SerializableColorV1Effect>
    }
}
