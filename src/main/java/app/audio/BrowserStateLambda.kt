/*
 * Turns two untyped arguments into a result, choosing one of four transformations by type and
 * casting receiver to the view model that branch needs. Type 0 is the browser reducer. It first
 * turns an Action into a BrowserEvent while driving the player, downloads and loaders on
 * BrowserViewModel. It then applies that event to the PlayerState stack, mostly by popping the top
 * entry and pushing an edited copy. Type 1 computes an absolute playback position, type 3 rebuilds
 * effect updates, and every other type recomputes flags on ActionUiItem lists.
 */
package app.audio

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.effects7.AutoCutStatus
import app.browser.PlayerState
import app.browser.BrowserMode
import app.browser.CategoriesPage
import app.browser.CategoryItem
import app.browser.TracksLoaded
import app.browser.InProgress
import app.browser.ListItem
import app.browser.ErrorState
import app.browser.NetworkErrorResult
import app.browser.MoreTracksLoaded
import app.browser.SearchPage
import app.browser.CaptionItem
import app.browser.TracksPage
import alvezo.AdjustTrack
import app.editor6.EditorV1ViewModel
import app.effects.EffectsUpdate
import app.mirefen.ActionUiItem
import app.mirefen.EffectCategory
import prirenix.PrireNixViewModel as ObjectEffectController
import app.stories.ConsumableValue
import app.editor5.PhotoEditorViewModel
import app.editor4.ExoAudioPlayer
import app.parcel.route.CategoryType
import app.parcel.route.TrackSource
import java.util.Stack
import kotlinx.coroutines.launch

/**
 * Each instance is a two-argument suspend function; receiver must be of the class its type branch
 * casts to, otherwise invoke throws ClassCastException.
 */
