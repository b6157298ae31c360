package app.editor6

import app.gallery3.Draft
import app.parcel.base.VideoRangeList

/**
 * The first editor's export from its next button (OverlayActionHandler action 10), the two that the second editor's
 * ExportHelper runs (ApplyEffectContinuation, CreationViewModel): kind 0 exports the edit of the current draft as it
 * stands, kind 1 saves the draft first (saveDraft, with the view model's saved state) and exports the saved one.
 * Either stores the export's request (prepareExport: the ranges and the draft's id) and hands [onFinished] whether back
 * leaves the editor and the draft kept (null for kind 0).
 */
class ExportAction(
    private val viewModel: EditorV1ViewModel,
    private val ranges: VideoRangeList,
    private val onFinished: (Boolean, Draft?) -> Any?,
    private val kind: Int
) : (Boolean) -> Unit {
    override fun invoke(isBackToExit: Boolean) {
        val saved: Draft? = if (kind == 1) viewModel.saveDraft(viewModel.savedState) else null
        val draft = saved ?: viewModel.draftsManager.currentDraft
        viewModel.prepareExport(ranges, requireNotNull(draft.uuid))
        onFinished(isBackToExit, saved)
    }
}
