package app.drafts

// DraftsFragment's adapter initializer as the first commit wrote it, moved here verbatim: it builds DraftsAdapter through
// an (onDraftPicked, onDraftRemoved) constructor and sends to the view model's input, which exist nowhere (DraftsAdapter
// takes its image loader, formatters and the two click callbacks; DraftsViewModel has no input). DraftsFragment's
// adapterLazy builds the adapter through DraftsFragmentInitializer kind 1 (a card's click opens the draft's options,
// whose edit posts a PickDraft and whose delete a RemoveDraft). This file stays out of the build (README,
// not-compiled.txt).

import app.stories.BaseStoriesFragment
import com.circliva.circliva.R

private object DraftsFragmentLibraryRoles {
class DraftsFragment : BaseStoriesFragment(R.layout.fragment_drafts) {

    /**
     * Lazy adapter instance initialize
     */
    private val adapterLazy = lazy(LazyThreadSafetyMode.NONE) {
        // Created once per fragment, so the same adapter is reused when the view is recreated. It
        // forwards picks and removals to the view model as actions.
        DraftsAdapter(
            onDraftPicked = { draft ->
                viewModel.input.send(PickDraft(draft))
            },
            onDraftRemoved = { draft ->
                viewModel.input.send(RemoveDraft(draft))
            }
        )
    }
}
}
