package app.gallery4

import app.egl.HostBitmapFactory
import app.egl.HostEGL14
import app.egl.HostEGLExt
import app.egl.HostMediaCodec
import app.egl.HostMediaMuxer
import app.egl.HostOs
import app.effects7.VideoSourceType
import app.gallery3.ValidationResult
import app.handlers.ImportSuccess
import app.ui.AppUi
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import trimmer.VideoTrimmerFragment

/**
 * The gallery job from the program's start: the camera's gallery button, the media permissions granted, opens the
 * gallery's pages, which list the device's clip and photo from MediaStore with their sizes and types; the picks are
 * imported (the photo as its slideshow clip) and open in the trimmer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostEGL14::class, HostEGLExt::class, HostMediaCodec::class, HostMediaMuxer::class, HostOs::class, HostBitmapFactory::class])
class GalleryPagerFragmentTest {
    @After
    fun forget() = forgetLicence()

    @Test
    fun cameraGalleryImportsAClipAndAPhotoWithTheirSizesAndTypes() {
        licensed()
        val activity = startBehindTheLicence(*AppUi.mediaPermissions)
        val gallery = TestGallery(activity)
        val clip = gallery.clip("clip.mp4")
        val photo = gallery.photo("photo.jpg")
        val pager = activity.openCameraGallery()

        // Each page lists its own kind of media, validated, with its size.
        val clipItem = pager.page(GalleryFilter.VIDEO).pick(clip)
        val photoItem = pager.page(GalleryFilter.IMAGE).pick(photo)
        assertEquals(listOf(clip, photo), pager.viewModel.sourceUris)
        assertEquals(listOf(64, 48, true, ValidationResult.VALID_FILE), listOf(clipItem.width, clipItem.height, clipItem.isVideo, clipItem.format))
        assertEquals(listOf(80, 60, false, ValidationResult.VALID_FILE), listOf(photoItem.width, photoItem.height, photoItem.isVideo, photoItem.format))

        // Next imports them: the clip as it is, the photo as its three-second slideshow clip; the trimmer opens on both.
        pager.next(activity, "VideoTrimmerFragment")
        val imported = (activity.viewModel.sessionEvents.value!!.value as ImportSuccess).ranges.ranges
        assertEquals(listOf(clip to 1000L, photo to 3000L), imported.map { (it.imageSourceUri ?: it.sourceUri) to it.durationMs })
        assertEquals(listOf(VideoSourceType.GALLERY, VideoSourceType.SLIDESHOW), imported.map { it.type })
        val trimmer = activity.supportFragmentManager.findFragmentByTag("VideoTrimmerFragment") as VideoTrimmerFragment
        assertEquals(imported.map { it.mediaId }, trimmer.viewModel.clips().map { it.mediaId })
    }
}
