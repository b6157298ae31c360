package app.audio

import com.bumptech.glide.CommonHelpers

/**
 * One callback class that switches on kind: 0 takes a search string, 1 takes a feed state (may be
 * null), and any other value takes a Boolean.
 */
internal class SearchCallbacks(
    private val owner: AudioSearchFragment,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                val text = p0 as String
                val viewModel = owner.getViewModel()
                // Track state is reset and refreshed before the new text is stored and searched,
                // so the search starts from a cleared list.
                viewModel.resetTrackState()
                viewModel.refreshTracks()
                owner.searchText = text
                viewModel.search(text, true)
            }
            1 -> {
                val state = p0 as FeedState?
                val binding = owner.getBinding7()
                // 0 and 8 are View.VISIBLE and View.GONE; the loader shows only for FirstStatus.
                binding.loadingView.setVisibility(if (state == FirstStatus.INSTANCE) 0 else 8)
                // This branch only ever hides the placeholder, for any state other than idle.
                if (state != ContentState.idle) {
                    binding.placeholderView.setVisibility(8)
                }
            }
            else -> {
                val visible = p0 as Boolean
                if (visible) {
                    val context = owner.getContext()
                    if (context != null) {
                        CommonHelpers.hideKeyboard(context, owner.getBinding7().searchView)
                    }
                }
            }
        }
    }
}
