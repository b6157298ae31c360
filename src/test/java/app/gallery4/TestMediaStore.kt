package app.gallery4

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/**
 * The test's MediaStore ("media" authority): one files table, queried as MediaStore answers the gallery's
 * queries (the files, video and image tables, a row by its id), and a row's file opened; an insert is told to the
 * observers of MediaStore's changes.
 */
class TestMediaStore : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE files (_id INTEGER PRIMARY KEY, _display_name TEXT, title TEXT, bucket_display_name TEXT, " +
                "date_added INTEGER, datetaken INTEGER, orientation INTEGER, media_type INTEGER, mime_type TEXT, duration INTEGER, height INTEGER, width INTEGER, _data TEXT)"
        )
        return true
    }

    private fun where(uri: Uri, selection: String?): String {
        val parts = mutableListOf<String>()
        if (!selection.isNullOrEmpty()) parts += "($selection)"
        if ("video" in uri.pathSegments) parts += "media_type = 3"
        if ("images" in uri.pathSegments) parts += "media_type = 1"
        uri.lastPathSegment?.toLongOrNull()?.let { parts += "_id = $it" }
        return parts.joinToString(" AND ")
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        db.query("files", projection, where(uri, selection).ifEmpty { null }, args, null, null, sort)

    override fun getType(uri: Uri): String? =
        query(uri, arrayOf("mime_type"), null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }

    /**
     * A new row, whose change is told to MediaStore's observers as MediaStore tells it; as MediaStore makes a new item,
     * one put into the images or video table is of that type, and one that names no file gets its own.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values).apply {
            if ("images" in uri.pathSegments) put("media_type", 1)
            if ("video" in uri.pathSegments) put("media_type", 3)
            if (!containsKey("_data")) put("_data", File.createTempFile("media", null, context!!.filesDir).path)
        }
        return Uri.withAppendedPath(uri, db.insert("files", null, row).toString()).also { context!!.contentResolver.notifyChange(it, null) }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int =
        db.update("files", values, where(uri, selection), args)

    /** A row's file (its _data path), as MediaStore opens it. */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        query(uri, arrayOf("_data"), null, null, null).use { it.moveToFirst(); ParcelFileDescriptor.open(File(it.getString(0)), ParcelFileDescriptor.parseMode(mode)) }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int = db.delete("files", where(uri, selection), args)
}
