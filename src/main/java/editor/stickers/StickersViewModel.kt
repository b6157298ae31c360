package editor.stickers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alnemex.AlneMexConfigurations
import app.alnemex.StickerIdsMode
import app.editor4.EditorTracks
import app.editor9.Sticker
import app.editor9.StickerPaginationResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The sticker sheet's view model (ComponentFactory kind 0): pages of stickers from the GIF service
 * through [repository]. In the search mode a query is searched (trending for an empty one); in the
 * ids mode the configured ids are fetched. Each search waits [taskDelayMs] first, and a newer search
 * cancels the one still waiting or running; a later page asked while a first page is loading is left out.
 */
class StickersViewModel(
    private val repository: EditorTracks,
    private val taskDelayMs: Long,
    private val config: AlneMexConfigurations,
) : ViewModel() {

    /** The stickers of the current query, pages appended in order. */
    val stickers = MutableLiveData<List<Sticker>>(emptyList())

    /** The last page's pagination, null before the first page or when the service gave none. */
    val pagination = MutableLiveData<StickerPaginationResult?>(null)

    /** The failure of the last search (NoEffectsError, NoDataError or NoTrackError), null after a success. */
    val error = MutableLiveData<Throwable?>(null)

    var query: String = ""
        private set

    private var searchJob: Job? = null

    private var searchingFirstPage = false

    /**
     * Loads the page at [offset] for [query]; offset 0 starts a new list, a later offset appends to
     * the stickers already loaded for the same query.
     */
    fun search(query: String, offset: Int = 0) {
        if (offset > 0 && searchingFirstPage && searchJob?.isActive == true) return
        searchJob?.cancel()
        searchingFirstPage = offset == 0
        this.query = query
        searchJob = viewModelScope.launch {
            delay(taskDelayMs)
            try {
                val mode = config.mode
                val bundle = if (mode is StickerIdsMode) {
                    repository.fetchStickers(mode.stickersIds.joinToString(","), offset)
                } else {
                    repository.searchStickers(query, offset)
                }
                val loaded = if (offset == 0) emptyList() else stickers.value.orEmpty()
                stickers.value = loaded + bundle.stickers
                pagination.value = bundle.pagination
                error.value = null
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (failure: Exception) {
                error.value = failure
            }
        }
    }
}
