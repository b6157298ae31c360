package prirenix

import alvezo.LoadStep
import alvezo.PrireNixManager
import android.net.Uri
import android.view.View
import app.cover.CoverImageFragment
import app.dialog.AlertDialogFragment
import app.effects7.VideoSourceType
import app.export.ExportService
import app.gallery4.GalleryFilter
import app.gallery4.TestGallery
import app.gallery4.openCameraGallery
import app.gallery4.page
import app.gallery4.pick
import app.gallery4.press
import app.parcel.base.VideoRecordRange
import app.prirenix.AutoCutManager
import app.store.TemplateStoreServer
import app.store.markOnline
import app.ui.AppUi
import app.zalvaza.ZalvazaService
import clipping.ThemesLoadTask
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Job 25, AI clipping: the camera's gallery, switched to AI clipping, hands its picks to the import, which opens the
 * clipping screen, whose themes' load downloads the
 * theme archive (the template store's stand-in), has the engine cut the clips along each template that fits them, and
 * resolves each theme's track with the music provider (the Zalvaza service's stand-in).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class, app.egl.HostMediaExtractor::class, app.egl.HostMediaMuxer::class])
class PrireNixJobTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val archiveServer by lazy { TemplateStoreServer(folder.root) }
    private val archiveAddress by lazy { "${archiveServer.start()}autocut.zip" }

    @After
    fun end() {
        archiveServer.stop()
        forgetLicence()
    }

    /** The theme archive at its address (the setting, pointed at this machine): templates/<name>.json each. */
    private fun archive(vararg templates: Pair<String, String>) {
        ZipOutputStream(File(folder.root, "autocut.zip").outputStream()).use { zip ->
            for ((name, json) in templates) {
                zip.putNextEntry(ZipEntry("templates/$name.json"))
                zip.write(json.toByteArray())
            }
        }
        GlobalContext.get().get<AutoCutManager>().archiveUrl = archiveAddress
    }

    @Test
    fun theClipsAreCutToTheChosenThemeAndItsMusic() {
        licensed()
        val activity = startBehindTheLicence(*AppUi.mediaPermissions)
        markOnline(activity)
        val gallery = TestGallery(activity)
        val clips = listOf(gallery.clip("clip3.mp4", "/prirenix/clip3.mp4", 3000), gallery.clip("clip4.mp4", "/prirenix/clip4.mp4", 4000))
        // Three templates: two fit the 7 s of clips, "long" (two 5 s cuts) doesn't.
        archive(
            "city" to """{"template":"city","track":{"name":"sunny","start":0.1},"segments":[0.3,0.4,0.3],""" +
                """"intervals":[{"from":0.3,"to":0.5,"effects":[{"name":"fade","type":"transition"}]}]}""",
            "long" to """{"template":"long","track":{"name":"sunny","start":0},"segments":[5,5]}""",
            "travel" to """{"template":"travel","track":{"name":"rain","start":0.2},"segments":[0.5,0.5]}"""
        )
        ZalvazaService.catalogue(mapOf("sunny" to "Sunny Day", "rain" to "Rain"), javaClass.getResourceAsStream("/app/audio/track.mp3")!!.readBytes())
        // The camera's gallery, switched to AI clipping by its button: the clips picked, and its next hands them to the
        // activity, whose import opens the clipping screen.
        val pager = activity.openCameraGallery()
        pager.binding.clippingButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, pager.binding.descriptionView.visibility)
        val videos = pager.page(GalleryFilter.VIDEO)
        clips.forEach { videos.pick(it) }
        activity.press(pager.binding.clippingNextButton, "PrireNixFragment")
        assertTrue(idleUntil { (activity.supportFragmentManager.findFragmentByTag("PrireNixFragment") as PrireNixFragment?)?.viewModel?.editor?.visibleThemes?.size == 2 })
        val screen = activity.supportFragmentManager.findFragmentByTag("PrireNixFragment") as PrireNixFragment
        val manager = screen.viewModel.editor
        assertEquals(listOf("Sunny Day", "Rain"), manager.visibleThemes.map { it.trackName })

        // The second theme, tapped in the list: its cuts of 0.5 s at the start of each half of the clips' 7 s, and its
        // track from 0.2 s over the cuts' length, brought to the device.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        screen.binding.list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(idleUntil { manager.theme?.trackId == "rain" && manager.currentEffect()?.sourceUri?.scheme == "file" })
        assertEquals(listOf(Triple(clips[0], 0L, 500L), Triple(clips[1], 500L, 1000L)), manager.theme!!.videos.map { Triple(it.sourceUri, it.playFromMs, it.playToMs) })
        val music = manager.currentEffect()!!
        assertEquals(200L to 1000L, music.startOnSourceMs to music.effectDurationMs)
        assertTrue(File(music.sourceUri.path!!).length() > 0)

        // Done: the export is prepared with the cuts and the music, the draft declined, and the cover picker opens on
        // them; its done goes on to the export.
        screen.binding.footer.primaryText.performClick()
        ShadowLooper.idleMainLooper()
        (activity.supportFragmentManager.findFragmentByTag("EditorAlertDialogFragment") as AlertDialogFragment)
            .requireView().findViewById<View>(R.id.alertNegativeButton).performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("CoverFragment")?.isResumed == true })
        val export = activity.viewModel.mediaHolder.media!!
        assertEquals(manager.theme!!.videos.map { it.playFromMs to it.playToMs }, export.videoRanges.ranges.map { it.playFromMs to it.playToMs })
        assertEquals(listOf(music.sourceUri), export.musicEffects.map { it.sourceUri })
        val done = (activity.supportFragmentManager.findFragmentByTag("CoverFragment") as CoverImageFragment).binding!!.doneButton
        idleUntil { done.isEnabled }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        done.performClick()
        assertTrue(idleUntil { shadowOf(activity).peekNextStartedService() != null })
        assertEquals(ExportService::class.java.name, shadowOf(activity).nextStartedService.component!!.className)
    }

    private fun clip(path: String, durationMs: Long) = VideoRecordRange(durationMs = durationMs, speed = 1f,
        sourceUri = Uri.parse("file://$path"), type = VideoSourceType.GALLERY, pipApplied = false, containsAudio = true)

    /** The themes' load of the clips (one of 4 s unless told), as the screen launches it. */
    private fun loadThemes(clips: List<VideoRecordRange> = listOf(clip("/clip.mp4", 4000))): PrireNixManager {
        val manager = GlobalContext.get().get<PrireNixManager>()
        runBlocking { ThemesLoadTask(manager, clips, null).invoke(this) }
        return manager
    }

    /** A cut that runs over a whole clip takes it whole: one cut of 9 s over three clips of 4 s. */
    @Test
    fun aCutOverAWholeClipTakesItWhole() {
        licensed()
        markOnline(startBehindTheLicence())
        archive("over" to """{"template":"over","track":{"name":"dawn","start":0},"segments":[9]}""")
        ZalvazaService.catalogue(mapOf("dawn" to "Dawn"), javaClass.getResourceAsStream("/app/audio/track.mp3")!!.readBytes())
        val clips = (1..3).map { clip("/clip$it.mp4", 4000) }
        val theme = loadThemes(clips).visibleThemes.single()
        assertEquals(listOf(Triple(clips[0].sourceUri, 0L, 4000L), Triple(clips[1].sourceUri, 0L, 4000L), Triple(clips[2].sourceUri, 0L, 1000L)),
            theme.videos.map { Triple(it.sourceUri, it.playFromMs, it.playToMs) })
    }

    /**
     * The load's failures: an archive that its server can't give ends it with the server's answer; an archive whose
     * templates don't fit the clips (here one clip of 4 s, three cuts of 2 s) is extracted, and no theme loads.
     */
    @Test
    fun themesLoadFailsWithoutAnArchiveOrAFittingTemplate() {
        markOnline(Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get())
        GlobalContext.get().get<AutoCutManager>().archiveUrl = archiveAddress
        var manager = loadThemes()
        assertEquals(LoadStep.LOAD_THEMES, manager.state.value.error)
        assertEquals("HTTP 404 Not Found", manager.state.value.errorMessage)

        archive("slow" to """{"template":"slow","track":{"name":"sunny","start":0},"segments":[2,2,2]}""")
        manager = loadThemes()
        assertEquals(LoadStep.LOAD_THEMES, manager.state.value.error)
        assertEquals("No available PrireNix themes!", manager.state.value.errorMessage)
        val autocutDir = GlobalContext.get().get<AutoCutManager>().autocutDir
        assertTrue(File(autocutDir, "templates/slow.json").isFile)
        assertFalse(File(autocutDir, "temp.zip").exists())
    }
}
