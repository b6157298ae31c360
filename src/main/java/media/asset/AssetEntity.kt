/*
 * Holds the fields of one media store item, works out the folder it sits in, builds its content
 * URI and gives it value equality. The directory is fixed at construction from the storage mode,
 * and buildUri picks a collection from the numeric type. equals, hashCode and toString cover the
 * same thirteen constructor fields and leave out the derived directory.
 */
package media.asset

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import app.gallery2.StorageCompat
import java.io.File

/**
 * An Asset is a resource of an image / video / file / audio item from the media store
 */
class AssetEntity(
    val id: Long,
    val path: String,
    val duration: Long,
    val createDt: Long,
    val width: Int,
    val height: Int,
    val type: Int,
    val displayName: String,
    val modifiedDate: Long,
    val orientation: Int,
    val isFavorite: Boolean,
    val androidQRelativePath: String?,
    val mimeType: String,
) {

    // Relative path on scoped storage, parent folder of the file otherwise
    val directory: String? = when {
        // On scoped storage the store's relative path is used, which may be null. Otherwise the
        // parent of path is used, which is null when path has no parent folder.
        StorageCompat.isScopedStorage -> androidQRelativePath
        else -> File(path).parent
    }

    fun buildUri(): Uri {
        // Types 1, 2 and 3 map to the images, video and audio collections. Any other value falls
        // back to StorageCompat.externalUri().
        val uri = when (type) {
            1 -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            2 -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            3 -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> StorageCompat.externalUri()
        }

        // The id is appended as the last path segment, so id 42 gives the collection URI followed
        // by /42.
        return ContentUris.withAppendedId(uri, id)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssetEntity) return false
        return id == other.id && path == other.path && duration == other.duration &&
            createDt == other.createDt && width == other.width && height == other.height &&
            type == other.type && displayName == other.displayName &&
            modifiedDate == other.modifiedDate && orientation == other.orientation &&
            isFavorite == other.isFavorite && androidQRelativePath == other.androidQRelativePath &&
            mimeType == other.mimeType
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + createDt.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + type
        result = 31 * result + displayName.hashCode()
        result = 31 * result + modifiedDate.hashCode()
        result = 31 * result + orientation
        result = 31 * result + isFavorite.hashCode()
        // lat and lng are always null and contribute 0
        result = 31 * 31 * 31 * result
        result += androidQRelativePath?.hashCode() ?: 0
        result = 31 * result + mimeType.hashCode()
        return result
    }

    override fun toString(): String =
        "AssetEntity(id=$id, path=$path, duration=$duration, createDt=$createDt, width=$width, " +
            "height=$height, type=$type, displayName=$displayName, modifiedDate=$modifiedDate, " +
            "orientation=$orientation, isFavorite=$isFavorite, lat=null, lng=null, " +
            "androidQRelativePath=$androidQRelativePath, mimeType=$mimeType)"
}
