package app.audio

import app.store.markOnline
import android.net.Uri
import app.browser.DataSuccess
import app.browser.RemoteFileFetcher
import app.captions.CategoryLoader
import app.captions.MubertServer
import app.captions.MubertTrackRepository
import app.gallery3.MusicSourceType
import app.parcel.route.CategoryType
import app.parcel.route.DurationTrackData
import app.parcel.route.MusicRepository
import app.parcel.route.TrackCategory
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import u7.MusicTree
import java.io.File

/**
 * The music list of the Mubert source, behind the licence check: the repository that Koin builds under
 * "remoteTrackLoader" (DependencyFactory kind 3), asked for its categories as CategoryLoader asks (an access token
 * first, then GetPlayMusic), gives the tree of categories, groups and playlists that the service holds.
 */
@RunWith(RobolectricTestRunner::class)
class MubertCategoriesTest {
    companion object {
        // One service for the class: Koin's singletons (the Retrofit service among them) live for the process.
        @get:ClassRule
        @JvmStatic
        val folder = TemporaryFolder()
        private val service by lazy { MubertServer(folder.root) }
        private val address by lazy { service.start() }

        @AfterClass
        @JvmStatic
        fun stopService() = service.stop()
    }

    @Test
    fun repositoryListsTheServiceCategories() {
        File(folder.root, "playmusic.json").writeText(
            """{"categories":[{"category_id":1,"name":"Moods","groups":[{"group_id":2,"name":"Calm",""" +
                """"channels":[{"channel_id":3,"name":"Rain"},{"channel_id":4,"name":"Sea"}]}]},""" +
                """{"category_id":5,"name":"Genres","groups":[]}]}""",
        )
        val repository = repository()

        val tree = (runBlocking { CategoryLoader(repository).load() } as DataSuccess<*>).data as MusicTree
        val categories = tree.root.children
        assertEquals(listOf("Moods", "Genres"), categories.map { it.category.title })
        val group = categories[0].children.single()
        assertEquals("Calm" to CategoryType.GROUPS, group.category.title to group.category.type)
        assertEquals(listOf(3, 4), group.children.map { it.category.id })
        assertEquals(CategoryType.TRACKS, group.children[0].category.type)
        assertEquals(emptyList<Any>(), categories[1].children)
    }

    /**
     * A playlist's tracks as the browser loads them (CaptionsSuspendTask's fetchTracks): the service generates
     * them (RequestTrack, then TrackStatus until done), and the browser's fetcher (DependencyFactory kind 1, as
     * BrowserViewModel.downloadTrack asks it) brings a picked one's file to the session's audio folder.
     */
    @Test
    fun playlistTrackIsGeneratedAndFetched() {
        val generated = javaClass.getResourceAsStream("track.mp3")!!.readBytes()
        File(folder.root, "track.mp3").writeBytes(generated)
        val repository = repository()
        val none = Uri.EMPTY
        val moods = TrackCategory(1, "Moods", CategoryType.CATEGORY, none, null)
        val rain = TrackCategory(3, "Rain", CategoryType.TRACKS, none, TrackCategory(2, "Calm", CategoryType.GROUPS, none, moods))

        val tracks = (runBlocking { repository.fetchTracks(rain, MusicSourceType.ALL, null, "", 0) } as DataSuccess<*>)
            .data as List<DurationTrackData>
        assertEquals((1..5).map { "Track $it" }, tracks.map { it.title })
        val file = runBlocking { GlobalContext.get().get<RemoteFileFetcher>().fetchUrl(tracks[0].uri, "picked") } as File
        assertEquals("picked.mp3", file.name)
        assertArrayEquals(generated, file.readBytes())
    }

    /** The Mubert repository that Koin builds, behind the licence check, with the service's address set. */
    private fun repository(): MubertTrackRepository {
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        markOnline(activity)
        // The program's setting for the service's address, pointed at this machine.
        val koin = GlobalContext.get()
        koin.setProperty("mubertBaseUrl", address)
        return koin.get<MusicRepository>(named("remoteTrackLoader")) as MubertTrackRepository
    }
}
