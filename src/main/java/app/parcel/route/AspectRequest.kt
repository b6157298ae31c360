package app.parcel.route

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A tag of the music library (collection, genre, mood, style, artist) whose tracks can be listed.
 * id names it ("mood", "ID_ARTISTS_OTHER"), tagId is its number at the music service; other marks
 * the tags gathered behind one "others" entry.
 */
@Parcelize
data class AspectRequest(
    @JvmField val id: String,
    @JvmField val type: TagType,
    @JvmField val tagId: Int = 0,
    @JvmField val iconRes: Int? = null,
    @JvmField val title: String,
    @JvmField val imageUrl: String? = null,
    @JvmField val backgroundRes: Int? = null,
    @JvmField val other: Boolean = false
) : Parcelable
