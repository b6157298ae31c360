/*
 * Carries a brush's size, opacity, color and line Uri through Android parcels, writing them as
 * float, int, int and Parcelable.
 */
package app.editor

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class BrushParams(
    val brushSize: Float,
    val opacity: Int,
    val color: Int,
    val lineUri: Uri
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(brushSize)
        dest.writeInt(opacity)
        dest.writeInt(color)
        // Whatever reads a BrushParams back must consume the fields in exactly this order.
        dest.writeParcelable(lineUri, flags)
    }

    override fun toString(): String {
        return "Params(brushSize=$brushSize, opacity=$opacity, color=$color, lineUri=$lineUri)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrushParams> = ViewStateCreator() as Parcelable.Creator<BrushParams>
    }
}
