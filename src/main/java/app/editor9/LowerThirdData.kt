package app.editor9

import android.os.Parcel
import android.os.Parcelable

data class LowerThirdData(val firstText: String,
                          val firstTextColorRes: Int,
                          val firstTextTypefaceIndex: Int,
                          val secondText: String,
                          val secondTextColorRes: Int,
                          val secondTextTypefaceIndex: Int,
                          val backgroundColor: Int,
                          val decorAlignment: DecorAlignment) : Parcelable {

    /**
     * Joins both lines with a slash, e.g. "Title" and "Role" give "Title/Role".
     */
    val displayText: String get() = "$firstText/$secondText"
    fun title(): String = displayText

    /**
     * The write order must match the read order in createFromParcel exactly, because a Parcel
     * carries no field names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstText)
        parcel.writeInt(firstTextColorRes)
        parcel.writeInt(firstTextTypefaceIndex)
        parcel.writeString(secondText)
        parcel.writeInt(secondTextColorRes)
        parcel.writeInt(secondTextTypefaceIndex)
        parcel.writeInt(backgroundColor)
        // The enum is stored by name; valueOf on read throws IllegalArgumentException for a name
        // DecorAlignment does not define.
        parcel.writeString(decorAlignment.name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LowerThirdData> {
        override fun createFromParcel(parcel: Parcel): LowerThirdData = LowerThirdData(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            DecorAlignment.valueOf(parcel.readString()!!),
        )

        override fun newArray(size: Int): Array<out LowerThirdData?> = arrayOfNulls(size)
    }
}
