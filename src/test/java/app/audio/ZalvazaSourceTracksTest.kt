package app.audio

import app.store.markOnline
import app.captions.TrackDownloader
import app.parcel.route.SuccessResult
import app.parcel.route.TrackItem
import app.zalvaza.NetworkComponents
import app.zalvaza.ZalvazaLibrary
import app.zalvaza.ZalvazaRepository
import app.zalvaza.ZalvazaSource
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The music library's list (its job from the start: MusicFromTheStartTest): the Zalvaza source, built as the view
 * model's factory builds it (DependencyFactory kind 15) over the network parts from Koin, lists the songs that the
 * service holds a page at a time.
 */
@RunWith(RobolectricTestRunner::class)
class ZalvazaSourceTracksTest {
    /** The source over the service's three songs, as the view model's factory builds it. */
    private fun source(): ZalvazaSource {
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        markOnline(activity)
        // The program's setting for the service's address, pointed at this machine.
        val koin = GlobalContext.get()
        koin.setProperty("zalvazaBaseUrl", ZalvazaLibrary.address)
        ZalvazaLibrary.songs(listOf("Song 1", "Song 2", "Song 3"), { (it + 1) * 10 }) { i, file -> file.writeText("audio $i") }
        val network = koin.get<NetworkComponents>()
        return ZalvazaSource(ZalvazaRepository(network, TrackDownloader(network, koin.get(), koin.get())))
    }

    @Test
    fun sourceListsTheServiceSongsAPageAtATime() {
        val source = source()

        val page = runBlocking { source.loadTracks(1, 2) } as SuccessResult
        val tracks = page.data.map { (it as TrackItem).source }
        assertEquals(listOf("Song 1", "Song 2"), tracks.map { it.title })
        assertEquals(listOf(10000L, 20000L), tracks.map { it.durationMs })
        // A third song remains: the source keeps the next page's cursor.
        assertNotNull(source.nextPageCursor)
    }

    @Test
    fun songsWithoutAnArtistOrAnAudioVersionStillList() {
        val source = source()
        // The first song names no artist, and the third song's audio file has no versions yet.
        val catalog = File(ZalvazaLibrary.folder, "songs.json")
        catalog.writeText(
            catalog.readText().replaceFirst("""{"id":"a1","type":"artists"}""", "")
                .replace(""","versions":{"mp3":"${ZalvazaLibrary.address}files/2.mp3"}""", "")
        )

        val page = runBlocking { source.loadTracks(1, 3) } as SuccessResult
        val tracks = page.data.map { (it as TrackItem).source }
        assertEquals(listOf("Song 1", "Song 2", "Song 3"), tracks.map { it.title })
    }
}
