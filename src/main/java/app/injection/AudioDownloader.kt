/*
 * Downloads a remote audio file into the drafts session's audio directory as a suspend call.
 * fetchUrl suspends the caller and wraps its continuation in a ResultCallback. It passes that
 * callback and the target file to EditorTaskLambda, which is launched on the session's scope. When
 * Koin has no SessionHolder, the call resumes at once with an ApiLicenseWrongApi failure.
 */
package app.injection

import android.net.Uri
import app.audio.EditorTaskLambda
import app.browser.ApiLicenseWrongApi
import app.browser.ApiResponse
import app.browser.FailureResult
import app.browser.RemoteFileFetcher
import app.callback.ResultCallback
import drafts.DraftsManager
import java.io.File
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.component.KoinComponent

class AudioDownloader(
    private val fileStore: DraftsManager
) : RemoteFileFetcher, KoinComponent {
    /**
     * Resolved once, on first use, and stays null if Koin has no SessionHolder binding.
     */
    private val client: SessionHolder? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().getOrNull<SessionHolder>()
    }

    override suspend fun fetchUrl(uri: Uri, fileName: String): ApiResponse<Uri> {
        return suspendCancellableCoroutine { continuation ->
            val session = client
            if (session == null) {
                continuation.resume(FailureResult(ApiLicenseWrongApi()))
            } else {
                val extension = fileStore.getSessionDirs().audioDir
                val callback = ResultCallback(continuation)
                // A fixed .mp3 suffix is appended, so "template_track" is saved as
                // template_track.mp3 in the audio directory.
                val destinationFile = File(extension, "$fileName.mp3")
                session.scope.launch {
                    EditorTaskLambda(session, uri, destinationFile, callback, 7)(this)
                }
            }
            continuation.invokeOnCancellation { }
        }
    }
}
