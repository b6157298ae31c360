/*
 * Downloads a remote audio file into the session's audio directory and returns the written File.
 * The constructor used decides which service performs the GET: kind records that choice, and
 * fetchUrl casts source back to the matching type. The network call and the copy both run on
 * Dispatchers.IO.
 */
package app.captions

import android.net.Uri

import app.zalvaza.NetworkComponents
import app.browser.ErrorStateMapper
import app.browser.RemoteFileFetcher
import drafts.DraftsManager

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// kind 0 downloads through a ServiceHolder, kind 1 through NetworkComponents
class TrackDownloader private constructor(
    private val kind: Int,
    private val source: Any,
    private val fileProvider: DraftsManager,
    private val store: ErrorStateMapper,
) : RemoteFileFetcher {
    constructor(
        source: ServiceHolder,
        fileProvider: DraftsManager,
        store: ErrorStateMapper,
    ) : this(0, source, fileProvider, store)

    constructor(
        source: NetworkComponents,
        fileProvider: DraftsManager,
        store: ErrorStateMapper,
    ) : this(1, source, fileProvider, store)

    override suspend fun fetchUrl(uri: Uri, fileName: String): Any? {
        return when (kind) {
            0 -> {
                // The extension is the text after the last dot of the last path segment, e.g.
                // ".../song.wav" gives "wav". With no dot the whole segment is used, and with no
                // segment ext is null, which produces a name ending in ".null".
                val ext = uri.lastPathSegment?.substringAfterLast('.')
                val file =
                    File(fileProvider.getSessionDirs().audioDir, "$fileName.$ext")
                withContext(Dispatchers.IO) {
                    val body = (source as ServiceHolder).getService().downloadFile(uri.toString())
                    // use closes both streams even if copying throws, and the output stream
                    // replaces any existing file of the same name.
                    body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                    file
                }
            }
            else -> {
                // This branch always names the file ".mp3", whatever the URL says.
                val file = File(fileProvider.getSessionDirs().audioDir, "$fileName.mp3")
                withContext(Dispatchers.IO) {
                    val body = (source as NetworkComponents).getService().downloadFile(uri.toString())
                    body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                    file
                }
            }
        }
    }
}
