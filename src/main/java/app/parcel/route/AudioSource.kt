/*
 * Carries one track's metadata, its trim range (fromMs/toMs), its mood, style and genre id lists
 * and an optional validation result, and moves it between Android components as a Parcel.
 * writeToParcel and CREATOR.createFromParcel must write and read the fields in the same order,
 * because a Parcel has no field names. A nullable Int or enum is preceded by a 1/0 presence flag,
 * a list is preceded by its size, and each enum travels as its constant name.
 */
package app.parcel.route

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.gallery3.TrackValidationResult

data class AudioSource(
    val id: String,
    val title: String,
    val uri: Uri,
    val durationMs: Long,
    val subtitle: String?,
    val imageUrl: String? = null,
    val isFavorite: Boolean = false,
    val trackSource: TrackSource,
    val fromMs: Long = 0L,
    val toMs: Long = 0L,
    val sourceUrl: String = "",
    val artistId: Int? = null,
    val moods: List<Int> = emptyList(),
    val styles: List<Int> = emptyList(),
    val genres: List<Int> = emptyList(),
    val validationResult: TrackValidationResult? = null
) : Parcelable {

    /** The track's name, as the track rows' diff (ItemDiffCallback kind 3) compares it: its title. */
    val name: String
        get() = title

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AudioSource> {
        override fun createFromParcel(parcel: Parcel): AudioSource {
            // A null id or title is read back as an empty string, and a missing uri becomes
            // Uri.EMPTY, so the constructor always receives non-null values.
            val id = parcel.readString() ?: ""
            val title = parcel.readString() ?: ""
            val uri = parcel.readParcelable<Uri>(Uri::class.java.classLoader) ?: Uri.EMPTY
            val durationMs = parcel.readLong()
            val subtitle = parcel.readString()
            val imageUrl = parcel.readString()
            val isFavorite = parcel.readInt() == 1
            // trackSource must be present: the !! throws on null, and valueOf throws
            // IllegalArgumentException for a name that is no longer a TrackSource constant.
            val trackSourceName = parcel.readString()!!
            val trackSource = TrackSource.valueOf(trackSourceName)
            val fromMs = parcel.readLong()
            val toMs = parcel.readLong()
            val sourceUrl = parcel.readString() ?: ""
            // A flag of 1 means an Int follows. Any other value gives null and reads nothing more.
            val artistIdFlag = parcel.readInt()
            val artistId = if (artistIdFlag == 1) parcel.readInt() else null
            // Each list is stored as a count followed by that many ints. For example, moods [4, 7]
            // is written as 2, 4, 7 and read back through List(2) { readInt() }.
            val moods = List(parcel.readInt()) { parcel.readInt() }
            val styles = List(parcel.readInt()) { parcel.readInt() }
            val genres = List(parcel.readInt()) { parcel.readInt() }
            val validationFlag = parcel.readInt()
            // This uses the same flag scheme as artistId. When the flag is 1, the enum name
            // follows and is resolved with valueOf.
            val validationResult = if (validationFlag == 1) {
                val name = parcel.readString()!!
                TrackValidationResult.valueOf(name)
            } else {
                null
            }
            return AudioSource(
                id = id,
                title = title,
                uri = uri,
                durationMs = durationMs,
                subtitle = subtitle,
                imageUrl = imageUrl,
                isFavorite = isFavorite,
                trackSource = trackSource,
                fromMs = fromMs,
                toMs = toMs,
                sourceUrl = sourceUrl,
                artistId = artistId,
                moods = moods,
                styles = styles,
                genres = genres,
                validationResult = validationResult,
            )
        }

        override fun newArray(size: Int): Array<AudioSource?> = arrayOfNulls(size)
    }

    /**
     * The write order must mirror createFromParcel exactly. A new field has to be added at the
     * same position in both, or every later read shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeParcelable(uri, flags)
        parcel.writeLong(durationMs)
        parcel.writeString(subtitle)
        parcel.writeString(imageUrl)
        // The Boolean is stored as 1 or 0, and the reader treats only 1 as true.
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeString(trackSource.name)
        parcel.writeLong(fromMs)
        parcel.writeLong(toMs)
        parcel.writeString(sourceUrl)
        if (artistId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(artistId)
        }
        // The size is written before the elements, so the reader knows how many ints belong to
        // each list.
        parcel.writeInt(moods.size)
        moods.forEach { parcel.writeInt(it) }
        parcel.writeInt(styles.size)
        styles.forEach { parcel.writeInt(it) }
        parcel.writeInt(genres.size)
        genres.forEach { parcel.writeInt(it) }
        if (validationResult == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(validationResult.name)
        }
    }
}
