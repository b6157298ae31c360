package processing

import androidx.lifecycle.viewModelScope
import app.editor6.EditorV1ViewModel
import app.parcel.base.VideoRecordRange
import app.torridex.SessionEditor
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The captions preparation that VideoEditorFragment launches in the view model's scope once it has opened the clips, when
 * the editor supports captions (CaptionsReleaseJob stops it as the fragment is destroyed): as the second editor prepares
 * its initial captions (prepareInitialCaptions), the captions processor (the view model's captionRepository) uploads
 * the clips' audio in the session's captions language, for the editor's one timeline. The (completion, view model,
 * clips, kind) form of the compiled lambda; the fragment creates kind 3.
 */
class CaptionsJobs(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val viewModel: EditorV1ViewModel,
    private val ranges: List<VideoRecordRange>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val language = (viewModel.sessionRepository as SessionEditor).loadCaptionsLanguage()
        viewModel.captionRepository.prepare(viewModel.viewModelScope, language, ranges, 0)
    }
}
