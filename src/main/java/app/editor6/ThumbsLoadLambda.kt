/*
 * Walks the video records in order, raising progress per record and collecting the ranges to keep.
 * Records with no image source, or with the same uri as their editable item, are kept; changed
 * ones whose file still exists are processed on the IO dispatcher, and the rest are logged and
 * dropped. Unless cancelled, progress then reaches 100 and is replaced by a state carrying the
 * editor args built from the collected ranges. ThumbsLoadLambda wraps this as a block for
 * launching.
 */
package app.editor6

import android.content.Context
import android.net.Uri
import android.util.Log
import app.parcel.base.VideoRangeList
import app.parcel.base.VideoRecordRange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import app.editor9.EditorArgs

@Suppress("UNCHECKED_CAST")
suspend fun CoroutineScope.loadThumbs(
    uiState: UiState,
    videoRecords: List<VideoRecordRange>,
    imagesEditorViewModel: ImagesEditorViewModel,
    ranges: ArrayList<VideoRecordRange>,
    context: Context,
    args: EditorArgs
) {
    var progress = 0
    // Step per record, e.g. 4 items give min(50, 25) = 25 and 1 item gives 50; editableItems must
    // be non-empty, as size 0 divides by zero.
    val stage = Math.min(50, 100 / uiState.editableItems.size)
    val progressFlow = imagesEditorViewModel.progressFlow

    for (v in videoRecords) {
        // s is taken before the increment, so with step 25 four records report 0, 25, 50 and 75.
        val s = progress++
        progressFlow.update {
            // Capped at 99 so that only the end of the walk shows 100; a null progress stays null.
            it?.copy(progress = Math.min(99, s * stage))
        }

        if (v.imageSourceUri != null && v.imageSourceUri != Uri.EMPTY) {
            val what = v.mediaId
            val pair = uiState.editableItems.firstOrNull { it.id == what }
            if (pair == null) {
                Log.w(
                    "ImagesEditorVM",
                    "Cannot process record with id = $what",
                    null
                )
            } else if (pair.uri == v.imageSourceUri) {
                ranges.add(v)
                // Short pause per kept record, which also gives cancellation a point to take
                // effect.
                delay(100L)
            } else if (ImagesEditorViewModel.fileExists(pair, context)) {
                // processes the record on the IO dispatcher
                withContext(
                    Dispatchers.IO,
                    androidx.lifecycle.SharedSuspendLambda(pair, imagesEditorViewModel, v, ranges, 7)
                        as suspend CoroutineScope.() -> Any?
                )
            } else {
                // The record is left out of ranges.
                Log.w(
                    "ImagesEditorVM",
                    "Cannot create slideshow: file does not exist!",
                    null
                )
            }
        } else {
            ranges.add(v)
        }
    }

    // A cancelled walk publishes neither 100 nor the final args.
    if (!isActive) return

    progressFlow.update {
        it?.copy(progress = 100)
    }
    // Lets observers see 100 before the state is replaced.
    delay(100L)
    progressFlow.update {
        // Unlike the earlier updates, this replaces the value even when it was null.
        ProgressState(args = args.copy(VideoRangeList(ranges)))
    }
}

/**
 * The block that ClickListener (kind 3) launches for the images editor: [loadThumbs] over the
 * records, collecting the processed ranges into [ranges].
 */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun ThumbsLoadLambda(
    uiState: UiState,
    videoRecords: List<VideoRecordRange>,
    imagesEditorViewModel: ImagesEditorViewModel,
    ranges: ArrayList<*>,
    context: Context,
    args: EditorArgs
): suspend CoroutineScope.() -> Unit = {
    loadThumbs(uiState, videoRecords, imagesEditorViewModel, ranges as ArrayList<VideoRecordRange>, context, args)
}