class BrowserStateLambda(
    val receiver: Any,
    val type: Int,
) : suspend (Any?, Any?) -> Any? {

    /**
     * Both arguments arrive as Any?, so each branch casts them to the types it expects.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(
        first: Any?,
        second: Any?,
    ): Any? {
        // Type 2, like any value other than 0, 1 or 3, falls into the else branch.
        return when (type) {
            0 -> reduce(first as Stack<PlayerState>, second as Action)
            1 -> {
                // Returns null while the controller is seeking or when either argument is null;
                // otherwise the position is offset by the track start, so startMs 1000 and
                // progress 250 give 1250.
                val progress = first as Int?
                val track = second as AdjustTrack?
                if (!(receiver as ObjectEffectController).isSeeking && progress != null && track != null) {
                    track.startMs + progress
                } else {
                    null
                }
            }
            3 -> {
                val updates = first as List<EffectsUpdate>
                val autoCutDone = second as Boolean?
                val mapped = updates.map { update ->
                    val state = update.state
                    // Only DONE entries take their flag from second, so second must be non-null
                    // whenever a DONE entry is present, because of the !! below.
                    val isSelected = if (state == AutoCutStatus.DONE) {
                        autoCutDone
                    } else {
                        false
                    }
                    EffectsUpdate(
                        state = state,
                        isSelected = isSelected!!,
                        effect = update.effect,
                    )
                }

                val editor = receiver as EditorV1ViewModel
                // distinctBy keeps the first update seen for each effect id and preserves list
                // order.
                mapped.distinctBy { update ->
                    val effect = update.effect
                    effect.id
                }
            }
            else -> {
                val items = first as List<ActionUiItem>
                val applied = second as Set<*>
                val editor = receiver as PhotoEditorViewModel
                items.map { item ->
                    if (item.key == EffectCategory.TRANSFORM) {
                        item.copy(
                            isSelected = false,
                            isEnabled = editor.session.cutout.value != null,
                        )
                    } else {
                        item.copy(
                            isEnabled = applied.contains(item.key),
                        )
                    }
                }
            }
        }
    }

    private fun reduce(stack: Stack<PlayerState>, action: Action): Stack<PlayerState> {
        val viewModel = receiver as BrowserViewModel
        val history = viewModel.history
        val actions = viewModel.actions
        // An empty stack is returned untouched and the action is not recorded in history.
        if (stack.empty()) {
            return stack
        }
        // Every action that reaches this point is recorded, including Reload, which the Reload
        // branch relies on when it counts entries.
        history.add(action)
        val top = stack.peek()
        val page = top.page
        val playingTrack = top.playingTrack
        val query = top.query
        val player = viewModel.player

        // Phase one runs side effects and maps the action to an event; a null event leaves the
        // stack as it is.
        val event: BrowserEvent? = when (action) {
            is LoadInitial -> {
                viewModel.loadInitial()
                null
            }
            is CloseEvent -> {
                viewModel.closeEvent.value = ConsumableValue(true)
                null
            }
            is OpenSearch -> {
                // Search starts from an empty query against categoryRepository, whatever query the
                // top entry holds.
                viewModel.loadTracks(query = "", source = viewModel.categoryRepository)
                SearchOpened
            }
            is OpenCategory -> {
                val item = action.data
                val category = item.category
                // Categories not of type TRACKS load a nested category listing; TRACKS categories
                // load tracks. Both use the top entry's query.
                if (category.type != CategoryType.TRACKS) {
                    viewModel.loadCategories(category, query, viewModel.musicRepository)
                } else {
                    viewModel.loadTracks(query, category, viewModel.musicRepository)
                }
                CategoryOpened(item, action.replaceExisting)
            }
            is StopEvent -> {
                player.pause()
                ExoAudioPlayer.resetPlayback(player)
                PlayingChanged(null)
            }
            is EmptyItem -> {
                player.pause()
                viewModel.cancelDownload()
                WentBack
            }
            is LoadMore -> {
                // Category and query come from the view model's playerState, while the loaded list
                // comes from the stack top.
                val currentEntry = viewModel.playerState
                val tracksPage = currentEntry.value?.page as? TracksPage
                val searchQuery = currentEntry.value?.query ?: ""
                // LoadMore expects the top content to be a TracksLoaded list; other content throws
                // ClassCastException. The offset is the count already loaded, so 20 loaded items
                // request the page starting at 20.
                val items = top.content as TracksLoaded
                viewModel.loadTracks(searchQuery, tracksPage?.category, viewModel.musicRepository, items.trackList.size)
                MoreLoaded(tracksPage?.category, items)
            }
            is PerformSearch -> {
                val newQuery = action.query
                viewModel.searchQuery.value = newQuery
                QueryChanged(newQuery)
            }
            is SetLoadingStatus -> ContentLoaded(action.status)
            is TogglePlay -> {
                val track = action.track
                PlayingChanged(
                    if (playingTrack == track) {
                        player.pause()
                        ExoAudioPlayer.resetPlayback(player)
                        null
                    } else {
                        player.prepareTrack(track.uri)
                        player.play(0L)
                        track
                    }
                )
            }
            is PauseEvent -> {
                player.pause()
                null
            }
            is ResumePlayback -> {
                // The value of _duration, or 0 when it is null, is passed as the play argument.
                player.play(viewModel._duration.value ?: 0L)
                null
            }
            is DownloadTrack -> {
                val track = action.track
                val name = action.name
                Log.d("AudioBrowserV1", "Download track = " + track.uri)
                // Only one download job is kept: the previous one is cancelled before the new job
                // is stored in downloadJob.
                viewModel.cancelDownload()
                viewModel.downloadJob = viewModel.viewModelScope.launch {
                    viewModel.downloadTrack(track, name)
                }
                DownloadStarted(track)
            }
            is FinishDownloadingTrack -> {
                viewModel.cancelDownload()
                TrackDownloaded(action.track)
            }
            is EmptyMarkerB -> {
                // Search results are reloaded only when the top page is the search page.
                if (page is SearchPage) {
                    viewModel.loadTracks(query = query, source = viewModel.categoryRepository)
                }
                null
            }
            is Reload -> {
                // Replays the last action that built a screen and drops everything recorded after it.
                val restorable = listOf(LoadInitial::class, OpenCategory::class, DownloadTrack::class)
                // When no restorable action exists, the fallback LoadInitial is absent from
                // history, so lastIndexOf returns -1 and the count falls back to 1, removing only
                // the Reload entry.
                val target = history.lastOrNull { it::class in restorable } ?: LoadInitial
                // Reload is itself in history by now, so the count covers the target and
                // everything after it. Example: [LoadInitial, OpenCategory(a), Search, Reload]
                // gives target index 1 and lastIndex 3, so 3 entries are removed. Emitting
                // it to actions then dispatches the target again, which records it afresh.
                val count = history.lastIndex - (history.lastIndexOf(target).takeIf { it >= 0 } ?: history.lastIndex) + 1
                repeat(count) {
                    history.removeLast()
                }
                actions.tryEmit(target)
                Reopened(target)
            }
            is ResetEvent -> {
                viewModel.selection.set(null)
                null
            }
            is ConnectionLost -> {
                // The player is stopped and the connection-lost signal raised only when a track is
                // playing; the network error content is set in every case.
                if (playingTrack != null) {
                    player.pause()
                    ExoAudioPlayer.resetPlayback(player)
                    viewModel.connectionLostEvent.value = ConsumableValue(true)
                }
                ContentLoaded(ErrorState(NetworkErrorResult()))
            }
            is ScreenResumed -> {
                // Resuming reloads the current screen except on the search page.
                if (page != SearchPage) {
                    actions.tryEmit(Reload)
                }
                null
            }
            else -> null
        }

        if (event == null) {
            return stack
        }

        // Phase two edits the stack; most branches replace the top entry through pop then push,
        // because entries are copied rather than mutated.
        when (event) {
            is SearchOpened -> {
                val entry = PlayerState(TracksLoaded(emptyList()), SearchPage, "", null, null, null)
                // In LOCAL mode the search entry replaces the top entry instead of stacking above
                // it.
                if (viewModel.mode == BrowserMode.LOCAL) {
                    stack.pop()
                }
                stack.push(entry)
            }
            is CategoryOpened -> {
                val category = event.item.category
                val newPage = if (category.type != CategoryType.TRACKS) {
                    CategoriesPage(category)
                } else {
                    TracksPage(category)
                }
                val content = stack.peek().content
                // A retry marker left by Reopened carries into the new loading entry as
                // InProgress(true).
                val isReloading = content is InProgress && content.isRetry
                var selectedItem: ListItem? = null
                // With fromBack set, as in the OpenCategory emitted after WentBack, the existing
                // entry is replaced and its selectedItem kept; otherwise the current entry records
                // the opened category as selected and the new entry goes above it.
                if (event.fromBack && !stack.isEmpty()) {
                    selectedItem = stack.pop().selectedItem
                } else {
                    val updated = stack.peek().copy(selectedItem = CategoryItem(category))
                    stack.pop()
                    stack.push(updated)
                }
                stack.push(PlayerState(InProgress(isReloading), newPage, "", null, null, selectedItem))
            }
            is WentBack -> {
                // Popping the last entry returns an empty stack, and later actions are then
                // ignored by the guard at the start.
                stack.pop()
                if (stack.isEmpty()) {
                    return stack
                }
                // Reopens the parent category so its content is loaded again.
                when (val previousPage = stack.peek().page) {
                    is CategoriesPage -> {
                        previousPage.category?.let {
                            actions.tryEmit(OpenCategory(CategoryItem(it), true))
                        }
                    }
                    is TracksPage -> {
                        previousPage.category?.let {
                            actions.tryEmit(OpenCategory(CategoryItem(it), true))
                        }
                    }
                    is SearchPage -> Unit
                }
            }
            is MoreLoaded -> {
                // The top entry is rebuilt with the list that was loaded before the request, a
                // TracksPage for the event's category, and the last item as the selection;
                // playingTrack and localTrack are carried over.
                val current = stack.peek()
                val items = event.content.trackList
                val updated = PlayerState(
                    MoreTracksLoaded(items),
                    TracksPage(event.category),
                    "",
                    current.playingTrack,
                    current.localTrack,
                    items.lastOrNull(),
                )
                stack.pop()
                stack.push(updated)
            }
            is QueryChanged -> {
                val updated = stack.peek().copy(query = event.query)
                stack.pop()
                stack.push(updated)
            }
            is ContentLoaded -> {
                val current = stack.peek()
                var content = event.content
                // Caption items are flagged selected when their track id matches the playing
                // track; for example, with track 7 playing, only the caption for track 7 is
                // selected. Other items pass through unchanged.
                if (content is TracksLoaded) {
                    content = TracksLoaded(
                        content.trackList.map { item ->
                            if (item is CaptionItem) {
                                item.copy(selected = item.track.id == current.playingTrack?.id)
                            } else {
                                item
                            }
                        }
                    )
                }
                val updated = current.copy(content = content)
                stack.pop()
                stack.push(updated)
            }
            is PlayingChanged -> {
                val track = event.track
                val current = stack.peek()
                val content = current.content
                val updatedContent = when (content) {
                    is TracksLoaded -> TracksLoaded(BrowserViewModel.markPlaying(content.trackList, track))
                    is MoreTracksLoaded -> MoreTracksLoaded(BrowserViewModel.markPlaying(content.trackList, track))
                    else -> content
                }
                // A started track becomes the selection. When playback stops, the previous
                // selection is kept if something was playing, otherwise the selection is cleared.
                val selectedItem = if (track != null) {
                    CaptionItem(track, true, true)
                } else if (current.playingTrack != null) {
                    current.selectedItem
                } else {
                    null
                }
                val updated = current.copy(
                    content = updatedContent,
                    playingTrack = event.track,
                    selectedItem = selectedItem,
                )
                stack.pop()
                stack.push(updated)
            }
            is DownloadStarted -> {
                // Marks the downloading track as the selection, with the second flag false, unlike
                // the playing selection.
                stack.push(stack.pop().copy(selectedItem = CaptionItem(event.track, false, true)))
            }
            is TrackDownloaded -> {
                val current = stack.peek()
                val track = event.track
                val updated = current.copy(
                    localTrack = if (track.source == TrackSource.LOCAL) track else null,
                )
                stack.pop()
                stack.push(updated)
                stack.push(stack.pop().copy(selectedItem = null))
            }
            is Reopened -> {
                // Marking the top entry as a retrying load lets the replayed OpenCategory carry
                // InProgress(true) into its new entry.
                if (!stack.isEmpty()) {
                    val updated = stack.peek().copy(content = InProgress(true))
                    stack.pop()
                    stack.push(updated)
                }
            }
        }
        return stack
    }
}
