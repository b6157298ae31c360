package app.gallery4

// GalleryViewModel.loadRange as the first commit wrote it, moved here verbatim: it appends the repository's
// loadImages(range) and loadVideos(range), newest first, and publishes them once loaded; GalleryCursorSource holds no
// such members (nothing shows them: the source answers getMedia for a set of media types, cached until reset).
// GalleryViewModel's loadRange validates the shown items of the range (updateResources) and then publishes the shown list
// with their results, the page's media being loaded and published by loadMediaCoroutine through loadResources. This file
// stays out of the build (README, not-compiled.txt).

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.stories.BaseViewModel
import app.gallery3.MediaSource2
import app.gallery3.UriValidator
import app.effects7.Vibrator2
import app.dispatchers.AppDispatchers
import gallery.GalleryConfig
import gallery2.GalleryCursorSource
import gallery.preview.PreviewState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

private object GalleryViewModelLibraryRoles {
internal class GalleryViewModel(
        private val context: Context,
        private val repository: GalleryCursorSource,
        private val scope: CoroutineDispatcher,
        private val imageResolver: UriValidator,
        private val videoResolver: UriValidator,
        private val settings: Vibrator2,
        private val helper: PreviewState,
        private val provider: GalleryConfig,
) : BaseViewModel() {
    fun loadRange(range: IntRange?) {
        loadJob?.cancel()
        // The previous load is cancelled, so only the latest range appends. Each batch is sorted
        // newest first on its own, and items are appended, never replaced.
        loadJob = viewModelScope.launch(AppDispatchers.provider.io) {
            val images = repository.loadImages(range)
            val videos = repository.loadVideos(range)
            val updatedList = images + videos

            resources.addAll(updatedList.sortedByDescending(MediaSource2::addedAt))
        }
        // With a null range nothing is published. The completion handler also runs after
        // cancellation and then publishes whatever resources holds.
        range?.let {
            loadJob?.invokeOnCompletion { _state.value = GalleryContent(false, resources.toList()) }
        }
    }
}
}
