package app.audio

import app.browser.InProgress
import app.browser.PlayerState
import coroutines.CoroutineLauncher
import kotlinx.coroutines.flow.debounce

/**
 * kind 0 collects owner's search query, 200 ms after its last change, through StateCollector; any other kind runs DebounceCoroutine on
 * the IO dispatcher, then posts a loading status.
 */
internal class StateUpdateCoroutine(
    val owner: BrowserViewModel,
    val kind: Int,
) {
    suspend operator fun invoke() {
        when (kind) {
            0 -> {
                owner.searchQuery.debounce(200L).collect(StateCollector(owner, 0))
            }
            else -> {
                CoroutineLauncher.withContext(kotlinx.coroutines.Dispatchers.IO) { debounceCoroutine() }
                // Read only after the IO work returns, so it reflects the loading state at that
                // point.
                val loaded = owner.playerState.getValue()
                val isRetry = loaded != null && loaded.content is InProgress && loaded.content.isRetry
                owner.actions.tryEmit(SetLoadingStatus(InProgress(isRetry)))
            }
        }
    }
}
