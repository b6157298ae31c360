package editor2

import androidx.core.view.isVisible
import app.cover.CoverImageFragment
import app.effects7.CameraLayoutType
import app.export.ExportService
import app.export.exportedToTheEnd
import app.gallery4.GalleryFilter
import app.gallery4.GalleryPagerFragment
import app.gallery4.TestGallery
import app.gallery4.next
import app.gallery4.openCameraGallery
import app.gallery4.page
import app.gallery4.pick
import app.gallery4.press
import app.store.TemplateStoreServer
import app.store.TemplatesConfig
import app.store.markOnline
import app.ui.AppUi
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.koinAnewAtTheStart
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Job 26, templates: the camera's gallery opens the templates list, where the store's templates are listed, a tapped one
 * previewed; its edit opens the gallery for as many
 * clips as the template has, the picks fill the template editor at the template's clip durations, and the editor's
 * next prepares the export with the template's music and opens the cover picker, whose done starts the export, run to its
 * end and handed to the host.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class, app.egl.HostMediaExtractor::class, app.egl.HostMediaMuxer::class])
class TemplatesListFragmentTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val store by lazy { TemplateStoreServer(folder.root) }

    @After
    fun end() {
        store.stop()
        forgetLicence()
    }

    @Test
    fun aListedTemplateIsFilledFromTheGalleryEditedAndExported() {
        koinAnewAtTheStart()
        val base = store.start()
        File(folder.root, "trip.mp3").writeBytes(javaClass.getResourceAsStream("/app/audio/track.mp3")!!.readBytes())
        File(folder.root, "response.json").writeText(
            """{"categories":[{"name":"Travel","templates":[{"name":"Trip","duration":3000,"previewUrl":"${base}trip.jpg",""" +
                """"videoUrl":"${base}trip.mp4","audioUrl":"${base}trip.mp3","clips":[1000,2000],"effects":[]}]}]}"""
        )
        licensed()
        val activity = startBehindTheLicence(*AppUi.mediaPermissions)
        markOnline(activity)
        // The program's setting for the store's address, pointed at this machine.
        loadKoinModules(module { single { TemplatesConfig(base, null) } })
        val gallery = TestGallery(activity)
        val clips = listOf(gallery.clip("clip3.mp4", "/prirenix/clip3.mp4", 3000), gallery.clip("clip4.mp4", "/prirenix/clip4.mp4", 4000))
        // The camera's gallery, and its templates entry: the templates list opens over it, with the store's templates.
        val pager = activity.openCameraGallery()
        idleUntil { pager.binding.templatesRecyclerView.findViewHolderForAdapterPosition(0) != null }
        activity.press(pager.binding.templatesRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView, "TemplatesListFragment")
        val list = activity.supportFragmentManager.findFragmentByTag("TemplatesListFragment") as TemplatesListFragment
        assertTrue(idleUntil { (list.viewModel.state.value as UiState).viewCells.isNotEmpty() })
        val cells = (list.viewModel.state.value as UiState).viewCells
        val template = cells.filterIsInstance<Category2>().single().templates.single().item
        assertEquals("Trip" to listOf(1000L, 2000L), template.name to template.clips)

        // A tap on its cell opens the preview; its edit opens the gallery for two clips.
        val category = cells.indexOfFirst { it is Category2 }
        idleUntil { (list.binding.list.findViewHolderForAdapterPosition(category) as ListViewHolder?)?.recyclerView?.findViewHolderForAdapterPosition(0) != null }
        val cell = (list.binding.list.findViewHolderForAdapterPosition(category) as ListViewHolder).recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        activity.press(cell, "TemplatePreviewFragment")
        val preview = activity.supportFragmentManager.findFragmentByTag("TemplatePreviewFragment") as TemplatePreviewFragment
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.press(preview.binding.actionButton, "GalleryPagerFragment")
        val templateGallery = activity.supportFragmentManager.findFragmentByTag("GalleryPagerFragment") as GalleryPagerFragment
        assertEquals(CameraLayoutType.TEMPLATE to 2, templateGallery.args.mode to templateGallery.args.maxItems)

        // The two picks and its next: the template editor opens with the clips at the template's durations, and the
        // template's music.
        val videos = templateGallery.page(GalleryFilter.ALL)
        clips.forEach { videos.pick(it) }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        templateGallery.next(activity, "TemplateEditorFragment")
        val editor = activity.supportFragmentManager.findFragmentByTag("TemplateEditorFragment") as TemplateEditorFragment
        assertEquals(listOf(clips[0] to 1000L, clips[1] to 2000L), editor.viewModel.windowController.effects.map { it.item.sourceUri to it.item.durationMs })
        assertTrue(idleUntil { editor.viewModel.editorSession.stateFlow.value.music.isNotEmpty() })

        // The editor's next (its host's onNextClicked) prepares the export and opens the cover picker.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        editor.binding.badge.primaryStartControl.performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("CoverFragment")?.isResumed == true })
        val export = activity.viewModel.mediaHolder.media!!
        assertEquals(listOf(clips[0] to 1000L, clips[1] to 2000L), export.videoRanges.ranges.map { it.sourceUri to it.durationMs })
        assertEquals("file", export.musicEffects.single().sourceUri.scheme)
        val done = (activity.supportFragmentManager.findFragmentByTag("CoverFragment") as CoverImageFragment).binding!!.doneButton
        idleUntil { done.isEnabled }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        done.performClick()
        assertTrue(idleUntil { shadowOf(activity).peekNextStartedService() != null })
        assertEquals(ExportService::class.java.name, shadowOf(activity).peekNextStartedService().component!!.className)
        // The export runs to its end, and the filled template's video goes to the host.
        assertTrue(File(exportedToTheEnd(activity).videoList.single().sourceUri.path!!).length() > 0)
    }

    /**
     * The device loses its network while a template is previewed: the error shows. The user leaves the app for the home
     * screen and comes back, still offline: the error still shows, the controls stay hidden.
     */
    @Test
    fun aPreviewKeepsItsNetworkErrorWhenTheAppComesBack() {
        koinAnewAtTheStart()
        val base = store.start()
        File(folder.root, "response.json").writeText(
            """{"categories":[{"name":"Travel","templates":[{"name":"Trip","duration":3000,"previewUrl":"${base}trip.jpg",""" +
                """"videoUrl":"${base}trip.mp4","audioUrl":"${base}trip.mp3","clips":[3000],"effects":[]}]}]}"""
        )
        licensed()
        val activity = startBehindTheLicence(*AppUi.mediaPermissions)
        val connectivity = markOnline(activity)
        loadKoinModules(module { single { TemplatesConfig(base, null) } })
        val pager = activity.openCameraGallery()
        idleUntil { pager.binding.templatesRecyclerView.findViewHolderForAdapterPosition(0) != null }
        activity.press(pager.binding.templatesRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView, "TemplatesListFragment")
        val list = activity.supportFragmentManager.findFragmentByTag("TemplatesListFragment") as TemplatesListFragment
        assertTrue(idleUntil { (list.viewModel.state.value as UiState).viewCells.isNotEmpty() })
        val category = (list.viewModel.state.value as UiState).viewCells.indexOfFirst { it is Category2 }
        idleUntil { (list.binding.list.findViewHolderForAdapterPosition(category) as ListViewHolder?)?.recyclerView?.findViewHolderForAdapterPosition(0) != null }
        activity.press((list.binding.list.findViewHolderForAdapterPosition(category) as ListViewHolder).recyclerView.findViewHolderForAdapterPosition(0)!!.itemView, "TemplatePreviewFragment")
        val preview = activity.supportFragmentManager.findFragmentByTag("TemplatePreviewFragment") as TemplatePreviewFragment

        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
        assertTrue(idleUntil { preview.binding.error.isVisible })
        val controller = ReflectionHelpers.getField<ActivityController<*>>(shadowOf(activity), "controller")
        controller.pause().stop().restart().resume()
        assertTrue(idleUntil { preview.isResumed })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(preview.binding.error.isVisible)
        assertFalse(preview.binding.controls.isVisible)
    }
}
