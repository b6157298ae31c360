package app.gallery3

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

data class TrackData(
    val id: UUID,
    val title: String,
    val localUri: Uri,
    val artist: String? = null,
    val fromMs: Long = 0,
    val toMs: Long = 0,
    val coverUrl: String = "",
    val sourceUrl: String = "",
    val subtitle: String = ""
) : Parcelable {

    /**
     * The compiler's defaults form, as the music editor's picker request builds the last track (MusicEditorCallback kind 1):
     * [marker] is its unused marker slot, and the cover, source and subtitle take their defaults (mask bits 6 to 8).
     */
    constructor(id: UUID, title: String, localUri: Uri, artist: String?, fromMs: Long, toMs: Long, marker: Any?, mask: Int) :
        this(id, title, localUri, artist, fromMs, toMs)

    val durationMs get() = toMs - fromMs
    // Read name: the offset on the source is where the track starts.
    val offsetMs: Long get() = fromMs
    // Read name: callers read the track's file as uri.
    val uri: Uri get() = localUri
    /**
     * A toMs of 0 means no end time, so durationMs is then -fromMs, e.g. fromMs 2000 gives -2000.
     */
    val hasEndTime get() = toMs != 0L

    override fun describeContents() = 0

    /**
     * Write order must match the read order in createFromParcel field for field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(id)
        dest.writeString(title)
        dest.writeParcelable(localUri, flags)
        dest.writeString(artist)
        dest.writeLong(fromMs)
        dest.writeLong(toMs)
        dest.writeString(coverUrl)
        dest.writeString(sourceUrl)
        dest.writeString(subtitle)
    }

    companion object CREATOR : Parcelable.Creator<TrackData> {
        /**
         * artist is the only nullable string; the other string reads assert non-null and throw on
         * null.
         */
        override fun createFromParcel(parcel: Parcel): TrackData = TrackData(
            parcel.readSerializable() as UUID,
            parcel.readString()!!,
            parcel.readParcelable(Uri::class.java.classLoader)!!,
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<TrackData?> {
            return arrayOfNulls(size)
        }

        /**
         * The track cut to a new range (TrackCutBottomSheet's apply: the start in the source and its end). [defaults]
         * marks, as Kotlin's copy does, which of the two keep the track's own value: bit 16 fromMs, bit 32 toMs.
         */
        @JvmStatic
        fun create(track: TrackData, fromMs: Long, toMs: Long, defaults: Int): TrackData = track.copy(
            fromMs = if (defaults and 16 != 0) track.fromMs else fromMs,
            toMs = if (defaults and 32 != 0) track.toMs else toMs
        )
    }
}
