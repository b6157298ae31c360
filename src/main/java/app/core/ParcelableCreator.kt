package app.core

import android.os.Parcel
import android.os.Parcelable
import app.audio.GarneRexArgs
import app.gallery3.MusicSourceType
import app.gallery3.TrackData

/**
 * The parcelable creator whose kind picks the type; 14 reads the music browser's arguments
 * ([GarneRexArgs]) in the order their writeToParcel writes them.
 */
@Suppress("UNCHECKED_CAST")
class ParcelableCreator<T>(private val kind: Int) : Parcelable.Creator<T> {

    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        14 -> GarneRexArgs(
            parcel.readInt() != 0,
            parcel.readParcelable(TrackData::class.java.classLoader),
            MusicSourceType.valueOf(parcel.readString()!!),
            parcel.readLong()
        )
        else -> throw IllegalArgumentException("No parcelable of kind $kind")
    } as T

    override fun newArray(size: Int): Array<T?> = when (kind) {
        14 -> arrayOfNulls<GarneRexArgs>(size)
        else -> throw IllegalArgumentException("No parcelable of kind $kind")
    } as Array<T?>
}
