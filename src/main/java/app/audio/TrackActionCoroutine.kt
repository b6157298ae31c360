/*
 * Holds four suspend extension functions, each working only on its receiver's members. The first
 * runs a paged track search that either replaces or extends trackList. The second resets a
 * clipping transformation and then follows clip loading. The third applies a transformation state
 * to a photo editor between two fixed pauses. The fourth switches the gallery album, first
 * clearing the shown content when asked.
 */
package app.audio

import alvezo.PrireNixManager
import app.parcel.route.ErrorResult
import app.parcel.route.SuccessResult
import app.gallery3.Album
import app.parcel.route.TrackItem as TrackData
import app.editor5.PhotoEditorFragment
import app.gallery.Content
import app.gallery.GalleryViewModel
import app.torridex.SessionEditor
import app.prirenix.ClippingTheme
import app.editor8.TransformationState
import app.editor8.commit
import app.editor8.state
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * main search logic.
 * @param query search query
 * @param forceLoadFromStart reload the query from the first page
 */
suspend fun GarneRexViewModel.search(
    query: String, forceLoadFromStart: Boolean
) {
    // The page number is chosen here. A forced reload clears the stored cursor and starts at page
    // 1. Otherwise the search continues from the stored cursor's count, or from 1 if there is
    // none. For example, a stored cursor with count 3 requests page 3.
    var cursor = if (forceLoadFromStart) {
        editingMusicSource.currentCursor = null
        1
    } else {
        editingMusicSource.currentCursor
            ?.count ?: 1
    }
    // Page 1 clears the cursor and the current list so that results replace the old ones. Later
    // pages keep the list and report the next-page loading state instead.
    if (cursor == 1) {
        editingMusicSource.currentCursor = null
        trackList.value = emptyList()
        updateState(FirstPageLoading, false)
    } else {
        updateState(NextPageLoading, false)
    }
    // loadTracks runs on the IO dispatcher. The function then resumes on the caller's context
    // before writing trackList.
    val result = withContext(Dispatchers.IO) { loadTracks(query, cursor) }
    // Loading is marked finished before the result is checked, so success and error both leave the
    // loading state.
    updateState(LoadingFinished, true)
    val loaded = trackList.value
    // On success, new tracks are appended after those already shown, so 20 shown plus 20 loaded
    // gives 40. Any other result goes to handleLoadingError; a result that is not an ErrorResult
    // arrives there as null.
    if (result is SuccessResult) {
        val mergedList: MutableList<TrackData> = mutableListOf()
        if (loaded != null) {
            mergedList.addAll(loaded)
        }
        mergedList.addAll(result.tracks.toList())
        trackList.value = mergedList
    } else {
        handleLoadingError(result as? ErrorResult)
    }
}

/**
 * resets the clipping state and collects the clipping results for the theme
 */
suspend fun PrireNixManager.applyClipping(
    data: ClippingTheme,
    restore: Boolean
) {
    // The state is changed in compareAndSet retry loops. A write only lands if the value is still
    // the one just read; if another writer changed it in between, the loop reads again and
    // retries.
    val targetProgress = transformation
    if (restore) {
        settings.progress = 0.0f
        // The cast throws if the session's editor is not a SessionEditor.
        val editor = session.editor as SessionEditor
        editor.saveVideoVolume(0.0f)
        while (true) {
            val currentValue = targetProgress.value
            val newValue = currentValue.copy(selection = null, selectedPosition = 0, videoVolume = 0.0f)
            if (targetProgress.compareAndSet(
                    currentValue, newValue
                )
            ) break
        }
    } else {
        while (true) {
            val currentValue = targetProgress.value
            val newValue = currentValue.copy(selection = null, selectedPosition = 0)
            if (targetProgress.compareAndSet(
                    currentValue, newValue
                )
            ) break
        }
    }
    // collect suspends until the load flow completes. Each clip state is forwarded together with
    // its theme.
    clippingRepository.load(
        trackId = data.trackId, trackUrl = data.trackUrl
    ).collect { clipState -> onClipStateChanged(data, clipState) }
}

suspend fun PhotoEditorFragment.applyTransformState(
    state: TransformationState, close: Boolean
) {
    // The order is: start transforming, wait 400 ms, optionally replace and commit the transformer
    // state, apply, wait 400 ms, then release media.
    startTransformingState()
    delay(400L)
    val viewModel = getViewModel()
    if (close) {
        val transformer = viewModel.transformer
        transformer.state.update { state }
        transformer.commit()
    }
    viewModel.applyTransform()
    delay(400L)
    releaseMedia()
}

suspend fun GalleryViewModel.selectAlbumAfterDelay(
    album: Album, rest: Boolean
) {
    // Only when rest is true and the album actually changes is empty content with the
    // album-changed flag published, followed by a 100 ms wait. Otherwise the album is filtered at
    // once.
    if (rest && album != selectedAlbum) {
        updateContent(
            Content(
                isAlbumChanged = true, cells = emptyList(), loadingAfterAlbumChange = false
            )
        )
        delay(100L)
    }
    filterAlbum(album)
}
