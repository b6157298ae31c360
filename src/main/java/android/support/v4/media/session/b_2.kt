package android.support.v4.media.session

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import app.sqlite.SqlStatement

/**
 * The app's uri and statement helpers that the shrinker moved here, under the names their callers
 * use: the file path of a media uri (w), its file name (A), whether a uri is missing or empty (E),
 * and the index of a statement's column by name (e, or t which throws when there is none).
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

    /** The index of the named column of the statement's rows (or of its backticked name), or -1. */
    @JvmStatic
    fun e(statement: SqlStatement, name: String): Int {
        for (quoted in listOf(name, "`$name`")) {
            for (i in 0 until statement.columnCount) {
                if (quoted == statement.getColumnName(i)) return i
            }
        }
        return -1
    }

    /** The index of the named column, as e; a column that the rows lack is an error. */
    @JvmStatic
    fun t(statement: SqlStatement, name: String): Int {
        val index = e(statement, name)
        if (index >= 0) return index
        val available = (0 until statement.columnCount).joinToString { statement.getColumnName(it) }
        throw IllegalArgumentException("Column '$name' does not exist. Available columns: [$available]")
    }
}
