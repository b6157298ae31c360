package app.thumbnail

import app.editor6.VideoEditorFragment
import app.editor9.EditorArgs
import app.effects7.VideoSourceType
import app.egl.HostBitmapFactory
import app.egl.HostEGL14
import app.egl.HostEGLExt
import app.egl.HostMediaCodec
import app.egl.HostMediaMuxer
import app.egl.HostOs
import app.gallery4.GalleryFilter
import app.gallery4.TestGallery
import app.gallery4.next
import app.gallery4.openCameraGallery
import app.gallery4.page
import app.gallery4.pick
import app.ui.AppUi
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trimmer.VideoTrimmerFragment
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The slideshow job from the program's start: two photos picked in the camera's gallery are each made into a
 * slideshow clip of the editor's slideshow length (ThumbnailCreator: the photo's bounds and EXIF read, its frames
 * drawn and encoded into the clip), which the trimmer hands on to the editor.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostEGL14::class, HostEGLExt::class, HostMediaCodec::class, HostMediaMuxer::class, HostOs::class, HostBitmapFactory::class])
class ThumbnailCreatorTest {
    @After
    fun forget() = forgetLicence()

    @Test
    fun photosBecomeSlideshowClipsInTheEditor() {
        licensed()
        val activity = startBehindTheLicence(*AppUi.mediaPermissions)
        val gallery = TestGallery(activity)
        val photos = listOf(gallery.photo("one.jpg"), gallery.photo("two.jpg"))
        val pager = activity.openCameraGallery()
        pager.page(GalleryFilter.IMAGE).run { photos.forEach { pick(it) } }
        pager.next(activity, "VideoTrimmerFragment")

        val trimmer = activity.supportFragmentManager.findFragmentByTag("VideoTrimmerFragment") as VideoTrimmerFragment
        val clips = trimmer.viewModel.clips()
        assertEquals(photos.map { it to VideoSourceType.SLIDESHOW }, clips.map { it.imageSourceUri to it.type })
        // Each clip is a video written for its photo, three seconds long.
        clips.forEach { assertTrue(File(it.sourceUri.path!!).length() > 0) }
        assertEquals(listOf(3000L, 3000L), clips.map { it.durationMs })

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        trimmer.binding.trimmerDone.performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment")?.isResumed == true })
        val editor = activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment") as VideoEditorFragment
        val ranges = editor.requireArguments().getParcelable<EditorArgs>("EXTRA_EDITOR_ARGS")!!.videoRanges.ranges
        assertEquals(clips.map { it.sourceUri }, ranges.map { it.sourceUri })
    }
}
