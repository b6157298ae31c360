package captionstask

import androidx.lifecycle.viewModelScope
import app.parcel.base.VideoRecordRange
import app.torridex.SessionEditor
import captionsource.CaptionsSource
import editor.EditorViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The captions generation that EditorViewModel.processCaptions launches once captions are supported for the clips: the
 * captions processor's restart as the captions sheet's and the object editor's restarts run it: the running processing
 * stops, the clips' audio is uploaded in the session's captions language, and the transcription is requested. The
 * source and the clips are the ones the check was made for.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun GenerateCaptionsTask(
    viewModel: EditorViewModel,
    source: CaptionsSource?,
    videos: List<VideoRecordRange>,
): suspend CoroutineScope.() -> Unit = {
    val captions = viewModel.captionsRepository
    captions.reset()
    captions.start(viewModel.viewModelScope, (viewModel.session as SessionEditor).loadCaptionsLanguage(), videos, 0)
    captions.observe(viewModel.viewModelScope)
}
