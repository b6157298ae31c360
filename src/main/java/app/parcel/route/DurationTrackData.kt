/*
 * Holds a track's UUID, title, uri, duration, source, subtitle and trim range, and parcels them in
 * one fixed field order shared by writeToParcel and createFromParcel. It has no fallbacks on read:
 * title, uri and source must be non-null, or a !! throws.
 */
package app.parcel.route

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

data class  DurationTrackData(
    val id: UUID,
    @JvmField val title: String,
    val uri: Uri,
    @JvmField val durationMs: Long,
    @JvmField val source: TrackSource,
    val subtitle: String?,
    val fromMs: Long,
    val toMs: Long
) : Parcelable{
    /** The track's artist: the subtitle holds it (the local rows put the artist first there, the cut sheet shows it as the artist). */
    val artist: String?
        get() = subtitle

    companion object CREATOR : Parcelable.Creator<DurationTrackData> {
        @Suppress("DEPRECATION")
        override fun createFromParcel(parcel: Parcel): DurationTrackData {
            return DurationTrackData(
                id = parcel.readSerializable() as UUID,
                title = parcel.readString()!!,
                uri = parcel.readParcelable(Uri::class.java.classLoader)!!,
                durationMs = parcel.readLong(),
                source = TrackSource.valueOf(parcel.readString()!!),
                subtitle = parcel.readString(),
                fromMs = parcel.readLong(),
                toMs = parcel.readLong()
            )
        }
        override fun newArray(size: Int): Array<DurationTrackData?> = arrayOfNulls(size)
    }
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must match the reads in createFromParcel field for field. The nullable subtitle
     * is written directly with writeString, which can carry null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(id)
        dest.writeString(title)
        dest.writeParcelable(uri, flags)
        dest.writeLong(durationMs)
        dest.writeString(source.name)
        dest.writeString(subtitle)
        dest.writeLong(fromMs)
        dest.writeLong(toMs)
    }


}
