package app.garnerex

import android.net.Uri
import app.browser.DataSuccess
import app.browser.FailureResult
import app.browser.RemoteFileFetcher
import app.browser.TracksNotFound
import java.io.File

/**
 * The local library's fetcher (TrackLoader's, as the remote APIs have a downloader): a track of the device's own
 * music is on the device already, so fetching it hands back its uri while its file is there, and TracksNotFound
 * once it is gone.
 */
class UriResolver : RemoteFileFetcher {

    override suspend fun fetchUrl(uri: Uri, path: String): Any? {
        val file = uri.path?.let(::File)
        return if (file != null && file.isFile) DataSuccess(uri) else FailureResult(TracksNotFound())
    }
}
