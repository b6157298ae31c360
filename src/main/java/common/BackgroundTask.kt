package common

import android.net.Uri
import app.media.model.VideoMedia
import app.thumbnail.ThumbnailCreator
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The images editor's slideshow step for one picture (SharedSuspendLambda kind 7 runs it on the repository's IO
 * dispatcher, with kind 7): the repository writes the picture's slideshow video, of the editor's
 * slideshow duration, into a new file, and the video comes back as a VideoMedia on that file; null
 * when no video was written (a picture whose bounds can't be read).
 */
class BackgroundTask(
    private val repository: ThumbnailCreator,
    private val uri: Uri,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    val kind: Int,
) : suspend (CoroutineScope) -> VideoMedia? {

    override suspend fun invoke(scope: CoroutineScope): VideoMedia? {
        val file = File.createTempFile("slideshow", ".mp4", repository.context.cacheDir)
        repository.createThumbnail(uri, file)
        if (file.length() == 0L) {
            file.delete()
            return null
        }
        return VideoMedia(Uri.fromFile(file), file.name, "", repository.params.slideShowSourceVideoDurationMs, null)
    }
}
