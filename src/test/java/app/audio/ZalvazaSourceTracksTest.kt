package app.audio

import app.store.markOnline
import app.captions.TrackDownloader
import app.parcel.route.SuccessResult
import app.parcel.route.TrackItem
import app.zalvaza.NetworkComponents
import app.zalvaza.ZalvazaRepository
import app.zalvaza.ZalvazaServer
import app.zalvaza.ZalvazaSource
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The music library's list, behind the licence check (its view model asks the licence for its sources: see
 * MusicLibraryTrackTest): the Zalvaza source, built as the view model's factory builds it (DependencyFactory kind 15)
 * over the network parts from Koin, lists the songs that the service holds, its opening page first.
 */
@RunWith(RobolectricTestRunner::class)
class ZalvazaSourceTracksTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val service by lazy { ZalvazaServer(folder.root) }

    @After
    fun stopService() = service.stop()

    @Test
    fun sourceListsTheServiceSongsAPageAtATime() {
        val songs = (1..3).joinToString(",") {
            """{"id":"s$it","type":"songs","attributes":{"title":"Song $it"},"relationships":""" +
                """{"artists":{"data":[{"id":"a1","type":"artists"}]},"audio_files":{"data":[{"id":"f$it","type":"audio_files"}]}}}"""
        }
        val files = (1..3).joinToString(",") {
            """{"id":"f$it","type":"audio_files","attributes":{"song_id":"s$it","duration":${it * 10},"versions":{"mp3":"https://files/$it.mp3"}}}"""
        }
        File(folder.root, "songs.json").writeText("""{"data":[$songs],"included":[$files,{"id":"a1","type":"artists","attributes":{"name":"Band"}}]}""")
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        markOnline(activity)
        // The program's setting for the service's address, pointed at this machine.
        val koin = GlobalContext.get()
        koin.setProperty("zalvazaBaseUrl", service.start())
        val network = koin.get<NetworkComponents>()
        val source = ZalvazaSource(ZalvazaRepository(network, TrackDownloader(network, koin.get(), koin.get())))

        val page = runBlocking { source.loadTracks(1, 2) } as SuccessResult
        val tracks = page.data.map { (it as TrackItem).source }
        assertEquals(listOf("Song 1", "Song 2"), tracks.map { it.title })
        assertEquals(listOf("https://files/1.mp3", "https://files/2.mp3"), tracks.map { it.sourceUrl })
        assertEquals(listOf(10000L, 20000L), tracks.map { it.durationMs })
        // A third song remains: the source keeps the next page's cursor.
        assertNotNull(source.nextPageCursor)
    }
}
