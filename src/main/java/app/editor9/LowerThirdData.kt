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
     * The typeface the text editor's font list marks when a lower third is opened for editing (EditorViewModel's
     * lower-third edit): the first line's, which the text actions view also seeks to first on opening.
     */
    val fontIndex: Int get() = firstTextTypefaceIndex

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

        /**
         * [data] with the values given, as the lower-third text listener (TextActionsListener mode 6) copies one text in:
         * a set bit of [defaults] (in field order, bit 6 the background colour, which is never given here) keeps that
         * field of [data] instead of the value given.
         */
        @JvmStatic
        fun copy(
            data: LowerThirdData, firstText: String?, firstTextColorRes: Int, firstTextTypefaceIndex: Int,
            secondText: String?, secondTextColorRes: Int, secondTextTypefaceIndex: Int, decorAlignment: DecorAlignment?,
            defaults: Int
        ): LowerThirdData {
            fun kept(bit: Int) = defaults and (1 shl bit) != 0
            return data.copy(
                firstText = if (kept(0)) data.firstText else firstText!!,
                firstTextColorRes = if (kept(1)) data.firstTextColorRes else firstTextColorRes,
                firstTextTypefaceIndex = if (kept(2)) data.firstTextTypefaceIndex else firstTextTypefaceIndex,
                secondText = if (kept(3)) data.secondText else secondText!!,
                secondTextColorRes = if (kept(4)) data.secondTextColorRes else secondTextColorRes,
                secondTextTypefaceIndex = if (kept(5)) data.secondTextTypefaceIndex else secondTextTypefaceIndex,
                decorAlignment = if (kept(7)) data.decorAlignment else decorAlignment!!
            )
        }
    }
}
