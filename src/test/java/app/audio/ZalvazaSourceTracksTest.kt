package app.audio

import app.store.markOnline
import app.captions.TrackDownloader
import app.parcel.route.SuccessResult
import app.parcel.route.TrackItem
import app.zalvaza.NetworkComponents
import app.zalvaza.ZalvazaRepository
import app.zalvaza.ZalvazaService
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
 * The music library's list, behind the licence check (its view model asks the licence for its sources: see
 * MusicLibraryTrackTest): the Zalvaza source, built as the view model's factory builds it (DependencyFactory kind 15)
 * over the network parts from Koin, lists the songs that the service holds, its opening page first; a search finds
 * songs by their title, and a picked track downloads to a local file.
 */
@RunWith(RobolectricTestRunner::class)
class ZalvazaSourceTracksTest {
    companion object {
        // One service for the process: the network parts that Koin holds keep the address that they were first built with.
        private val folder = ZalvazaService.folder
        private val address by lazy { ZalvazaService.pointAt() }
    }

    /** The service's folder holds the songs ([titles], each with one audio file under files/) and a listing source over it. */
    private fun sourceOver(vararg titles: String): ZalvazaSource {
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        markOnline(activity)
        // The program's setting for the service's address, pointed at this machine.
        val koin = GlobalContext.get()
        koin.setProperty("zalvazaBaseUrl", address)
        val songs = titles.indices.joinToString(",") {
            """{"id":"s$it","type":"songs","attributes":{"title":"${titles[it]}"},"relationships":""" +
                """{"artists":{"data":[{"id":"a1","type":"artists"}]},"audio_files":{"data":[{"id":"f$it","type":"audio_files"}]}}}"""
        }
        val files = titles.indices.joinToString(",") {
            File(folder, "files").mkdirs()
            File(folder, "files/$it.mp3").writeText("audio of ${titles[it]}")
            """{"id":"f$it","type":"audio_files","attributes":{"song_id":"s$it","duration":${(it + 1) * 10},"versions":{"mp3":"${address}files/$it.mp3"}}}"""
        }
        File(folder, "songs.json").writeText("""{"data":[$songs],"included":[$files,{"id":"a1","type":"artists","attributes":{"name":"Band"}}]}""")
        val network = koin.get<NetworkComponents>()
        return ZalvazaSource(ZalvazaRepository(network, TrackDownloader(network, koin.get(), koin.get())))
    }

    @Test
    fun sourceListsTheServiceSongsAPageAtATime() {
        val source = sourceOver("Song 1", "Song 2", "Song 3")

        val page = runBlocking { source.loadTracks(1, 2) } as SuccessResult
        val tracks = page.data.map { (it as TrackItem).source }
        assertEquals(listOf("Song 1", "Song 2"), tracks.map { it.title })
        assertEquals(listOf(10000L, 20000L), tracks.map { it.durationMs })
        // A third song remains: the source keeps the next page's cursor.
        assertNotNull(source.nextPageCursor)
    }

    /**
     * The user's next step: a search (the view model's search asks searchForTracks from page 1), then the picked track
     * brought to the device as the view model's prepareTrack does (its API's fetcher, under the track's id).
     */
    @Test
    fun searchFindsTheSongsAndThePickedOneDownloads() {
        val source = sourceOver("Calm River", "Night Drive", "River Calm Song")

        val found = runBlocking { source.searchForTracks("calm river", 1) } as SuccessResult
        val tracks = found.data.map { (it as TrackItem).source }
        assertEquals(listOf("Calm River"), tracks.map { it.title })

        val local = runBlocking { source.api.fetcher.fetchUrl(tracks[0].uri, tracks[0].id) } as File
        assertEquals("audio of Calm River", local.readText())
    }
}
