package app.editor6

import app.gallery3.Draft
import com.bumptech.glide.d_2KnotRoles
import app.parcel.base.VideoRangeList

/**
 * The first editor's export from its next button (OverlayActionHandler action 10), the two that the second editor's
 * ExportHelper runs (ApplyEffectContinuation, CreationViewModel): kind 0 exports the edit of the current draft as it
 * stands, kind 1 saves the draft first (saveDraft, with the view model's saved state, or restoreDraft, which replaces
 * the saved draft that the edited one was opened from, as CreationViewModel does) and exports the saved one.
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
        // A draft opened from a saved one replaces it (restoreDraft, the UPDATE choice), any other is saved as a new one.
        val saved: Draft? = when {
            kind != 1 -> null
            d_2KnotRoles.x(viewModel.draftsManager) -> viewModel.restoreDraft(viewModel.savedState)
            else -> viewModel.saveDraft(viewModel.savedState)
        }
        val draft = saved ?: viewModel.draftsManager.currentDraft
        viewModel.prepareExport(ranges, requireNotNull(draft.uuid))
        onFinished(isBackToExit, saved)
    }
}
