package app.files

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import kotlinx.coroutines.delay
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.BufferedInputStream
import java.io.InputStream
import java.util.Locale
import java.util.concurrent.TimeoutException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object FileUtils {
    private const val CORE_TAG = "CoreFileExt"

    /**
     * Creates a new [JSONObject] from the a [file] or returns an empty object if the [file] does not exist or the
     * file content could not be parsed into a [JSONObject]
     * @param [file] The file to read from
     * @return The [JSONObject] read from the [file] or a new instance
     * */
    @JvmStatic
    fun readJsonObject(file: File): JSONObject =
        try {
            // An empty file is treated like a missing one, so it yields an empty object without
            // logging a warning. Only JSONException is caught; I/O errors from readText still
            // propagate.
            if (file.exists() && file.length() > 0)
                JSONObject(file.readText())
            else JSONObject()
        } catch (e: JSONException) {
            Log.w(CORE_TAG, "convertToJsonObject", e)
            JSONObject()
        }

    /**
     * Only the content-resolver branch of getMimeType applies these aliases. Types found by
     * extension are returned as MimeTypeMap gives them.
     */
    @JvmField
    val mimeTypeAliases = mapOf(
        "image/jpg" to "image/jpeg"
    )

    fun getMimeType(context: Context, uri: Uri): String? {
        return if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val type = context.contentResolver.getType(uri) ?: return null
            return mimeTypeAliases[type] ?: type
        } else {
            // Without a dot, substringAfterLast returns the whole URI string, and the lookup then
            // usually finds nothing. Locale.ROOT keeps lowercasing independent of the device
            // locale.
            val extension = uri.toString().substringAfterLast(".")
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(Locale.ROOT))
        }
    }

    /**
     * Both streams are closed even on failure. An existing file at path is overwritten.
     */
    fun copyStreamToFile(stream: InputStream, path: String) {
        stream.use { input ->
            File(path).outputStream().use { output ->
                input.copyTo(output)
            }
        }
    }

    fun unzipFile(file: File) {
        val buffer = ByteArray(1024)
        // Entries are extracted next to the archive. When the file has no parent, its own path is
        // used as the target.
        val output = File(if (file.parent == null) file.path else file.parent).canonicalPath

        ZipInputStream(BufferedInputStream(FileInputStream(file))).use { zipStream ->
            var entry: ZipEntry? = zipStream.nextEntry
            while (entry != null) {
                val path = output + "/" + entry.name
                val entryFile = File(path)
                // Skip entries that would end up outside of the target directory
                if (!entryFile.canonicalPath.startsWith(output + File.separator)) {
                    entry = zipStream.nextEntry
                    continue
                }
                if (entry.isDirectory) {
                    // Case a directory exists, remove it and all its contents
                    // and prepare for insert
                    if (entryFile.exists()) entryFile.deleteRecursively()
                    entryFile.mkdirs()
                } else {
                    val parentFile = entryFile.parent?.let { File(it) }
                    if (parentFile?.exists() == false) parentFile.mkdirs()
                    // Extract the file
                    FileOutputStream(path).use { out ->
                        while (true) {
                            // read stops at the end of the current entry with -1, not at the end
                            // of the archive.
                            val read = zipStream.read(buffer) // => Count read
                            if (read == -1) break
                            out.write(buffer, 0, read)
                        }
                    }
                    zipStream.closeEntry()
                }
                entry = zipStream.nextEntry
            }
        }
        File(output + "/" + file.nameWithoutExtension)
    }

    
    /**
     * Waits until the given [file] is fully written or [timeoutMillis] is approached.
     * Throws a [FileNotFoundException] if the file is empty or does not exist and a
     * [TimeoutException] if it is still not finished.
     * This is a best effort function which may be used to check if read/write operations
     * are finished.
     * @param [file] File to await.
     * @param [timeoutMillis] Timeout in milliseconds before the call returns.
     * Must be higher than 1000 milliseconds.
     * @throws [FileNotFoundException]
     * @throws [TimeoutException]
     * */
    
    suspend fun awaitFileStable(file: File, timeoutMillis: Int) {
        require(timeoutMillis > 1000)
        val checkPeriodMillis = 1000L
        // The start value can never equal a real length, so at least one one-second wait always
        // happens before success.
        var lastSize = Long.MIN_VALUE
        // With 5000 ms the loop reads the length 5 times, with at most 5 one-second waits between
        // them.
        var maxAttempts = timeoutMillis / checkPeriodMillis.toInt()
        do {
            val length = file.length()
            Log.d(CORE_TAG, "Wait for file = " +
                    "${file.absolutePath}, maxAttempts = $maxAttempts, " +
                    "current = $lastSize, updated = $length, " +
                    "lastModified = ${file.lastModified()}")
            // Stable means the same length on two reads one period apart. A missing file reads as
            // length 0, so it ends as FileNotFoundException.
            if(lastSize == length) {
                if(lastSize <= 0) throw FileNotFoundException("File ${file.absolutePath} does not exist!")
                Log.d(CORE_TAG, "Completed = ${file.absolutePath}")
                return
            }
            delay(checkPeriodMillis)
            lastSize = length
        } while (--maxAttempts > 0)
        throw TimeoutException("Timeout! " +
                "File = ${file.absolutePath} should have been completed!")
    }

    /**
     * Waits until the given [file] is fully written or [timeoutMillis] is approached.
     * Unlike [awaitFileStable], this function returns null, if there is an error.
     * @param [file] File to await.
     * @param [timeoutMillis] Timeout in milliseconds before the call returns.
     * @return [file] if the file is fully written until the timeout is reached or `null` in case of an error
     * */
    suspend fun awaitFileStableSafely(file: File, timeoutMillis: Int): File? {
        try {
            awaitFileStable(file, timeoutMillis)
            return file
        } catch (e: TimeoutException) {
            Log.w(CORE_TAG, "Timeout while waiting for access to file = ${file.absolutePath}", null)
        } catch (e: FileNotFoundException) {
            // Empty or missing file yields null
        }
        return null
    }
}
