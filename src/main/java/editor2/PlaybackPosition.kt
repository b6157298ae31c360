/*
 * Groups one playback update's items, progress, value, text and optional range start in
 * milliseconds.
 */
package editor2

import app.gallery3.CheckableData

internal data class PlaybackPosition(
    val items: ArrayList<CheckableData<*>>,
    val progress: Int,
    val value: Long,
    val text: String,
    val playbackRangeStartPositionMs: Int?
)
