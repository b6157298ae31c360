/*
 * Acts as one callback for GarneRexFragment, and its integer kind picks what an incoming value
 * means. Kind 0 sends a search query to the view model's action flow. Kind 1 turns connection
 * changes into Reload or ConnectionLost actions. Kind 2 draws a whole PlayerState into the
 * fragment's list, footer, title, hint and search box. Kinds 3 and 4 update the playing row's seek
 * bar and the track caption. Every other kind handles a view click by going back or posting an
 * action. The branches share the fragment's viewModel, binding, listAdapter and
 * trackFooterAdapter.
 */
package app.audio

import android.view.View
import androidx.core.view.isVisible
import app.browser.CategoriesPage
import app.browser.ErrorState
import app.browser.MoreTracksLoaded
import app.browser.InProgress
import app.browser.ListItem
import app.browser.CaptionItem
import app.browser.NetworkErrorResult
import app.browser.PlayerState
import app.browser.SearchPage
import app.browser.TracksLoaded
import app.browser.TracksPage
import app.gallery3.ConnectionState
import app.gallery3.TrackData
import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers

/**
 * The kind is fixed when the callback is built, so each instance serves one role. Each branch
 * casts p1 to its own type, so a value of another type throws ClassCastException.
 */
class GarneRexCallback(val owner: GarneRexFragment, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> return run {
                val query = p1 as String

                val fragment = owner
                fragment.viewModel.actions.tryEmit(PerformSearch(query))
                Unit
            }
            1 -> return run {
                val state = p1 as ConnectionState

                val fragment = owner
                val viewModel = fragment.viewModel
                val actions = viewModel.actions
                // UNDEFINED is skipped, so isConnected keeps its old value. Example: isConnected
                // is false and CONNECTED arrives, so Reload is emitted and isConnected becomes
                // true. A second CONNECTED then emits nothing, because only changes emit.
                if (state != ConnectionState.UNDEFINED) {
                    if ((state == ConnectionState.CONNECTED) && !viewModel.isConnected) {
                        actions.tryEmit(Reload)
                    } else if (!(state == ConnectionState.CONNECTED) && viewModel.isConnected) {
                        actions.tryEmit(ConnectionLost)
                    }
                    // The flag is written after both comparisons, so they see the previous
                    // connection state.
                    viewModel.isConnected = (state == ConnectionState.CONNECTED)
                }
                Unit
            }
            2 -> return run {
                val state = p1 as PlayerState?

                val fragment = owner
                // A null state means there is nothing to show, so the fragment is dismissed.
                if (state == null) {
                    fragment.dismiss()
                } else {
                    val screen = state.page
                    // The marker is active only on the top categories page, the one whose category
                    // is null.
                    fragment.binding.trackMarker.isActivated = screen is CategoriesPage && screen.category == null
                    val content = state.content
                    val selectedItem = state.selectedItem
                    val binding = fragment.binding
                    when (content) {
                        is InProgress -> {
                            // The list is emptied first, and the loading view is shown from the
                            // commit callback once the diff has been applied.
                            fragment.listAdapter.submitList(emptyList<ListItem>()) {
                                fragment.onLoadingShown(content, binding)
                            }
                        }
                        is MoreTracksLoaded -> {
                            fragment.listAdapter.submitList(content.trackList) {
                                fragment.onListUpdated(binding)
                            }
                        }
                        is TracksLoaded -> {
                            val items = content.trackList
                            // The footer is shown only when the first item is a track row and the
                            // screen is not the library.
                            val footer = if (items.firstOrNull() is CaptionItem && screen != SearchPage) TracksFooter else NoFooter
                            fragment.trackFooterAdapter.setFooter(footer)
                            // The rows shown now are read before submitList replaces them, so
                            // onTracksUpdated can compare the old list with the new one.
                            val previousItems = fragment.listAdapter.differ.currentList
                            fragment.listAdapter.submitList(items) {
                                fragment.onTracksUpdated(previousItems, selectedItem, content, binding)
                            }
                        }
                        is ErrorState -> {
                            fragment.listAdapter.submitList(emptyList<ListItem>())
                            fragment.trackFooterAdapter.setFooter(NoFooter)
                            val error = content.error
                            val errorBinding = fragment.binding
                            // A network error shows the connection view with its retry button and
                            // hides the empty and search views. Any other error shows its own
                            // message instead.
                            if (error is NetworkErrorResult) {
                                errorBinding.errorText.visibility = View.GONE
                                AppHelpers.setVisibleOrInvisible(errorBinding.connectionErrorView, true)
                                errorBinding.retryButton.visibility = View.VISIBLE
                                errorBinding.emptyView.visibility = View.GONE
                                errorBinding.searchView.visibility = View.GONE
                            } else {
                                errorBinding.connectionErrorView.visibility = View.GONE
                                val errorText = errorBinding.errorText
                                AppHelpers.setVisibleOrInvisible(errorText, true)
                                errorText.setText(error.messageResId)
                                // The icon goes in the top slot above the text, and 0 leaves the
                                // other sides without a drawable.
                                errorText.setCompoundDrawablesWithIntrinsicBounds(0, error.iconResId, 0, 0)
                            }
                        }
                    }
                    val searchTracksHint = R.string.audio_browser_hint_search_tracks
                    // Each page type sets the title, the search hint and the back button. The back
                    // button is on for every page type except SearchPage.
                    val (title, hintRes) = when (screen) {
                        is TracksPage -> {
                            fragment.setBackEnabled(true)
                            val categoryTitle = screen.category?.title
                                ?: fragment.getString(R.string.audio_browser_title_empty_category)
                            categoryTitle to searchTracksHint
                        }
                        SearchPage -> {
                            fragment.setBackEnabled(false)
                            fragment.getString(R.string.audio_browser_title_library) to searchTracksHint
                        }
                        is CategoriesPage -> {
                            fragment.setBackEnabled(true)
                            val category = screen.category
                            val categoryTitle = category?.title
                                ?: fragment.getString(R.string.audio_browser_title_category)
                            // The sub-category hint is used only when a category is set and its
                            // subcategories are not null. A category with null subcategories, or
                            // no category at all, gets the plain categories hint.
                            categoryTitle to if (category != null && category.subcategories != null) {
                                R.string.audio_browser_hint_search_sub_categories
                            } else {
                                R.string.audio_browser_hint_search_categories
                            }
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    fragment.binding.titleText.text = title
                    val searchView = fragment.binding.searchView
                    val hint = fragment.getString(hintRes)
                    searchView.setHint(hint)
                    val query = state.query
                    // setText runs only when the text differs, because setText notifies text
                    // listeners and resets the cursor even for identical text.
                    if (query != fragment.binding.searchView.text.toString()) {
                        fragment.binding.searchView.setText(query)
                    }
                    val trackRequest = state.localTrack
                    // A pending local track request is handled, and onTrackRequestHandled then
                    // runs from the request's completion callback.
                    if (trackRequest != null) {
                        fragment.handleTrackRequest(trackRequest) {
                            fragment.onTrackRequestHandled(trackRequest)
                        }
                    }
                }
                Unit
            }
            3 -> return run {
                val position = p1 as Long?
                val fragment = owner
                // indexOfFirst gives -1 when no row is selected. No holder then matches, and
                // nothing changes; the same holds when the selected row is off screen.
                val index = fragment.listAdapter.differ.currentList.indexOfFirst { it is CaptionItem && it.selected }
                val holder = fragment.binding.recyclerView.findViewHolderForLayoutPosition(index)
                if (holder is TrackViewHolder) {
                    // position must not be null when a selected row is visible.
                    holder.binding.trackSeekBar.progress = position!!.toInt()
                }
                Unit
            }
            4 -> return run {
                val track = p1 as TrackData?
                val fragment = owner
                // A null track clears the title and hides the detail view.
                fragment.binding.trackTitle.text = track?.title
                fragment.binding.trackDetail.isVisible = track != null
                Unit
            }
            5 -> return run {
                p1 as View

                val fragment = owner
                // With no dialog attached, the call does nothing.
                fragment.dialog?.onBackPressed()
                Unit
            }
            6 -> return run {
                p1 as View

                val fragment = owner
                // The close click posts CloseEvent to the action flow.
                fragment.viewModel.actions.tryEmit(CloseEvent.INSTANCE)
                Unit
            }
            7 -> return run {
                p1 as View

                val fragment = owner
                // The search click asks the view model to open search.
                fragment.viewModel.actions.tryEmit(OpenSearch)
                Unit
            }
            else -> return run {
                p1 as View

                val fragment = owner
                fragment.viewModel.actions.tryEmit(EmptyMarkerB.INSTANCE)
                Unit
            }
        }
    }
}
