package app.gallery4

import android.content.ContentUris
import android.content.ContentValues
import android.media.MediaFormat
import android.provider.MediaStore
import app.effects7.CameraLayoutType
import app.gallery3.ValidationResult
import com.bumptech.glide.c_2
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaCodecList

/**
 * The gallery job: the media picker, opened as GalleryLauncher opens it for the camera's gallery button (videos
 * only), lists the device's video from MediaStore and validates it (MediaGalleryValidator reads the file with the
 * native video library's extractor); the picked video is selected.
 */
@RunWith(RobolectricTestRunner::class)
class GalleryPagerFragmentTest {
    @Test
    fun galleryPicksTheDevicesVideo() {
        // The device: an AVC decoder, and a one-second 64x48 H.264 clip in its MediaStore.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.avc.decoder").setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setColorFormats(intArrayOf(21))
                .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080).apply { setString("size-range", "16x16-1920x1088") }).build()).build())
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        val file = File(activity.filesDir, "clip.mp4").apply { writeBytes(GalleryPagerFragmentTest::class.java.getResourceAsStream("tiny.mp4")!!.readBytes()) }
        val store = Robolectric.setupContentProvider(TestMediaStore::class.java, "media")
        val row = store.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply {
            put("_display_name", "clip.mp4"); put("title", "clip"); put("bucket_display_name", "Camera")
            put("date_added", 1000L); put("orientation", 0); put("media_type", 3); put("mime_type", "video/mp4")
            put("duration", 1000L); put("width", 64); put("height", 48); put("_data", file.path)
        })
        val args = GalleryPagerArgs(true, false, false, 10, 1, CameraLayoutType.NORMAL, null)
        c_2.M(activity.supportFragmentManager, GalleryFragmentFactory.newArgumentsFragment(args), "GalleryPagerFragment", R.id.videoCreationFragmentContainer, false)
        ShadowLooper.idleMainLooper()
        val pager = activity.supportFragmentManager.findFragmentByTag("GalleryPagerFragment") as GalleryPagerFragment
        // The albums, the page's items and their validation are done off the main thread.
        val deadline = System.currentTimeMillis() + 5000
        while (pager.galleryFragments.firstOrNull()?.galleryViewModel?.resources?.firstOrNull()?.format == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        val page = pager.galleryFragments.first()
        val video = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(row))
        assertEquals(listOf(video), page.galleryViewModel.items.map { it.sourceUri })
        val picked = page.galleryViewModel.resources.first()
        assertEquals(ValidationResult.VALID_FILE, picked.format)

        // The item's click, as its view holder hands it on, selects it.
        page.galleryAdapter.onItemClick(picked)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(video), pager.viewModel.sourceUris)
    }
}
