package app.audio

import app.store.markOnline
import app.browser.DataSuccess
import app.captions.CategoryLoader
import app.captions.MubertServer
import app.captions.MubertTrackRepository
import app.parcel.route.CategoryType
import app.parcel.route.MusicRepository
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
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
    @get:Rule
    val folder = TemporaryFolder()
    private val service by lazy { MubertServer(folder.root) }

    @After
    fun stopService() = service.stop()

    @Test
    fun repositoryListsTheServiceCategories() {
        File(folder.root, "playmusic.json").writeText(
            """{"categories":[{"category_id":1,"name":"Moods","groups":[{"group_id":2,"name":"Calm",""" +
                """"channels":[{"channel_id":3,"name":"Rain"},{"channel_id":4,"name":"Sea"}]}]},""" +
                """{"category_id":5,"name":"Genres","groups":[]}]}""",
        )
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        markOnline(activity)
        // The program's setting for the service's address, pointed at this machine.
        val koin = GlobalContext.get()
        koin.setProperty("mubertBaseUrl", service.start())
        val repository = koin.get<MusicRepository>(named("remoteTrackLoader")) as MubertTrackRepository

        val tree = (runBlocking { CategoryLoader(repository).load() } as DataSuccess<*>).data as MusicTree
        val categories = tree.root.children
        assertEquals(listOf("Moods", "Genres"), categories.map { it.category.title })
        val group = categories[0].children.single()
        assertEquals("Calm" to CategoryType.GROUPS, group.category.title to group.category.type)
        assertEquals(listOf(3, 4), group.children.map { it.category.id })
        assertEquals(CategoryType.TRACKS, group.children[0].category.type)
        assertEquals(emptyList<Any>(), categories[1].children)
    }
}
