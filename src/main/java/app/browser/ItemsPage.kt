package app.browser

import android.os.Parcelable
import app.parcel.route.AspectRequest
import app.parcel.route.AudioSource
import kotlinx.parcelize.Parcelize

/**
 * A page of the music catalog: tracks and playlist tracks, the tags by kind, and where the next
 * page starts (null on the last one). Parcelled as CreationViewModel's kind 20 reads it.
 */
@Parcelize
data class ItemsPage(
    @JvmField val tracks: List<AudioSource>,
    @JvmField val playlists: List<AudioSource>,
    @JvmField val artists: List<AspectRequest>,
    @JvmField val characteristics: List<AspectRequest>,
    @JvmField val genres: List<AspectRequest>,
    @JvmField val moods: List<AspectRequest>,
    @JvmField val nextPage: PaginationParams?
) : Parcelable
