/*
 * Loads every selected URI in parallel after a storage check. The space estimate is a fixed
 * per-picture size times the number of pictures. If storage lacks it, MediaIOException is thrown
 * before any load starts. Each URI gets its own async job sharing one progress counter, and
 * results come back in selection order, with nulls kept for items that failed.
 */
package app.handlers

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.editor4.MediaIOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import dispatchers.AppDispatchers
import app.media.MediaType
import app.audio2.MediaItem
import app.torridex.TimelineEffect

class LoadMediaItemsLambda(
    private val creationViewModel: VideoCreationViewModel,
    private val typeByUri: LinkedHashMap<Uri, MediaType>,
    private val reportProgress: Boolean
) {

    suspend fun invokeSuspend(): List<MediaItem?> {
        // Calculate total file size of pictures
        val totalSize = creationViewModel.selectedUris.sumOf {
            // Every selected URI must be a key of typeByUri, or getValue throws. Example: 3
            // pictures and 2 videos sum to 3 × pictureSizeBytes.
            when (typeByUri.getValue(it)) {
                MediaType.PICTURE -> creationViewModel.importSettings.pictureSizeBytes
                else -> 0L
            }
        }

        if (!TimelineEffect.hasEnoughSpace(creationViewModel.storage, totalSize)) {
            throw MediaIOException()
        }

        // One counter for the whole batch lets each job's progress reflect how many of all URIs
        // have finished.
        val counter = Ref.IntRef()
        val deferredList = creationViewModel.selectedUris.mapTo(ArrayList()) { uri ->
            val scope = creationViewModel.viewModelScope
            // Jobs run in the view model's scope on the IO dispatcher; awaitAll fails as soon as
            // any job throws.
            scope.async(AppDispatchers.dispatchers.io) {
                LoadMediaItemLambda(typeByUri, uri, creationViewModel, counter, reportProgress).invokeSuspend()
            }
        }

        return when {
            deferredList.isEmpty() -> emptyList()
            else -> deferredList.awaitAll()
        }
    }
}
