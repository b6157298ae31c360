/*
 * Runs one undo (variant 0) or one redo (any other variant) on the editor history. The index and
 * items are read before the step, so the check sees the history as it was. The order is preview
 * callback, 400 ms pause, history step, selection sync, refresh, then a pause and the done
 * callback.
 */
package app.editor5

import app.editor8.HistoryRecord
import kotlinx.coroutines.delay

/**
 * Steps through the edit history; when the step involves a transformed state,
 * the source bitmap is shown before the change and the done callback fires after it.
 */
class PreviewRefreshJob(
    private val owner: PhotoEditorViewModel,
    private val variant: Int,
) {
    suspend fun invoke() {
        val editorState = owner.editor
        when (variant) {

        0 -> {
            val index = editorState.history.index.value as Int
            val entries = editorState.history.items.value as List<HistoryRecord>
            // With index 2 and five entries, the entry at 3 is checked. On the last entry the
            // guard makes this false.
            val nextTransformed = index < entries.size - 1 &&
                entries.getOrNull(index + 1)?.transformationState?.isTransformed() == true
            // Infix or evaluates both sides, so currentTransformation() is called every time.
            val hasPreview = nextTransformed or owner.currentTransformation().isTransformed()
            val previewBitmap = owner.currentBitmap()
            if (hasPreview && previewBitmap != null) {
                owner.bitmapCallback?.invoke(previewBitmap)
                delay(400)
            }
            editorState.undo()
            owner.syncSelection()
            owner.refreshAll()
            // doneCallback depends only on hasPreview, so it still fires when no bitmap was shown
            // first.
            if (!hasPreview) return else {
                delay(400)
                owner.doneCallback?.invoke()
            }
        }
        else -> {
            val index = editorState.history.index.value as Int
            val entries = editorState.history.items.value as List<HistoryRecord>
            // At index 0, getOrNull(-1) returns null, so only the current transformation can set
            // hasPreview.
            val previousTransformed = index > -1 &&
                entries.getOrNull(index - 1)?.transformationState?.isTransformed() == true
            val hasPreview = previousTransformed or owner.currentTransformation().isTransformed()
            val previewBitmap = owner.currentBitmap()
            if (hasPreview && previewBitmap != null) {
                owner.bitmapCallback?.invoke(previewBitmap)
                delay(400)
            }
            editorState.redo()
            owner.syncSelection()
            owner.refreshAll()
            if (!hasPreview) return else {
                delay(400)
                owner.doneCallback?.invoke()
            }
        }
    }
    }
}
