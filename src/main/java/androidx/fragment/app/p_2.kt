package androidx.fragment.app

import androidx.lifecycle.Observer
import app.drafts.DraftActionTask
import app.drafts.DraftsFragment
import app.drafts.PickDraft
import app.drafts.RemoveDraft
import app.stories.ConsumableValue

/**
 * The app's merged LiveData observers under a shrunk name; [kind] picks the body, run with the
 * [owner] captured at the creation site. Kind 3 (DraftsFragment, on the view model's draftsState)
 * takes each draft action once: a PickDraft, posted when the licence lets the draft open, goes to
 * the screen's result handler, which opens the draft; a RemoveDraft, posted by the draft's popup, removes it.
 * Kind 6 (app.editor7.CaptionsBottomSheet, on its view model's enableEditorPanel) enables or disables the sheet's
 * editor panel, its style editing tabs (the view that the sheet's setStylePanelVisible shows for the editing state).
 * Kinds whose bodies the creation sites do not show (1 GarneRexBottomSheet's event queue,
 * 5 EditorV1ViewModel's editor state) throw.
 */
class p_2(
    private val owner: Any?,
    private val kind: Int,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            3 -> {
                when (val action = (value as ConsumableValue<*>).consume()) {
                    is PickDraft -> (owner as DraftsFragment).draftResultHandler?.handleDraftResult(action.draft)
                    // The draft's popup delete removes it, as its card's delete does (DraftActionTask kind 0).
                    is RemoveDraft -> DraftActionTask(owner as DraftsFragment, action.draft, 0).invoke()
                }
            }

            6 -> (owner as app.editor7.CaptionsBottomSheet).binding.textActionsView.isEnabled = value as Boolean

            else -> throw IllegalStateException("No observer of kind $kind")
        }
    }
}
