/*
 * Reloads the album's media on the view model's scope and updates the view model only when the
 * list or the album changed. Previously known resources whose URIs vanished are stored as results.
 * Resources are then rebuilt from the old and new sets minus those results. The folder is
 * published with a target duration, which in the TEMPLATE layout is the duration slot matching how
 * many URIs are already selected. Finally the range is reloaded and the album stored, so repeating
 * the call with the same list and album does nothing.
 */
package app.gallery4

import android.net.Uri
import app.effects7.CameraLayoutType
import app.gallery3.Album
import app.gallery3.MediaSource2
import kotlinx.coroutines.withContext

internal suspend fun loadMediaCoroutine(
    galleryViewModel: GalleryViewModel,
    folder: Album,
    mediaType: CameraLayoutType,
    templateDurations: List<Long>?,
    selectedUris: ArrayList<Uri>,
    galleryMediaType: GalleryFilter
) {
    val viewModel = galleryViewModel
    val resources: List<MediaSource2> = withContext(viewModel.scope) {
        viewModel.loadResources(galleryMediaType, mediaType)
    }

    // List equality compares elements in order, so a reordered list also counts as changed.
    val isEqual = resources == viewModel.items

    if (!isEqual || viewModel.parentAlbum != folder) {
        viewModel.items = resources

        val urisPresent = ArrayList<Uri>(resources.size)
        for (resource in resources) {
            urisPresent.add(resource.sourceUri)
        }
        val presentUris = urisPresent.toSet()

        val missingResults = ArrayList<MediaSource2>()
        for (resource in viewModel.resources) {
            if (!presentUris.contains(resource.sourceUri)) {
                missingResults.add(resource)
            }
        }
        viewModel.results = missingResults

        // Newly found resources come first; resources no longer present are dropped.
        val newResults = resources.toSet()
        val currentResults = viewModel.resources.toSet()
        // Sets keep insertion order. For example, current {a, b}, new {b, c} and results {a} give
        // {c, a, b} before the subtraction and {c, b} after it.
        val mergedResults = ((newResults - currentResults) + currentResults + newResults) - viewModel.results
        viewModel.resources = mergedResults.toMutableList()

        if (mediaType == CameraLayoutType.TEMPLATE) {
            val durations = templateDurations ?: emptyList()
            val usedUris = selectedUris
            var targetDuration = -1L

            // With durations [3000, 5000], zero selected URIs give 3000, one gives 5000, two give
            // the last value 5000, and three give the first value 3000; an empty list gives -1.
            if (usedUris.size == durations.size) {
                targetDuration = durations.lastOrNull() ?: -1L
            } else {
                val index = usedUris.size
                if (index in 0 until durations.size) {
                    targetDuration = durations[index]
                } else {
                    targetDuration = durations.firstOrNull() ?: -1L
                }
            }

            viewModel.publish(folder, targetDuration, usedUris)
        } else {
            viewModel.publish(folder, -1L, emptyList())
        }

        viewModel.loadRange(null)
        viewModel.parentAlbum = folder
    }
}
