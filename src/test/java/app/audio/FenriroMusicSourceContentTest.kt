package app.audio

import app.store.markOnline
import app.injection.AudioDownloader
import app.injection.ContentLoader
import app.injection.FenriroMusicApi
import app.injection.FenriroMusicSource
import app.injection.MusicApiDependencies
import app.store.TemplateStoreServer
import network.NetworkAvailabilityInterceptor
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import app.parcel.route.PlaylistItemWrapper
import app.parcel.route.SuccessResult
import com.circliva.circliva.R
import app.parcel.route.TrackItem
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The music library's opening lists from the catalog (served by the template store's stand-in, a folder's files), behind
 * the licence check (the view model asks the licence for
 * its sources: see MusicLibraryTrackTest): the catalog's source, built as the view model's factory builds it for the
 * trimmer's launcher (DependencyFactory kind 15) over the catalog loader from Koin, lists the tracks, genres and
 * artists of the catalog that the server holds (artists marked other left out).
 */
@RunWith(RobolectricTestRunner::class)
class FenriroMusicSourceContentTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val server by lazy { TemplateStoreServer(folder.root) }

    @After
    fun stopServer() = server.stop()

    @Test
    fun sourceListsTheCatalogTracksGenresAndArtists() {
        val tracks = (1..3).joinToString(",") {
            """{"id":"t$it","title":"Track $it","subtitle":"","artistId":$it,"downloadUrl":"https://files/$it.mp3",""" +
                """"imageUrl":"","duration":${it * 1000},"genre":[1],"moods":[],"styles":[${if (it == 3) 2 else 1}]}"""
        }
        File(folder.root, "response.json").writeText(
            """{"tracks":[$tracks],"popular_tracks":["t1"],"moods":[],""" +
                """"styles":[{"name":"Calm","id":1,"others":false},{"name":"Odd","id":2,"others":true}],""" +
                """"genres":[{"name":"Jazz","id":1,"others":false},{"name":"Folk","id":2,"others":true}],""" +
                """"artists":[{"name":"Band","imageUrl":"","id":1,"others":false},{"name":"Duo","imageUrl":"","id":2,"others":true}]}"""
        )
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        val connectivity = markOnline(activity)
        // The program's setting for the catalog's address, pointed at this machine.
        val koin = GlobalContext.get()
        koin.setProperty("musicBaseUrl", server.start())
        // Behind the licence check: the music session's service, as DependencyFactory kind 17 makes it once the licence
        // supports the music (without one it makes no session).
        loadKoinModules(module { single { MusicApiDependencies(NetworkAvailabilityInterceptor(connectivity, 2), activity).musicApi.value } })
        val source = FenriroMusicSource(FenriroMusicApi(koin.get<ContentLoader>(), AudioDownloader(koin.get())), activity.resources)

        val content = runBlocking { source.loadMainContent() }
        assertNull(content.error)
        val listed = content.trendingTracks.map { (it as TrackItem).source }
        assertEquals(setOf("Track 1", "Track 2", "Track 3"), listed.map { it.title }.toSet())
        assertEquals(setOf("https://files/1.mp3", "https://files/2.mp3", "https://files/3.mp3"), listed.map { it.sourceUrl }.toSet())
        assertEquals(listOf("Jazz", "Folk"), content.genres.map { (it as PlaylistItemWrapper).item.title })
        assertEquals(listOf("Band"), content.artists.map { (it as PlaylistItemWrapper).item.title })
        // The styles end with their "others" entry, which lists the tracks of the styles marked other.
        val styles = (runBlocking { source.loadTags("characteristic") } as SuccessResult).data.map { (it as PlaylistItemWrapper).item }
        assertEquals(listOf("Calm", activity.getString(R.string.audio_category_others)), styles.map { it.title })
        val others = runBlocking { source.loadTracks(styles.last(), null, 0) } as SuccessResult
        assertEquals(listOf("Track 3"), others.data.map { (it as TrackItem).source.title })
    }
}
