package app.audio

import android.Manifest
import android.content.ContentValues
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.core.net.toFile
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.di.VideoEditorModules
import app.gallery3.TrackData
import app.gallery4.TestMediaStore
import app.captions.MubertServer
import app.store.TemplateStoreServer
import app.store.markOnline
import app.zalvaza.ZalvazaLibrary
import camera.CameraFragment
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.koinAnewAtTheStart
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import drafts.VideoEditorBridge
import flutter.bridge.GeneratedPluginRegistrant
import gm.MethodChannel
import java.io.File
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.Module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import plugin.EditorConfig
import plugin.HostEngine
import plugin.VideoEditorPlugin

/**
 * Music from the libraries (job 22) from the host's call: the host's config chooses the library (README, the host's
 * start), the camera's music button opens it over the camera on its main page, a category's tracks are browsed (the
 * device's music has no categories: its main page lists its tracks), a track picked and cut, and the cut track is in
 * the camera's session; Mubert's library browses the service's categories to a playlist whose generated track is picked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class, app.egl.HostMediaExtractor::class])
class CameraMusicPickTest {
    @get:Rule
    val folder = TemporaryFolder()
    private var hostModule: Module? = null

    // The host's module goes and the picked track with Koin's singles; the next test starts a new process.
    @After
    fun forget() {
        hostModule?.let { unloadKoinModules(it) }
        loadKoinModules(VideoEditorModules.editorModules())
        forgetLicence()
        koinAnewAtTheStart()
    }

    /** The host starts the editor with [config] (its token refused, the test behind the licence): the camera it opens. */
    private fun cameraFromTheHost(config: JSONObject, addresses: Map<String, String> = emptyMap(), vararg permissions: String): CameraFragment {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val engine = HostEngine(host)
        GeneratedPluginRegistrant.registerWith(engine)
        engine.attachToActivity(host)
        MethodChannel(engine.messenger, "video_editor").invokeMethod("startVideoEditor",
            mapOf("token" to "host-token", "config" to config.toString(), "extras" to emptyMap<String, Any>()), null)
        hostModule = VideoEditorBridge(EditorConfig(config), VideoEditorPlugin()).target as Module
        val activity = startBehindTheLicence(*permissions, intent = shadowOf(host).nextStartedActivity)
        markOnline(activity)
        // The music services' addresses: the stand-ins on this machine, as the host's settings (Koin properties).
        GlobalContext.get().setProperty("zalvazaBaseUrl", ZalvazaLibrary.address)
        addresses.forEach { (name, address) -> GlobalContext.get().setProperty(name, address) }
        return activity.supportFragmentManager.findFragmentByTag("CameraFragment") as CameraFragment
    }

    /** The camera's music button: the library sheet over the camera, on its main page. */
    private fun CameraFragment.openLibrary(): GarneRexBottomSheet {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(requireActivity().findViewById<View>(R.id.cameraOverlayMusicTopBtn).performClick())
        assertTrue(idleUntil { childFragmentManager.findFragmentByTag("ABV2")?.isResumed == true })
        return childFragmentManager.findFragmentByTag("ABV2") as GarneRexBottomSheet
    }

    /**
     * The main page's [category] tapped, then its [tag] on the category's page: the tag's tracks page, once its rows
     * are listed.
     */
    private fun GarneRexBottomSheet.browse(category: String, tag: String): RecyclerView {
        val main = childFragmentManager.fragments.filterIsInstance<GarneRexV2MainFragment>().single()
        val categories = main.binding.recyclerView.shownRow { it is RecyclerView && it.adapter?.itemCount != 0 } as RecyclerView
        categories.shownRow { it.findViewById<TextView>(R.id.categoryName).text == category }.performClick()
        assertTrue(idleUntil { childFragmentManager.fragments.last() is CategoriesFragment })
        val tags = (childFragmentManager.fragments.last() as CategoriesFragment).binding.recyclerView
        tags.shownRow { it.findViewById<TextView>(R.id.categoryName)?.text == tag }.performClick()
        assertTrue(idleUntil { childFragmentManager.fragments.last() is TracksFragment })
        (childFragmentManager.fragments.last() as TracksFragment).getListBinding().recyclerView.shownRow { it.findViewById<View>(R.id.trackTapArea) != null }
        return (childFragmentManager.fragments.last() as TracksFragment).getListBinding().recyclerView
    }

    /** The cut sheet's apply: the sheet and the library close, and the camera's session holds the cut track. */
    private fun CameraFragment.apply(cut: TrackCutBottomSheet): TrackData {
        cut.binding.trackSoundView.performClick()
        assertTrue(idleUntil { childFragmentManager.findFragmentByTag("ABV2") == null })
        assertTrue(idleUntil { viewModel.trackViewModelRef.readTrack() != null })
        return viewModel.trackViewModelRef.readTrack()!!
    }

    @Test
    fun zalvazaCategoryTrackIsPickedCutAndInTheSession() {
        licensed()
        val camera = cameraFromTheHost(JSONObject())
        serveTones("Calm River", "Night Drive", "River Calm Song")
        val library = camera.openLibrary()
        // The library opens on its main page: its songs listed under its categories.
        assertTrue(idleUntil { library.viewModel.trackList.value?.size == 3 })

        val tracks = library.browse("Moods", "Calm")
        assertEquals(listOf("Calm River"), library.viewModel.trackList.value!!.map { it.track.title })
        val cut = library.take(tracks)
        assertEquals("Calm River" to "Band", cut.binding.titleView.text.toString() to cut.binding.artistView.text.toString())
        // The session's track: the song as the library served it, cut to the camera's longest video (the whole song).
        val track = camera.apply(cut)
        assertEquals("Calm River" to "Band", track.title to track.artist)
        assertEquals(0L to 8000L, track.fromMs to track.toMs)
        assertArrayEquals(File(ZalvazaLibrary.folder, "files/0.mp3").readBytes(), track.localUri.toFile().readBytes())
        assertEquals(track.localUri, camera.viewModel.selectedTrackData?.localUri)
    }

    @Test
    fun fenriroCatalogCategoryTrackIsPickedCutAndInTheSession() {
        // A licence with the Fenriro music catalog (FeedFM) and no Zalvaza: the catalog's library.
        licensed(supportsZalvaza = false)
        val catalog = folder.newFolder("catalog")
        val server = TemplateStoreServer(catalog)
        try {
            val address = server.start()
            val tracks = (1..2).joinToString(",") {
                tone(File(catalog, "$it.mp3"), 8)
                """{"id":"t$it","title":"Track $it","subtitle":"","artistId":1,"downloadUrl":"$address$it.mp3",""" +
                    """"imageUrl":"","duration":8000,"genre":[$it],"moods":[],"styles":[]}"""
            }
            File(catalog, "response.json").writeText(
                """{"tracks":[$tracks],"popular_tracks":["t1","t2"],"moods":[],"styles":[],""" +
                    """"genres":[{"name":"Jazz","id":1,"others":false},{"name":"Folk","id":2,"others":false}],""" +
                    """"artists":[{"name":"Band","imageUrl":"","id":1,"others":false}]}"""
            )
            val camera = cameraFromTheHost(JSONObject(), mapOf("musicBaseUrl" to address))
            val library = camera.openLibrary()
            assertTrue(idleUntil { library.viewModel.trackList.value?.size == 2 })

            val cut = library.take(library.browse("Genres", "Folk"))
            assertEquals("Track 2", cut.binding.titleView.text.toString())
            val track = camera.apply(cut)
            assertEquals("Track 2" to (0L to 8000L), track.title to (track.fromMs to track.toMs))
            assertArrayEquals(File(catalog, "2.mp3").readBytes(), track.localUri.toFile().readBytes())
        } finally {
            server.stop()
        }
    }

    @Test
    fun mubertCategoryTrackIsGeneratedPickedAndInTheSession() {
        licensed()
        // The Mubert service's category tree (a category, its group, the group's playlists) and Rain's generated track.
        val mubert = folder.newFolder("mubert")
        File(mubert, "playmusic.json").writeText("""{"categories":[{"category_id":1,"name":"Moods","groups":[{"group_id":2,""" +
            """"name":"Calm","channels":[{"channel_id":3,"name":"Rain"},{"channel_id":4,"name":"Sea"}]}]}]}""")
        tone(File(mubert, "1.2.3.mp3"), 8)
        val server = MubertServer(mubert)
        try {
            // A garneRex block with the Mubert service's params: the Mubert library.
            val camera = cameraFromTheHost(JSONObject().put("garneRex", JSONObject().put("params",
                JSONObject().put("mubertLicence", "licence").put("mubertToken", "token"))), mapOf("mubertBaseUrl" to server.start()))
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertTrue(camera.requireActivity().findViewById<View>(R.id.cameraOverlayMusicTopBtn).performClick())
            assertTrue(idleUntil { camera.childFragmentManager.findFragmentByTag("GarneRexBottomSheet")?.isResumed == true })
            val library = camera.childFragmentManager.findFragmentByTag("GarneRexBottomSheet") as GarneRexFragment
            // The device reports its network to the library's listener, which the playlists' loads ask for.
            val connectivity = markOnline(library.requireContext())
            shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
            // The library opens on the service's categories; a category, its group and a playlist are tapped.
            for (name in listOf("Moods", "Calm", "Rain")) {
                assertTrue(idleUntil { library.binding.recyclerView.items().any { it.findViewById<TextView>(R.id.categoryName)?.text == name } })
                library.binding.recyclerView.items().single { it.findViewById<TextView>(R.id.categoryName)?.text == name }.performClick()
            }
            // The playlist's tracks, generated by the service; the first one's use button downloads it for the camera.
            assertTrue(idleUntil { library.binding.recyclerView.items().any { it.findViewById<TextView>(R.id.trackName)?.text == "Track 1" } })
            library.binding.recyclerView.items().first().findViewById<View>(R.id.trackUseBtn).performClick()
            assertTrue(idleUntil { camera.viewModel.trackViewModelRef.readTrack() != null })
            val track = camera.viewModel.trackViewModelRef.readTrack()!!
            assertEquals("Track 1", track.title)
            assertArrayEquals(File(mubert, "1.2.3.mp3").readBytes(), track.localUri.toFile().readBytes())
        } finally {
            server.stop()
        }
    }

    @Test
    fun localTrackIsPickedCutAndInTheSession() {
        licensed()
        // The device's music: one song in its media store, whose file name holds a hash sign, as a path may.
        val song = folder.newFile("Morning #1.mp3").also { tone(it, 8) }
        Robolectric.setupContentProvider(TestMediaStore::class.java, "media").insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put("_display_name", "Morning"); put("_data", song.path); put("duration", 8000) })
        // A garneRex block without the Mubert service's params: the device's music.
        val camera = cameraFromTheHost(JSONObject().put("garneRex", JSONObject()), emptyMap(), Manifest.permission.READ_MEDIA_AUDIO)
        val library = camera.openLibrary()
        // Its main page: the tracks header, then the track, once listed.
        val list = library.childFragmentManager.fragments.filterIsInstance<GarneRexV2MainFragment>().single().binding.recyclerView
        list.shownRow { it.findViewById<View>(R.id.trackTapArea) != null }
        val cut = library.take(list, list.items().indexOfFirst { it.findViewById<View>(R.id.trackTapArea) != null })
        assertEquals("Morning", cut.binding.titleView.text.toString())
        val track = camera.apply(cut)
        assertArrayEquals(song.readBytes(), track.localUri.toFile().readBytes())
    }
}
