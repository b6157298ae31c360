/*
 * Handles each speech-processing status from the timeline's status flow. It stores the status on
 * the view model as the captions track and turns it into a captions state. Idle, inactive and
 * no-speech statuses set NOT_STARTED or UNAVAILABLE. A success status turns preview on and then
 * either replays existing captions or loads the new captions and starts a clip update. A
 * CaptionsLoaded state is left as it is.
 */
package app.editor.ui

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.audio.ClipsUpdateLambda
import app.gallery3.CheckableData
import app.speech.CaptionsLanguageSelection
import app.speech.NoSpeechRecognized
import app.speech.SpeechInProgress as Processing
import app.speech.SpeechIdle
import app.speech.SpeechStatusChange
import app.speech.Success
import captions.CaptionsIdle
import captions.CaptionsLanguageState
import captions.CaptionsLoaded
import captions.PlayableSegment as PlayableSegments
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// Updates captions status with processing results
internal class CaptionsStatusCollector(private val viewModel: CaptionsViewModel, private val autoPlay: Boolean) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Any value that is not a CaptionsLanguageSelection makes this cast throw, which ends the
        // collection.
        val status = value as CaptionsLanguageSelection
        Log.d("CaptionsVM", "Received new status = $status")
        viewModel.captionsTrack = status
        val captionsState = viewModel.captionsState
        // These statuses end handling here: SpeechIdle maps to NOT_STARTED and the other two map
        // to UNAVAILABLE.
        if (status == SpeechStatusChange.INACTIVE || status is NoSpeechRecognized || status is SpeechIdle) {
            if (captionsState.value != CaptionsLoaded) {
                if (status is SpeechIdle) {
                    captionsState.postValue(CaptionsLanguageState.NOT_STARTED)
                } else {
                    captionsState.postValue(CaptionsLanguageState.UNAVAILABLE)
                }
            }
            return
        }
        if (status is Processing) {
            Log.d("CaptionsVM", "Captions processing is in progress")
        } else if (status is Success) {
            viewModel.setCaptionsPreviewEnabled(true)
            val timelineEditor = viewModel.timelineEditor
            // Whether the timeline already has captions picks both branches below.
            val captionsTrackInfo = timelineEditor.hasCaptions()
            if (!captionsTrackInfo) {
                val checkables = status.captions.map { CheckableData(it, false) }
                viewModel.setSegments(checkables)
            }
            if (captionsState.value != CaptionsLoaded) {
                captionsState.postValue(CaptionsIdle)
            }
            if (captionsTrackInfo) {
                // Existing captions replay from caption 0, with no playable segment selected.
                viewModel.seekToCaption(0)
                val newSegment = PlayableSegments.NONE
                Log.d("CaptionsVM", "Playable caption segment is changed = $newSegment")
                viewModel.currentSegmentIndex.value = newSegment
                viewModel.setPlaying(true)
            } else {
                val captions = status.captions
                val clipIndex = viewModel.timeline.currentTimeLineIndex
                viewModel.selectStyleById(0L)
                viewModel.restoreSettings(viewModel.createCaptionsStyle())
                // The clip update runs on the IO dispatcher in the view model's scope, so it is
                // cancelled along with the view model.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    ClipsUpdateLambda(captions, viewModel, clipIndex, autoPlay).run()
                }
            }
        } else {
            Log.w("CaptionsVM", "Unhandled state - $status", null)
        }
    }

}
