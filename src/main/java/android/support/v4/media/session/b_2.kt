package android.support.v4.media.session

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns

/**
 * The app's uri helpers that the shrinker moved here, under the names their callers
 * use: the file path of a media uri (w), its file name (A), and whether a uri is missing or empty (E).
 */
object b_2 {

    /**
     * The file system path of a file uri, or of a content uri that the media store backs; null
     * when the uri names no file.
     */
    @JvmStatic
    fun w(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == "file") {
            return uri.path
        }
        return context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getString(0) else null
            }
    }

    /**
     * The uri's display name without its extension, e.g. "clip" for clip.mp4; the last path
     * segment when the resolver has no name.
     */
    @JvmStatic
    fun A(context: Context, uri: Uri): String {
        val name = if (uri.scheme == "content") {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getString(0) else null
                }
        } else {
            null
        } ?: uri.lastPathSegment ?: "audio"
        return name.substringBeforeLast('.')
    }

    /** Whether there is no uri, or only the empty one. */
    @JvmStatic
    fun E(uri: Uri?): Boolean = uri == null || uri == Uri.EMPTY
}
