/*
 * Carries a scale effect and a normalized crop rectangle through a Parcel, writing both in a fixed
 * order and reading them back through a ParcelCreator built with 3.
 */
package app.core

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import app.audio.ParcelCreator

data class VideoDrawParams(
    @JvmField val scaleType: EffectBase,
    @JvmField val normalizedCropRect: RectF
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The scale type goes first and the crop rect second; reading must consume them in this
        // same order.
        parcel.writeParcelable(scaleType, flags)
        parcel.writeParcelable(normalizedCropRect, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoDrawParams> = ParcelCreator(3) as Parcelable.Creator<VideoDrawParams>
    }
}
