package app.captions4

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.audio.EditorTaskLambda
import app.speech.CaptionsLanguageSelection
import app.speech.NoSpeechRecognized
import app.speech.SpeechIdle
import app.speech.SpeechInProgress
import app.speech.SpeechStatusChange
import app.speech.Success
import captions.CaptionsLanguageState
import captions.CaptionsLoaded
import captions.CaptionsProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * The captions service's states as the object editor follows them (CaptionsCollectLambda kinds 1 and 2), as the
 * captions sheet's view model does (app.editor.ui's CaptionsStatusCollector and PlayerStateCollector): kind 0 the
 * captions state, any other kind the upload progress in percent.
 */
class CaptionsStateCollector(private val processor: CaptionsProcessor, private val kind: Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val playState = processor._playState
        if (kind != 0) {
            // Progress is skipped once the captions are loaded, and negative values (no upload) are dropped.
            val progress = (value as Number).toInt()
            if (playState.value != CaptionsLoaded && progress >= 0) {
                playState.value = CaptionsProgress(progress)
            }
            return
        }
        val status = value as CaptionsLanguageSelection
        Log.d("CaptionsProcessor", "Received new status = $status")
        processor.languageSelection = status
        if (status == SpeechStatusChange.INACTIVE || status is NoSpeechRecognized || status is SpeechIdle) {
            // No captions: not started yet, or none to be had; loaded captions stay.
            if (playState.value != CaptionsLoaded) {
                playState.value = if (status is SpeechIdle) CaptionsLanguageState.NOT_STARTED else CaptionsLanguageState.UNAVAILABLE
            }
        } else if (status is SpeechInProgress) {
            Log.d("CaptionsProcessor", "Captions processing is in progress")
        } else if (status is Success) {
            // The recognized captions become caption effects (EditorTaskLambda's addCaptions, off the main thread),
            // unless the timeline holds captions already.
            if (CaptionsProcessor.filterLockedEffects(processor.getClips()).isEmpty()) {
                val captions = status.captions
                processor.viewModelScope.launch(Dispatchers.IO) {
                    EditorTaskLambda(captions, processor, 6).invoke(this)
                }
            }
        } else {
            Log.w("CaptionsProcessor", "Unhandled state - $status", null)
        }
    }
}
