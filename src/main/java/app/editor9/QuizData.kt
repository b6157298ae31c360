/*
 * Parcelable value for one quiz answer; the selection flag travels as an int, 1 for true, and any
 * non-zero int reads back as true.
 */
package app.editor9

import android.os.Parcel
import android.os.Parcelable

data class QuizData(val id: Long, val text: String, val isSelected: Boolean) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(text)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QuizData> {
        /**
         * Fields are read in writeToParcel's order, and a null text fails on the !!.
         */
        override fun createFromParcel(parcel: Parcel): QuizData =
            QuizData(parcel.readLong(), parcel.readString()!!, parcel.readInt() != 0)

        override fun newArray(size: Int): Array<out QuizData?> = arrayOfNulls(size)
    }
}
