/*
 * Holds the images editor's screen state and load progress in two state flows and changes them in
 * place with update. reset cancels the stored load job, turns off smooth carousel scrolling and
 * empties an existing progress state while leaving an absent one absent. selectImage checks
 * exactly one thumb and stores its index; hasUnprocessedItems compares editable items against
 * video records by uri. The companion check decides whether an item's uri still points at
 * something readable.
 */
package app.editor6

import android.content.Context
import android.support.v4.media.session.b_2
import android.util.Log
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.stories.BaseViewModel
import app.dialog.AlertDialogHelper
import app.thumbnail.ThumbnailCreator

class ImagesEditorViewModel(
    val source: AlertDialogHelper,
    val mediaFactory: ThumbnailCreator
) : BaseViewModel() {
    val uiStateFlow: MutableStateFlow<UiState> =
        MutableStateFlow(UiState())

    /**
     * Null means no progress is shown; reset only empties a present value and never creates one.
     */
    val progressFlow: MutableStateFlow<ProgressState?> =
        MutableStateFlow(null)

    /**
     * Kept so reset can cancel a running load before dropping the reference.
     */
    var loadJob: Job? = null

    fun reset() {
        loadJob?.cancel()
        uiStateFlow.update {
            it.copy(smoothCarouselScroll = false)
        }
        loadJob = null
        progressFlow.update {
            if (it != null) ProgressState(null, null) else null
        }
    }

    // true if some editable item has no video record with the same uri
    fun hasUnprocessedItems(): Boolean {
        val state = uiStateFlow.value
        return state.editableItems.any { item ->
            state.videoRecords.firstOrNull { it.imageSourceUri == item.uri } == null
        }
    }

    // selectImage under the name the pager's page callbacks call (MultiCallback kind 0, EditorEventHandler kind 1).
    fun selectPage(index: Int) = selectImage(index)

    fun selectImage(index: Int) {
        val state = uiStateFlow.value
        // Indices at or past the record count are logged and ignored, e.g. index 3 with 3 records.
        if (index >= state.videoRecords.size) {
            Log.w("ImagesEditorVM", "Cannot select image by index = $index. Exceeds the limit!", null)
            return
        }
        // Reselecting the current index changes nothing, so smooth scrolling is not turned on
        // again.
        if (state.selectedIndex != index) {
            uiStateFlow.update { current ->
                val thumbs = state.thumbs.mapIndexed { i, thumb ->
                    thumb.copy(checked = i == index)
                }
                current.copy(thumbs = thumbs, selectedIndex = index, smoothCarouselScroll = true)
            }
        }
    }

    companion object {
        @JvmStatic
        fun fileExists(item: IdUriPair, context: Context): Boolean {
            val uri = item.uri
            val path = b_2.w(context, uri)
            // A null or empty path counts as missing, which leads to the stream fallback below.
            var exists = if (!path.isNullOrEmpty()) File(path).exists() else false
            // without a readable file path, try opening the uri through the content resolver
            if (!exists) {
                exists = try {
                    // use closes the opened stream; a null stream also counts as missing.
                    context.contentResolver.openInputStream(uri)?.use { true } ?: false
                } catch (e: Throwable) {
                    false
                }
            }
            return exists
        }
    }
}
