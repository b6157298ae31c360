/*
 * Carries four values as a Parcelable; writeToParcel flattens them and the shared CREATOR rebuilds
 * instances.
 */
package app.audio

import android.os.Parcel
import android.os.Parcelable
import app.core.ParcelableCreator
import app.gallery3.MusicSourceType
import app.gallery3.TrackData

data class GarneRexArgs(
    val observeActiveAudioTrack: Boolean,
    val lastTrack: TrackData?,
    val trackType: MusicSourceType,
    val minTrackDurationMs: Long
) : Parcelable {

    // -------------- Parcel -----------------

    override fun describeContents(): Int = 0

    /**
     * The boolean goes as an int 1 or 0 and the enum by its name, so a reader must take int,
     * parcelable, string, long in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (observeActiveAudioTrack) 1 else 0)
        dest.writeParcelable(lastTrack, flags)
        dest.writeString(trackType.name)
        dest.writeLong(minTrackDurationMs)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GarneRexArgs> = ParcelableCreator(14)
    }
}
