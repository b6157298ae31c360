package app.export

import android.net.Uri
import kotlinx.coroutines.CoroutineScope

// Coroutine blocks that push a fixed state to the request's lifecycle data
fun emitStartProgress(owner: ExportRequest): suspend CoroutineScope.() -> Unit = {
    owner.lifecycleData.value = ExportProgress(
        preview = Uri.EMPTY,
        audioUri = null,
        percentage = 0
    )
}

/**
 * Sets the lifecycle data to a preview error, replacing any earlier progress value.
 */
fun emitPreviewError(owner: ExportRequest): suspend CoroutineScope.() -> Unit = {
    owner.lifecycleData.value = ErrorState(ExportErrorType.PREVIEW_ERROR)
}
