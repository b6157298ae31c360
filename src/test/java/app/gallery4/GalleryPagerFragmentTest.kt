package app.gallery4

import app.egl.HostBitmapFactory
import app.egl.HostEGL14
import app.egl.HostEGLExt
import app.egl.HostMediaCodec
import app.egl.HostMediaMuxer
import app.egl.HostOs
import android.content.ContentUris
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.effects7.VideoSourceType
import app.gallery3.Album
import app.gallery3.MediaSource2
import app.gallery3.ValidationResult
import app.handlers.ImportSuccess
import app.ui.AppUi
import com.circliva.circliva.R
import com.fenriro.sdk.gallery.ui.widget.RadioButtonWithNumber
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import gallery.preview.PreviewFragment
import java.util.concurrent.TimeUnit
import trimmer.VideoTrimmerFragment

/**
 * The gallery job from the program's start: the camera's gallery button, the media permissions granted, opens the
 * gallery's pages, which list the device's clips, photo and damaged clip from MediaStore, each row with its item
 * validated. A long press on a row picks it, in order, into the selected media list, the row showing its check and
 * number; the damaged clip is refused with its message, from its preview's Select too; a tap previews a row, whose
 * preview closes back to it. Next imports the picks (the photo as its slideshow clip), which open in the trimmer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostEGL14::class, HostEGLExt::class, HostMediaCodec::class, HostMediaMuxer::class, HostOs::class, HostBitmapFactory::class])
class GalleryPagerFragmentTest {
    @After
    fun forget() = forgetLicence()

    @Test
    fun cameraGalleryPicksPreviewsRefusesADamagedClipAndImports() {
        licensed()
        val activity = startBehindTheLicence(*AppUi.mediaPermissions)
        val gallery = TestGallery(activity)
        val clips = listOf(gallery.clip("one.mp4"), gallery.clip("two.mp4"))
        val broken = gallery.broken("broken.mp4")
        val photo = gallery.photo("photo.jpg")
        val pager = activity.openCameraGallery()
        // The "all" album's cover is the newest clip that passes the gallery's check, ahead of the photo; a uri of no
        // known type goes to the video check when it names video.
        idleUntil { pager.viewModel.selectedAlbum.value != null }
        assertTrue(ContentUris.parseId((pager.viewModel.selectedAlbum.value as Album).sourceUri) in (clips + broken).map(ContentUris::parseId))
        assertEquals(ValidationResult.VALID_FILE, pager.viewModel.fileSource.resolve(Uri.parse("content://media/external/video/media/99")))

        // The video page's rows, validated: the clips with their size, the damaged clip broken.
        val videos = pager.page(GalleryFilter.VIDEO)
        val clipItem = videos.pick(clips[0])
        videos.pick(clips[1])
        assertEquals(listOf(64, 48, true, ValidationResult.VALID_FILE), listOf(clipItem.width, clipItem.height, clipItem.isVideo, clipItem.format))
        // Each picked row shows its check with its number: once picked.
        val checks = clips.map { videos.row(it).findViewById<RadioButtonWithNumber>(R.id.selectRadioBtn).run { isShown to serialNumber } }
        assertEquals(List(2) { true to activity.getString(R.string.serial_x_pattern, 1) }, checks)
        videos.row(broken).performLongClick()
        ShadowLooper.idleMainLooper()
        fun message() = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
        assertEquals(activity.getString(R.string.err_gallery_broken_file), message())
        // Its preview's Select refuses it alike, once the first message has gone.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertNull(message())
        activity.press(videos.row(broken), "PreviewFragment")
        (activity.supportFragmentManager.findFragmentByTag("PreviewFragment") as PreviewFragment).binding.previewActionBtn.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(activity.getString(R.string.err_gallery_broken_file), message())

        // A tap previews the photo's row; the preview's close takes it away.
        val photos = pager.page(GalleryFilter.IMAGE)
        activity.press(photos.row(photo), "PreviewFragment")
        val preview = activity.supportFragmentManager.findFragmentByTag("PreviewFragment") as PreviewFragment
        assertEquals(photo, preview.previewArgs.uri)
        preview.binding.previewCloseBtn.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNull(activity.supportFragmentManager.findFragmentByTag("PreviewFragment"))
        // Its preview's Select picks it, once however quickly it is tapped again.
        activity.press(photos.row(photo), "PreviewFragment")
        (activity.supportFragmentManager.findFragmentByTag("PreviewFragment") as PreviewFragment).binding.previewActionBtn.run { performClick(); performClick() }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val photoItem = photos.galleryAdapter.currentList.first { it.sourceUri == photo }
        assertEquals(listOf(80, 60, false, ValidationResult.VALID_FILE), listOf(photoItem.width, photoItem.height, photoItem.isVideo, photoItem.format))

        // The picks, in order, in the selected media list.
        assertEquals(clips + photo, pager.viewModel.sourceUris)
        val selected = pager.binding.normalModeRecyclerView
        assertEquals(View.VISIBLE, pager.binding.normalModeContainer.visibility)
        assertEquals(clips + photo, (selected.adapter as SelectedThumbnailAdapter).currentList.map { (it as MediaSource2).sourceUri })

        // Next imports them: the clips as they are, the photo as its three-second slideshow clip; the trimmer opens on them.
        pager.next(activity, "VideoTrimmerFragment")
        val imported = (activity.viewModel.sessionEvents.value!!.value as ImportSuccess).ranges.ranges
        assertEquals(listOf(clips[0] to 1000L, clips[1] to 1000L, photo to 3000L), imported.map { (it.imageSourceUri ?: it.sourceUri) to it.durationMs })
        assertEquals(listOf(VideoSourceType.GALLERY, VideoSourceType.GALLERY, VideoSourceType.SLIDESHOW), imported.map { it.type })
        val trimmer = activity.supportFragmentManager.findFragmentByTag("VideoTrimmerFragment") as VideoTrimmerFragment
        assertEquals(imported.map { it.mediaId }, trimmer.viewModel.clips().map { it.mediaId })
    }
}
