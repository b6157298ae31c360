package prirenix

import app.store.markOnline
import alvezo.LoadStep
import alvezo.PrireNixManager
import android.net.Uri
import app.prirenix.AutoCutManager
import app.store.TemplateStoreServer
import clipping.ThemesLoadTask
import app.effects7.VideoSourceType
import app.parcel.base.VideoRangeList
import app.parcel.base.VideoRecordRange
import app.torridex.SessionEditor
import com.bumptech.glide.c_2
import com.circliva.circliva.R
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * AI clipping, opened on the imported clips as the import's observer (kind 4) opens it. The screen reports its
 * opening with the licence's analytics setting, so without a licence (none may be made) it stops there, after its
 * layout is made and before any theme is loaded.
 */
@RunWith(RobolectricTestRunner::class)
class PrireNixJobTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val archiveServer by lazy { TemplateStoreServer(folder.root) }

    @After
    fun stopArchiveServer() = archiveServer.stop()

    @Test
    fun aiClippingAsksTheLicenceAsItOpens() {
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        activity.viewModel = activity.getViewModel()
        val session = activity.viewModel.sessionEditor as SessionEditor
        session.reset()
        session.setAspectSettings(EditorAspectSettings.EDITOR_V2_DEFAULT_ASPECT_SETTINGS)
        val clip = VideoRecordRange(
            durationMs = 4000, speed = 1f, sourceUri = Uri.parse("file:///clip.mp4"),
            type = VideoSourceType.GALLERY, pipApplied = false, containsAudio = true,
        )
        val screen = PrireNixFragmentFactory.newInstance(VideoRangeList(listOf(clip)), false)
        val manager = activity.supportFragmentManager
        val refusal = assertThrows(IllegalArgumentException::class.java) {
            c_2.M(manager, screen, "PrireNixFragment", R.id.videoCreationFragmentContainer, false)
            manager.executePendingTransactions()
        }
        assertTrue(refusal.message!!.contains("License is unknown"))
        assertNotNull(screen.view?.findViewById(R.id.closeButton))
    }

    /**
     * Behind the screen's check: the themes' load, as the screen launches it (ThemesLoadTask on the manager from Koin),
     * downloads the theme archive from its address and extracts it into the AI clipping's folder; the engine (a
     * stand-in) then matches no template, and the manager shows that no theme loaded.
     */
    @Test
    fun themesLoadDownloadsAndExtractsTheThemeArchive() {
        ZipOutputStream(File(folder.root, "autocut.zip").outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("templates/travel.json"))
            zip.write("""{"template":"travel"}""".toByteArray())
            zip.putNextEntry(ZipEntry("segs/travel.png"))
            zip.write(byteArrayOf(1, 2, 3))
        }
        val manager = loadThemes()
        assertEquals("No available PrireNix themes!", manager.state.value.errorMessage)
        val autocutDir = GlobalContext.get().get<AutoCutManager>().autocutDir
        assertEquals("""{"template":"travel"}""", File(autocutDir, "templates/travel.json").readText())
        assertTrue(File(autocutDir, "segs/travel.png").isFile)
        assertFalse(File(autocutDir, "temp.zip").exists())
        assertEquals(LoadStep.LOAD_THEMES, manager.state.value.error)
    }

    /** An archive that its server can't give ends the load with the server's answer as the load error. */
    @Test
    fun themesLoadFailsWhenTheArchiveCantBeHad() {
        val manager = loadThemes()
        assertEquals(LoadStep.LOAD_THEMES, manager.state.value.error)
        assertEquals("HTTP 404 Not Found", manager.state.value.errorMessage)
    }

    /** The themes' load of one clip, on a device that is online, with the archive's address pointed at this machine. */
    private fun loadThemes(): PrireNixManager {
        val base = archiveServer.start()
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        markOnline(activity)
        // The archive's address, pointed at this machine (Koin keeps one manager a process, made with the setting's).
        GlobalContext.get().get<AutoCutManager>().archiveUrl = "${base}autocut.zip"
        val manager = GlobalContext.get().get<PrireNixManager>()
        val clip = VideoRecordRange(
            durationMs = 4000, speed = 1f, sourceUri = Uri.parse("file:///clip.mp4"),
            type = VideoSourceType.GALLERY, pipApplied = false, containsAudio = true,
        )
        runBlocking { ThemesLoadTask(manager, listOf(clip), null).invoke(this) }
        return manager
    }
}
