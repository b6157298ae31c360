package com.fenriro.sdk.veui.domain

import android.os.Parcel
import android.os.Parcelable
import app.editor9.CreationViewModel

/**
 * Where an object effect (text, sticker, drawing, blur) sits on the draw surface: its top-left
 * corner, its size, its scale and its rotation in degrees.
 */
data class ObjectEffectCoordinatesParams(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val scale: Float,
    val rotation: Float
) : Parcelable {

    /**
     * The six floats go in constructor order, which is the order CREATOR reads them back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(x)
        dest.writeFloat(y)
        dest.writeFloat(width)
        dest.writeFloat(height)
        dest.writeFloat(scale)
        dest.writeFloat(rotation)
    }

    override fun describeContents() = 0

    /**
     * A short form for the debug log, two decimals each, e.g. "(0.10,0.20 0.50x0.30 s1.00 r45.00)".
     */
    fun debugPretty(): String =
        "(%.2f,%.2f %.2fx%.2f s%.2f r%.2f)".format(java.util.Locale.US, x, y, width, height, scale, rotation)

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<ObjectEffectCoordinatesParams> =
            CreationViewModel(8) as Parcelable.Creator<ObjectEffectCoordinatesParams>
    }
}
