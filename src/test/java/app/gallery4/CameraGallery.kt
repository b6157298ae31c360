package app.gallery4

import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.audio2.DurationCache
import app.gallery3.MediaSource2
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.withAvcDecoder
import com.fenriro.sdk.ve.media.FFmpegMediaExtractor
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The device's gallery for the gallery, trimmer, slideshow, AI clipping and template jobs: free space, an AVC decoder, and
 * MediaStore (TestMediaStore) holding the test's 64x48 one-second clips (tiny.mp4, or another clip of the given length)
 * and 80x60 photos (photo.jpg) under the names given.
 */
class TestGallery(private val activity: VideoCreationActivity) {
    private val store = Robolectric.setupContentProvider(TestMediaStore::class.java, "media")

    init {
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000)
        withAvcDecoder()
        // The store's rows are numbered anew: the process's durations of content uris, which an earlier test's rows
        // left under the same uris, are forgotten, as in a new process.
        DurationCache.durationCache.entries.evictAll()
    }

    private fun add(name: String, resource: String, video: Boolean, durationMs: Long = 1000L): Uri =
        add(name, TestGallery::class.java.getResourceAsStream(resource)!!.readBytes(), video, durationMs)

    private fun add(name: String, bytes: ByteArray, video: Boolean, durationMs: Long = 1000L): Uri {
        val file = File(activity.filesDir, name).apply { writeBytes(bytes) }
        val row = store.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply {
            put("_display_name", name); put("title", name); put("bucket_display_name", "Camera")
            put("date_added", 1000L + file.name.hashCode() % 100); put("orientation", 0)
            put("media_type", if (video) 3 else 1); put("mime_type", if (video) "video/mp4" else "image/jpeg")
            put("duration", if (video) durationMs else 0L); put("width", if (video) 64 else 80); put("height", if (video) 48 else 60)
            put("_data", file.path)
        })
        val base = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return ContentUris.withAppendedId(base, ContentUris.parseId(row))
    }

    /**
     * A clip; the import reads its length with the device's MediaExtractor, which Robolectric answers only for a
     * registered source: it is given the clip's video track as the native video library's extractor reads it.
     */
    fun clip(name: String, resource: String = "tiny.mp4", durationMs: Long = 1000L): Uri = add(name, resource, true, durationMs).also { uri ->
        val format = FFmpegMediaExtractor.open(activity, uri, true)!!.run { trackFormat.also { release() } }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(activity, uri, null), format, ByteArray(0))
    }

    fun photo(name: String): Uri = add(name, "photo.jpg", false)

    /** A damaged clip: bytes that no decoder reads, listed as a video. */
    fun broken(name: String): Uri = add(name, ByteArray(256) { it.toByte() }, true)
}

/** The camera's gallery button, once the click throttle's interval has passed: the gallery's pages open. */
fun VideoCreationActivity.openCameraGallery(): GalleryPagerFragment {
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    findViewById<View>(R.id.cameraOverlayGalleryBtn).performClick()
    idleUntil { supportFragmentManager.findFragmentByTag("GalleryPagerFragment")?.isResumed == true }
    return supportFragmentManager.findFragmentByTag("GalleryPagerFragment") as GalleryPagerFragment
}

/** The page of [filter] (its tab shown first), once its rows show their items validated (off the main thread). */
fun GalleryPagerFragment.page(filter: GalleryFilter): GalleryFragment {
    fun shown() = galleryFragments.firstOrNull { it.args.galleryMediaType == filter }
    val pages = requireView().findViewById<ViewPager2>(R.id.galleryViewPager)
    for (tab in 0 until pages.adapter!!.itemCount) {
        if (idleUntil { galleryFragments.isNotEmpty() } && shown() != null) break
        pages.currentItem = tab + 1
    }
    idleUntil { shown()?.galleryAdapter?.currentList?.let { it.isNotEmpty() && it.all { item -> item.format != null } } == true }
    return shown()!!
}

/** The page's row of [uri], scrolled to and laid out with its validated item (the one that a press reads). */
fun GalleryFragment.row(uri: Uri): View {
    val position = galleryAdapter.currentList.indexOfFirst { it.sourceUri == uri }
    binding.recycler.scrollToPosition(position)
    fun holder() = binding.recycler.findViewHolderForAdapterPosition(position) as GalleryItemViewHolder?
    idleUntil { holder()?.item?.format != null }
    return holder()!!.itemView
}

/** A long press on the page's row of [uri], which picks its item. */
fun GalleryFragment.pick(uri: Uri): MediaSource2 {
    row(uri).performLongClick()
    ShadowLooper.idleMainLooper()
    return galleryAdapter.currentList.first { it.sourceUri == uri }
}

/** The next button; the screen that it leads to opens under [tag]. */
fun GalleryPagerFragment.next(activity: VideoCreationActivity, tag: String) = activity.press(binding.nextButton, tag)

/** A tap on [button]; the screen that it leads to opens under [tag]. */
fun VideoCreationActivity.press(button: View, tag: String) {
    button.performClick()
    idleUntil { supportFragmentManager.findFragmentByTag(tag)?.isResumed == true }
}
