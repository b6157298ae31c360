/*
 * Carries seven track-screen settings as a Parcelable. writeToParcel and createFromParcel must
 * handle the fields in the same order and with the same types, because a Parcel is read back
 * strictly by position.
 */
package app.audio

import android.os.Parcel
import android.os.Parcelable
import app.gallery3.MusicSourceType
import app.gallery3.TrackData

data class GarneRexV2Args(
    val observeActiveAudioTrack: Boolean,
    val lastTrack: TrackData?,
    val trackType: MusicSourceType,
    val minTrackDurationMs: Long,
    val videoDurationMs: Long,
    val fromPositionMs: Long,
    val requireCutting: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans are written as ints, 1 for true and 0 for false. On reading, only 1 counts as
        // true.
        dest.writeInt(if (observeActiveAudioTrack) 1 else 0)
        dest.writeParcelable(lastTrack, flags)
        // The enum is stored by its constant name. On reading, requireNotNull throws if the string
        // is missing and valueOf throws if the name matches no MusicSourceType constant.
        dest.writeString(trackType.name)
        dest.writeLong(minTrackDurationMs)
        dest.writeLong(videoDurationMs)
        dest.writeLong(fromPositionMs)
        dest.writeInt(if (requireCutting) 1 else 0)
    }

    /**
     * Naming the companion CREATOR exposes it as the static field that Android's Parcelable
     * mechanism looks up when recreating the object.
     */
    companion object CREATOR : Parcelable.Creator<GarneRexV2Args> {
        override fun createFromParcel(parcel: Parcel): GarneRexV2Args {
            return GarneRexV2Args(
                observeActiveAudioTrack = parcel.readInt() == 1,
                lastTrack = parcel.readParcelable(TrackData::class.java.classLoader),
                trackType = MusicSourceType.valueOf(requireNotNull(parcel.readString())),
                minTrackDurationMs = parcel.readLong(),
                videoDurationMs = parcel.readLong(),
                fromPositionMs = parcel.readLong(),
                requireCutting = parcel.readInt() == 1,
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<GarneRexV2Args?>(size)
    }
}
