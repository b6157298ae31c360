/*
 * A Parcelable wrapper around one interest string, written as a single string and read back
 * through CREATOR.
 */
package app.editor9

import android.os.Parcel
import android.os.Parcelable

data class InterestData(
    val interest: String,
) : Parcelable {

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(interest)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InterestData> = CreationViewModel(6) as Parcelable.Creator<InterestData>
    }
}
