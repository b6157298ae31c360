/*
 * A parcelable holder for one aspect ratio stored as a Double. CREATOR must read back exactly the
 * single double that writeToParcel writes.
 */
package com.fenriro.sdk.core

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import parcel.ParcelCreator

@Keep
data class AspectRatio(val aspect: Double) : Parcelable {

    companion object {
        /**
         * A text label, not an AspectRatio instance.
         */
        const val ASPECT_9_16 = "9:16"

        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<AspectRatio> = ParcelCreator(10) as Parcelable.Creator<AspectRatio>
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(aspect)
    }
}
