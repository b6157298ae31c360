/*
 * Bundles the background and colour resources for an on-video interaction. writeToParcel writes
 * the background, hint, text and answer colours in that order, and the CREATOR from
 * CreatorFactory(15) must read them back in the same order.
 */
package app.interaction

import android.os.Parcel
import android.os.Parcelable
import app.music.CreatorFactory

data class InteractionOnVideoAppearanceParams(
    val bgType: Background,
    val hintTextColor: Int,
    val textColor: Int,
    val answerBgColor: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(bgType, flags)
        dest.writeInt(hintTextColor)
        dest.writeInt(textColor)
        dest.writeInt(answerBgColor)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InteractionOnVideoAppearanceParams> = CreatorFactory(15)
    }
}
