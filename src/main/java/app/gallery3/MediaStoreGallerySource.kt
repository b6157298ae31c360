/*
 * Reads the device's MediaStore to find the newest video or image and to turn a content URI into a
 * gallery resource. getUri queries the external files table newest-first, first for videos and
 * then for images, passing each cursor to MediaStoreQuery. resolve looks up the URI's MIME type
 * and queries it with the matching video or image projection. It converts the first row through
 * the companion's Cursor.toResource and falls back to EmptyMedia. The companion also holds the
 * shared projections and table URIs.
 */
package app.gallery3

import android.content.ContentResolver
import android.content.Context
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.BaseColumns._ID
import android.provider.MediaStore
import android.provider.MediaStore.MediaColumns.DATE_ADDED
import app.camera.ar.PipHelper
import app.audio2.CropMode
import app.media.MediaType
import app.media.model.EmptyMedia
import app.media.model.GalleryResource
import app.media.model.PictureMedia
import app.media.model.UriResolver
import app.media.model.VideoMedia

/**
 * @param context - Context to obtain ContentResolver.
 * */
internal open class MediaStoreGallerySource(private val context: Context, private val timestamp: Long, resolver: SourceResolver) : MediaStoreGateway,
    UriSource, UriResolver {

    private var cachedItems: List<GalleryResource> = listOf()

    /** The shortest video (ms) that the media queries select (the DI's minVideoSourceDuration), as MediaRepository reads it. */
    @JvmField
    protected val videoFilter: Long = timestamp

    override fun reset() {
        cachedItems = listOf()
    }

    private val mediaQuery: MediaStoreQuery = MediaStoreQuery(resolver)

    final override fun getUri(): Uri? {
        val videoCursor = context.contentResolver.query(
            filesUri,
            fileProjection,
            MediaStoreQuery.buildSelection(listOf(CropMode.Video)),
            null,
            "$DATE_ADDED DESC"
        )
        // The image query runs only when the video cursor gives no valid URI, so a video of any
        // age wins over a newer image.
        return mediaQuery.findFirstValidUri(videoCursor) ?: mediaQuery.findFirstValidUri(
            context.contentResolver.query(
                filesUri,
                fileProjection,
                MediaStoreQuery.buildSelection(listOf(CropMode.Image)),
                null,
                "$DATE_ADDED DESC"
            )
        )
    }

    final override fun resolve(uri: Uri): GalleryResource {
        // Non-content URIs, such as file ones, fail with IllegalArgumentException before any query
        // runs.
        require(uri.scheme == ContentResolver.SCHEME_CONTENT) { "Wrong uri scheme passed to convert into SimpleGalleryResource" }
        val type = context.contentResolver.getType(uri)
        // A null MIME type is passed on as an empty string.
        val mediaType = PipHelper.getMediaTypeFromMime(type.orEmpty())
        val columns = when (mediaType) {
            MediaType.VIDEO -> videoProjection
            MediaType.IMAGE -> imageProjection
            else -> arrayOf()
        }

        val cursor = context.contentResolver.query(uri, columns, null, null, null)

        // use closes the cursor; a null cursor or an empty result both give EmptyMedia.
        val resource = cursor?.use {
            if (it.moveToFirst()) it.toResource() else null
        } ?: EmptyMedia()
        return resource
    }

    companion object {
        /**
         * Selects just _ID and DATE_ADDED for getUri's newest-first queries.
         */
        @JvmField
        val fileProjection = arrayOf(_ID, DATE_ADDED)

        val videoProjection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DURATION
        )

        val imageProjection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        )

        @JvmField val imageDetailProjection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.ORIENTATION
        )

        @JvmField
        val filesUri: Uri = MediaStore.Files.getContentUri("external")

        @JvmField
        val videoUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        @JvmField
        val imageUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        /** The files table that gallery2's MediaRepository queries for its video and image rows (filesUri). */
        @JvmField
        val QUERY_URI: Uri = filesUri

        /** The table of MediaRepository.toMediaItem's rows, which are videos (videoUri). */
        @JvmField
        val ITEM_URI: Uri = videoUri

        /** The projection that the DI's source definition reads before it creates the source (fileProjection). */
        @JvmField
        val PROJECTION = fileProjection

        /**
         * Chooses video or image from the row's MIME type, and a null MIME or any other type gives
         * EmptyMedia. The resource URI is rebuilt from the row's _ID on the video or image table,
         * not taken from the queried URI.
         */
        private fun Cursor.toResource(): GalleryResource {
            val mimeIndex: Int = getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
            val mime = getString(mimeIndex)
            val type: MediaType =
                mime?.let { PipHelper.getMediaTypeFromMime(mime) }
                    ?: return EmptyMedia()
            return when (type) {
                MediaType.VIDEO -> {
                    val id = getLong(getColumnIndex(MediaStore.MediaColumns._ID))

                    val uri = ContentUris.withAppendedId(videoUri, id)

                    val bucketIndex: Int = getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)

                    val category: String? = if (isNull(bucketIndex)) null else getString(bucketIndex)

                    val nameIndex: Int = getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)

                    // A null display name falls back to the URI's last segment, which is the id.
                    // For example, id 42 with no name gives the key "42-42", while a name of
                    // clip.mp4 gives "42-clip.mp4".
                    val title: String? = (if (isNull(nameIndex)) null else getString(nameIndex)) ?: uri.lastPathSegment

                    val durationIndex = getColumnIndex(MediaStore.Video.VideoColumns.DURATION)

                    val durationPram = if (isNull(durationIndex)) null else getString(durationIndex)

                    // Duration is read as a string and parsed, and a null or non-numeric value
                    // gives 0.
                    val duration = durationPram?.toLongOrNull() ?: 0

                    VideoMedia(uri, "$id-$title", category.orEmpty(), duration, null)
                }

                MediaType.IMAGE -> {
                    val identifier = getLong(getColumnIndex(MediaStore.MediaColumns._ID))

                    val uri = ContentUris.withAppendedId(imageUri, identifier)

                    val bucketIndex: Int = getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)

                    // A null bucket name becomes an empty category.
                    val category: String? = if (isNull(bucketIndex)) null else getString(bucketIndex)

                    val nameIndex: Int = getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)

                    val title: String? = (if (isNull(nameIndex)) null else getString(nameIndex)) ?: uri.lastPathSegment

                    PictureMedia(uri, "$identifier-$title", category.orEmpty(), null)
                }

                else -> EmptyMedia()
            }
        }
    }
}
