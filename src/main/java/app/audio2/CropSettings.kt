/*
 * Parcelable value holding an aspect ratio, a crop rectangle and a class name, with equality and
 * hashing over all three.
 */
package app.audio2

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import app.audio.ParcelCreator

class CropSettings(val aspectRatio: Double, val cropRect: RectF, val className: String) : Parcelable {

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CropSettings) return false

        // compareTo makes NaN ratios equal to each other, which is consistent with the Double
        // hashCode.
        if (aspectRatio.compareTo(other.aspectRatio) != 0) return false
        if (cropRect != other.cropRect) return false
        if (className != other.className) return false

        return true
    }

    override fun hashCode(): Int {
        var result = aspectRatio.hashCode()
        result = 31 * result + cropRect.hashCode()
        result = 31 * result + className.hashCode()
        return result
    }


    override fun toString(): String {
        return "CropSettings(aspectRatio=$aspectRatio, rect=$cropRect, className=$className)"
    }

    /**
     * Writes the ratio, then the rectangle, then the name; whatever reads the parcel must take
     * them back in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeDouble(aspectRatio)
        writeParcelable(cropRect, flags)
        writeString(className)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CropSettings> = ParcelCreator(9) as Parcelable.Creator<CropSettings>

    }
}
