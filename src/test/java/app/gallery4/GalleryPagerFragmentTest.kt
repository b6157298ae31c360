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
import android.widget.TextView
import com.fenriro.sdk.ve.media.FFmpegMediaExtractor
import java.io.File
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import trimmer.VideoTrimmerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.handlers.ImportSuccess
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
 * native video library's extractor); the picked video is selected and
 * imported, and the trimmer opens on it, where the licence check stops the job.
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
        // What the licence check's success does (VideoCreationActivity.start): the view model, its import observed.
        activity.viewModel = activity.getViewModel()
        activity.viewModel.sessionEvents.observe(activity, activity.observer)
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

        // The import reads the clip's duration with the device's MediaExtractor, which Robolectric answers only for a
        // registered source: it is given the clip's video track as the native extractor reads it.
        val format = FFmpegMediaExtractor.open(activity, video, true)!!.run { trackFormat.also { release() } }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(activity, video, null), format, file.readBytes())
        // The next button imports the pick: the import reads the clip (ImportSuccess with its one-second range), and the
        // observer opens the trimmer on it, whose screen reports its opening and is refused without a licence.
        pager.requireView().findViewById<TextView>(R.id.galleryNextButtonView).performClick()
        val importDeadline = System.currentTimeMillis() + 10000
        var refusal: Throwable? = null
        while (refusal == null && System.currentTimeMillis() < importDeadline) {
            Thread.sleep(20)
            refusal = runCatching { ShadowLooper.idleMainLooper() }.exceptionOrNull()
        }
        val imported = (activity.viewModel.sessionEvents.value!!.value as ImportSuccess).ranges.ranges
        assertEquals(listOf(video to 1000L), imported.map { it.sourceUri to it.durationMs })
        assertTrue(activity.supportFragmentManager.findFragmentByTag("VideoTrimmerFragment") is VideoTrimmerFragment)
        assertTrue(refusal is IllegalArgumentException && "SDK License is unknown" in refusal.message!!)
    }
}
