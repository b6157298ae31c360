package gallerycache

import android.content.Context
import app.audio2.CropMode
import app.gallery3.Album
import app.gallery3.ImageGalleryResource
import app.gallery3.MediaStoreQuery
import app.gallery3.SourceResolver

/**
 * The photo editor gallery's source of images: the device's image albums and images from
 * MediaStore. Every call queries anew, so it belongs on a background thread.
 */
class RequestQueue(private val context: Context, resolver: SourceResolver) {
    private val query = MediaStoreQuery(resolver)

    /** Image albums, the "all" album first under [allMediaTitle]. */
    fun loadAlbums(allMediaTitle: String): List<Album> =
        query.queryAlbums(context, allMediaTitle, listOf(CropMode.Image)) as List<Album>

    /** Every image that still exists, newest first. */
    fun loadImages(): List<ImageGalleryResource> =
        query.queryValidVideos(context) as List<ImageGalleryResource>
}
