package captionstask

import androidx.lifecycle.viewModelScope
import app.parcel.base.VideoRecordRange
import captionsource.CaptionsSource
import editor.EditorViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The captions generation that EditorViewModel.processCaptions launches once captions are supported for the clips: the
 * captions processor's start in the view model's scope (the captions sheet's generator start, a transcription request
 * for the clips' uploaded audio). The source and the clips are the ones the check was made for.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun GenerateCaptionsTask(
    viewModel: EditorViewModel,
    source: CaptionsSource?,
    videos: List<VideoRecordRange>,
): suspend CoroutineScope.() -> Unit = {
    viewModel.captionsRepository.start(viewModel.viewModelScope)
}
