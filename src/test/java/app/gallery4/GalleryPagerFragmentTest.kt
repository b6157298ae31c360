package app.gallery4

import android.content.ContentUris
import android.content.ContentValues
import android.provider.MediaStore
import app.effects7.CameraLayoutType
import com.bumptech.glide.c_2
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The gallery job's start: the media picker, opened as GalleryLauncher opens it for the camera's gallery button
 * (videos only), lists the device's video from MediaStore. Picking it waits on its validation, which reads the file
 * with the maker's native video library (not available here).
 */
@RunWith(RobolectricTestRunner::class)
class GalleryPagerFragmentTest {
    @Test
    fun galleryListsTheDevicesVideo() {
        val store = Robolectric.setupContentProvider(TestMediaStore::class.java, "media")
        val row = store.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply {
            put("_display_name", "clip.mp4"); put("title", "clip"); put("bucket_display_name", "Camera")
            put("date_added", 1000L); put("orientation", 0); put("media_type", 3); put("mime_type", "video/mp4")
            put("duration", 4000L); put("width", 320); put("height", 240)
        })
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        val args = GalleryPagerArgs(true, false, false, 10, 1, CameraLayoutType.NORMAL, null)
        c_2.M(activity.supportFragmentManager, GalleryFragmentFactory.newArgumentsFragment(args), "GalleryPagerFragment", R.id.videoCreationFragmentContainer, false)
        ShadowLooper.idleMainLooper()
        val pager = activity.supportFragmentManager.findFragmentByTag("GalleryPagerFragment") as GalleryPagerFragment
        // The albums and the page's items are read from MediaStore off the main thread.
        val deadline = System.currentTimeMillis() + 5000
        while (pager.galleryFragments.firstOrNull()?.galleryViewModel?.items.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        val page = pager.galleryFragments.first()
        val video = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(row))
        assertEquals(listOf(video), page.galleryViewModel.items.map { it.sourceUri })
    }
}
