/*
 * Downloads a template audio track and wraps it as TrackData with a random UUID, an empty title
 * and cover, and the measured duration; a failed download is logged and yields null.
 */
package app.injection

import android.net.Uri
import android.util.Log
import app.browser.DataSuccess
import app.browser.FailureResult
import app.gallery3.TrackData
import app.media.metadata.MusicDataExtractor
import java.util.UUID

class TemplateTrackLoader(
    private val downloader: AudioDownloader,
    private val durationReader: MusicDataExtractor
) {
    suspend fun loadTemplateTrack(url: Uri): TrackData? {
        return when (val apiResponse = downloader.fetchUrl(url, "template_track")) {
            is DataSuccess -> {
                // A success that carries Uri.EMPTY also returns null, before any duration is read
                // from it.
                val uri = apiResponse.data.takeIf { it != Uri.EMPTY } ?: return null
                val duration = durationReader.getDuration(uri)
                TrackData(id = UUID.randomUUID(), coverUrl = "", localUri = uri, title = "", toMs = duration)
            }

            is FailureResult -> {
                Log.w("ABV2TemplateTrack", "Cannot download audio track = $url")
                null
            }
        }
    }
}
