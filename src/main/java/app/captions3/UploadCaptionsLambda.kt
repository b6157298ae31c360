/*
 * Runs the processor's two captions jobs on the IO dispatcher: mode 0 is the progress animation's
 * poll ticker, launched by requestTranscribe, and mode 1 is the upload task, launched by
 * uploadAudio.
 */
package app.captions3

import android.util.Log

import app.audio.PollTickerLambda
import app.captions.CaptionsSuspendTask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "CaptionsProcessor"

internal class UploadCaptionsLambda(
    val mode: Int,
    val processor: CaptionsProcessor,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Any mode other than 0 takes the upload branch, not only 1.
        when (mode) {
            0 -> {
                withContext(Dispatchers.IO, PollTickerLambda(processor))
            }
            else -> {
                // uploadAudio sets selectedLanguage before it launches this mode.
                Log.d(TAG, "Handle upload captions by language = ${processor.selectedLanguage}")

                withContext(Dispatchers.IO, CaptionsSuspendTask(processor, null) as suspend CoroutineScope.() -> Any?)
            }
        }
    }
}
