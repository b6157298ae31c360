package app.callbacks

import android.view.View
import app.drafts.DraftActionTask
import app.drafts.DraftsFragment
import app.gallery3.Draft

/**
 * A draft card's open click (DraftsAdapter.onOpenClick, with the clicked view): the view model's
 * draft options popup under that view, whose edit option opens the draft (DraftActionTask kind 1,
 * prepareDraftAction) and whose delete option asks to remove it (kind 2, a RemoveDraft posted to
 * draftsState).
 */
class DraftOptionsCallback(val fragment: DraftsFragment) : (Draft, View) -> Unit {
    override fun invoke(draft: Draft, view: View) {
        fragment.viewModel.draftActions.create(
            fragment.binding.root,
            view,
            DraftActionTask(fragment, draft, 1),
            DraftActionTask(fragment, draft, 2)
        )
    }
}
