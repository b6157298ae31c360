/*
 * Round-trips a nested track category and an audio track through a Parcel and checks that each
 * comes back equal; for the category, the ancestor lookup by level also works on the copy.
 */
package app.parcel.route

import android.net.Uri
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MusicParcelTest {
    /**
     * Rewinds to position 0 between writing and reading, since reading would otherwise start where
     * the write left off; the parcel is recycled in finally even when reading throws.
     */
    private fun <T> roundTrip(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        try {
            write(parcel)
            parcel.setDataPosition(0)
            return read(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun playlistKeepsItsAncestorsAndFindsThemByLevel() {
        val category = TrackCategory(1, "Mood", CategoryType.CATEGORY, Uri.EMPTY, null)
        val group = TrackCategory(2, "Calm", CategoryType.GROUPS, Uri.EMPTY, category)
        // Three levels: the playlist's parent is the group, whose parent is the category.
        val playlist = TrackCategory(3, "Rain", CategoryType.TRACKS, Uri.parse("file:///a.png"), group)
        val read = roundTrip({ playlist.writeToParcel(it, 0) }, TrackCategory.CREATOR::createFromParcel)
        assertEquals(playlist, read)
        assertEquals(category, read.findByType(CategoryType.CATEGORY))
        // Searching from the category for a TRACKS level gives null, as no such level lies on its
        // chain.
        assertNull(category.findByType(CategoryType.TRACKS))
    }

    @Test
    fun trackKeepsOptionalArtistAndTagLists() {
        val track = AudioSource(
            id = "t1", title = "Sun", uri = Uri.parse("https://x/t1.mp3"), durationMs = 30000, subtitle = null,
            trackSource = TrackSource.REMOTE, moods = listOf(4), genres = listOf(1, 2)
        )
        val read = roundTrip({ track.writeToParcel(it, 0) }, AudioSource.CREATOR::createFromParcel)
        assertEquals(track, read)
        // A second round trip, this time with the optional artist id and favourite flag set.
        val withArtist = track.copy(artistId = 7, isFavorite = true)
        assertEquals(withArtist, roundTrip({ withArtist.writeToParcel(it, 0) }, AudioSource.CREATOR::createFromParcel))
    }
}
