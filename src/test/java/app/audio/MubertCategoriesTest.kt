package app.audio

import app.store.markOnline
import android.net.Uri
import app.browser.DataSuccess
import app.browser.CaptionItem
import app.browser.TracksLoaded
import app.gallery3.ConnectionState
import app.captions.CategoryLoader
import app.captions.MubertServer
import app.captions.MubertTrackRepository
import app.parcel.route.CategoryType
import app.parcel.route.MusicRepository
import app.parcel.route.TrackCategory
import app.parcel.route.TrackSource
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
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
     * A playlist's tracks as the music browser loads them (BrowserViewModel.loadTracks on the Mubert repository,
     * once the device reports its network): the service generates them from the asked playlist's file, 1.2.3.mp3
     * (RequestTrack, then TrackStatus until done), and picking one (downloadTrack) brings its file to the session's
     * audio folder as the local track.
     */
    @Test
    fun playlistTrackIsGeneratedAndFetched() {
        val generated = javaClass.getResourceAsStream("track.mp3")!!.readBytes()
        File(folder.root, "1.2.3.mp3").writeBytes(generated)
        repository()
        val connectivity = markOnline(RuntimeEnvironment.getApplication())
        val browser = GlobalContext.get().get<BrowserViewModel>()
        browser.connectionState.observeForever { }
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        idleUntil { browser.connectionState.value == ConnectionState.CONNECTED }
        val none = Uri.EMPTY
        val moods = TrackCategory(1, "Moods", CategoryType.CATEGORY, none, null)
        val rain = TrackCategory(3, "Rain", CategoryType.TRACKS, none, TrackCategory(2, "Calm", CategoryType.GROUPS, none, moods))

        browser.loadTracks("", rain, browser.musicRepository)
        idleUntil { browser.playerState.value?.content is TracksLoaded }
        val tracks = (browser.playerState.value!!.content as TracksLoaded).trackList.map { (it as CaptionItem).track }
        assertEquals((1..5).map { "Track $it" }, tracks.map { it.title })
        runBlocking { browser.downloadTrack(tracks[0], "picked") }
        idleUntil { browser.playerState.value?.localTrack != null }
        val picked = browser.playerState.value!!.localTrack!!
        assertEquals(TrackSource.LOCAL, picked.source)
        assertArrayEquals(generated, File(picked.uri.path!!).readBytes())
    }

    /** Runs the main looper until done holds (the loads run on the IO dispatcher), for at most ten seconds. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertTrue(done())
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
