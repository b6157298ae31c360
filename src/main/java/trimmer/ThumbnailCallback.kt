/*
 * Callback for thumbnail generation that feeds results into the view model, with kind 0 and every
 * other kind taking separate paths. For kind 0, result maps go to dragEvents and item metadata to
 * clipsBuffer. For other kinds, results go to scrollEvents, and item metadata becomes a trim range
 * plus a TrimmerParams payload published on trimThumbsParams. Errors are ignored on both paths.
 */
package trimmer

import android.graphics.Bitmap
import android.net.Uri
import android.util.Range
import com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta
import com.fenriro.sdk.ve.thumbs.ThumbsCallback
import app.editor9.TrimmerParams
import app.stories.ConsumableValue
import app.editor3.EditorState as PlaybackState
import java.util.concurrent.TimeUnit

class ThumbnailCallback(
    val viewModel: TrimmerFragment,
    val kind: Int,
) : ThumbsCallback {
    override fun onError(cause: Throwable) {
        when (kind) {
            0 -> {
                // do nothing
            }

            else -> {
                // do nothing
            }
        }
    }

    override fun onResult(result: Map<*, *>) {
        when (kind) {
            // Kind 0 emits the whole map. The other kind emits only the value of the first entry,
            // or an empty list when the map has no entries.
            0 -> viewModel.dragEvents.tryEmit(result)
            else -> viewModel.scrollEvents.tryEmit(result.entries.firstOrNull()?.value ?: emptyList<Any>())
        }
    }

    override fun onItems(result: ResultVideoThumbsMeta) {
        when (kind) {
            0 -> {
                viewModel.clipsBuffer.value = ConsumableValue(result)
                // re-dispatch the current position to observers
                val position = viewModel.playheadPosition
                position.value = position.value
            }

            else -> {
                val durationBounds = viewModel.timelineBounds
                val range = viewModel.trimClip?.let {
                    // The range starts at the clip's playFromMs and is capped at the maximum
                    // duration. For example, from 2000 to 20000 with a 15000 maximum gives
                    // Range(2000, 17000). With no trim clip it is Range(0, max).
                    Range(it.playFromMs, minOf(it.playToMs, it.playFromMs + durationBounds.maxVideoDurationMs))
                } ?: Range(0L, durationBounds.maxVideoDurationMs)
                // This is -1 when nothing is selected or the selected mediaId is not among the
                // clips, and then the trim range is left untouched.
                val previewIndex = viewModel.clips().indexOfFirst {
                    it.mediaId == viewModel.selectedClipState.value?.mediaId
                }
                if (previewIndex > -1) {
                    // The position is set to the range start. The third argument is true for any
                    // playback state other than PLAYING, including null.
                    viewModel.updateTrimRange(
                        range,
                        range.lower,
                        viewModel.playbackState.value != PlaybackState.PLAYING,
                        false,
                    )
                }

                val thumbsCount = result.totalThumbsCount
                // The minimum converts to microseconds to match the other duration fields, so 500
                // ms becomes 500000.
                val minDurationMicros = TimeUnit.MILLISECONDS.toMicros(durationBounds.minItemDurationMs)
                val totalDuration = result.totalDurationMicroSec
                val clipDuration = viewModel.selectedClipState.value?.let {
                    // The selected clip's duration is capped at the maximum, and is 0 when no clip
                    // is selected.
                    minOf(it.durationMs, durationBounds.maxVideoDurationMs)
                } ?: 0L
                val sourceUri = viewModel.selectedClipState.value?.sourceUri ?: Uri.EMPTY
                val screenScale = result.durationScreenScaleMicroSec
                // Only the first video range's last-thumb remainder is passed on.
                val remainder = result.videoRangesThumbsMeta.first().lastThumbRemainderPart
                val payload = TrimmerParams(
                    totalDuration,
                    minDurationMicros,
                    thumbsCount,
                    clipDuration,
                    range,
                    screenScale,
                    sourceUri,
                    remainder
                )
                viewModel.trimThumbsParams.value = ConsumableValue(payload)
            }
        }
    }
}
