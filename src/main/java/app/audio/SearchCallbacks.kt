/*
 * One callback class serves three roles picked by kind. Kind 0 takes search text and restarts the
 * search. Kind 1 takes a screen state and sets the loader and placeholder visibility. Any other
 * kind takes a Boolean and hides the keyboard when it is true.
 */
package app.audio

import android.view.View

import com.bumptech.glide.CommonHelpers

internal class SearchCallbacks(
    private val owner: AudioSearchFragment,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                val text = p0 as String
                val viewModel = owner.getViewModel()
                viewModel.resetTrackState()
                viewModel.refreshTracks()
                owner.searchText = text
                viewModel.search(text, true)
            }
            1 -> {
                val state = p0 as FeedState?
                val binding = owner.getBinding7()
                // The loader shows only for FirstStatus.
                binding.loadingView.setVisibility(if (state == FirstStatus.INSTANCE) View.VISIBLE else View.GONE)
                // The placeholder is only ever hidden here, for any state other than
                // ContentState.idle; for idle its visibility is left as it was.
                if (state != ContentState.idle) {
                    binding.placeholderView.setVisibility(View.GONE)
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
