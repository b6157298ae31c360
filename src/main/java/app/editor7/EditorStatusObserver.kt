/*
 * Flow collector for the editor view model, picked by kind: 0 reacts to caption recognition
 * statuses, and 1 passes the music effects list to the timeline UI. The view model's
 * isWaitingForCaptions flag gates the no-captions placeholder and the noCaptionsFound signal, and
 * error and idle statuses clear it. A successful recognition hides the placeholder and is handed
 * to onCaptionsRecognized on the IO dispatcher, together with the timeline index of the first
 * captions button effect.
 */
package app.editor7

import editor.EditorViewModel
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.speech.CaptionsLanguageSelection as CaptionsStatus
import app.speech.NoSpeechRecognized as CaptionsStatusError
import app.captions.CaptionsStatusReady
import app.speech.Success as CaptionsStatusSuccess
import app.speech.SpeechIdle
import effects3.CaptionsButtonEffect
import app.logging.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class EditorStatusObserver(
    private val viewModel: EditorViewModel,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val status = value as CaptionsStatus
                val currentTitle = viewModel.previewTitle
                val currentPreview = viewModel.mediaResultPreview
                val callback = viewModel.editor
                Log.d("CaptionsVEV2", "Received new status = $status")
                when (status) {
                    is CaptionsStatusReady -> {
                        // A ready status without captions shows the placeholder and posts
                        // noCaptionsFound at most once per wait, since the flag is cleared right
                        // after; a ready status carrying captions does nothing here.
                        if (status.captions == null) {
                            if (viewModel.isWaitingForCaptions) {
                                callback.showPlaceholder(true, true)
                                viewModel.noCaptionsFound.postValue(true)
                                viewModel.isWaitingForCaptions = false
                            }
                        }
                    }
                    is CaptionsStatusError -> {
                        viewModel.isWaitingForCaptions = false
                        callback.hidePlaceholder()
                        if (!status.isSilent) {
                            currentPreview.postValue(currentTitle)
                        }
                    }
                    SpeechIdle.INSTANCE -> {
                        viewModel.isWaitingForCaptions = false
                        currentPreview.postValue(currentTitle)
                    }
                    is CaptionsStatusSuccess -> {
                        // Recognized captions go at the first captions button effect's timeline
                        // index, or at index 0 when there is none.
                        var captionsFragmentIndex =
                            callback.getEffects(true)
                                .filterIsInstance<CaptionsButtonEffect>().firstOrNull()?.timelineIndex ?: 0
                        callback.hidePlaceholder()
                        // The recognition is processed in a new coroutine in the view model's
                        // scope, so emit returns before the captions are applied.
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.onCaptionsRecognized(status, captionsFragmentIndex)
                        }
                    }
                }
            }
            1 -> {
                val list = value as List<*>
                LogHelper.logCount(list.size, "Received music effects count = ", "VEV2VM")
                viewModel.timelineUi.setMusicEffects(list)
            }
        }
    }
}

/**
 * A canceled recognition (the user's cancel, or an upload failure that can be retried) is the
 * silent error: the placeholder goes, the preview title stays.
 */
private val CaptionsStatusError.isSilent: Boolean get() = canceled
