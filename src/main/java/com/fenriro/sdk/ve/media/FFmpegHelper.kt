/*
 * Turns content URIs into path strings that native code can open. Each call opens a
 * ParcelFileDescriptor and keeps it in a map keyed by its integer fd so it stays open, then
 * returns the saf prefix, the fd, a slash and the display name. Native code closes one descriptor
 * through closeParcelFileDescriptor, and clear closes all that remain. These methods share the
 * object's lock, so map creation, insertion and removal do not interleave.
 */
package com.fenriro.sdk.ve.media

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.util.Log
import android.util.SparseArray
import androidx.annotation.Keep
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Class to get int from android's ContentResolver and pass it to native code.
 * Native code can work with files that stored in ContentResolver using such int.
 * SAF - Storage Access Framework.
 */
@Keep
internal object FFmpegHelper {
    private const val TAG = "FFmpegHelper"
    private const val NBSP = '\u00a0'
    private const val SAF_PREFIX = "saf:"
    /**
     * Null until the first successful open, and null again after clear.
     */
    private var pfdMap: SparseArray<ParcelFileDescriptor>? = null

    @Synchronized
    fun clear() {
        pfdMap?.let { map ->
            for (i in 0 until map.size()) {
                try {
                    map.valueAt(i).close()
                } catch (e: IOException) {
                    Log.w(TAG, "Cannot close descriptor ${map.keyAt(i)}", e)
                }
            }
        }
        pfdMap?.clear()
        pfdMap = null
    }

    // Called from native code once it no longer needs the descriptor
    @Synchronized
    @JvmStatic
    @Throws(IOException::class)
    private fun closeParcelFileDescriptor(fd: Int) {
        // Unknown fds, and calls made after clear, do nothing.
        pfdMap?.let { map ->
            map
                .get(fd)
                ?.let {
                    it.close()
                    map.delete(fd)
                }
        }
    }

    // Repeats the extension at the end of the name when more text follows it after a space
    private fun String.correctFileExtension(): String {
        // Example: "song.mp3 (1)" has its dot at 4 and its space at 8, so ".mp3" is appended,
        // giving "song.mp3 (1).mp3". Names that start with a dot are left unchanged.
        return if (indexOf('.') > 0 &&
            indexOf(' ') > indexOf('.')
        ) {
            this + substring(indexOf('.'), indexOf(' '))
        } else {
            this
        }
    }

    private fun ensurePfdMapCreated() {
        if (pfdMap == null) {
            pfdMap = SparseArray()
        }
    }

    private fun getDisplayName(context: Context, uri: Uri): String {
        return context.contentResolver.query(
            uri, arrayOf(
                OpenableColumns.DISPLAY_NAME
            ), null, null, null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val name = if (cursor.isNull(index)) null else cursor.getString(index)
                // Spaces become non-breaking spaces, so the returned name contains no plain space.
                return@use name?.correctFileExtension()?.replace(' ', NBSP)
            }
            null
        } ?: "unknown"
    }

    @Synchronized
    private fun getSafPath(context: Context, uri: Uri, mode: String): String? {
        // The name is looked up before opening, so every returned path ends in a name, even if
        // that name is "unknown".
        val fileName = getDisplayName(context, uri)
        var pfd: ParcelFileDescriptor?
        try {
            pfd = context.contentResolver.openFileDescriptor(uri, mode)
            if (pfd == null) {
                return null
            }
        } catch (e: FileNotFoundException) {
            Log.w(TAG, "Cannot get saf path, mode = $mode, uri = $uri", e)
            return null
        }
        ensurePfdMapCreated()
        pfdMap?.put(pfd.fd, pfd)
        // Example: fd 57 and the name a.gif give "saf:57/a.gif". The descriptor stays open until
        // native code or clear closes it.
        return SAF_PREFIX + pfd.fd + '/' + fileName
    }

    fun getSafPathForRead(context: Context, uri: Uri): String? = getSafPath(context, uri, "r")

    fun getSafPathForWrite(context: Context, uri: Uri) = getSafPath(context, uri, "w")
}
