/*
 * Describes one effect span on a track: start and end places, playback and effect milliseconds,
 * and an optional record range.
 */
package app.editor9

import app.parcel.base.Range2
import app.parcel.base.VideoRecordRange

data class TimelineSegment(
    val trackIndex: Int,
    val startPosition: Range2,
    val endPosition: Range2,
    val playbackStartMs: Long,
    val playbackEndMs: Long,
    val effectStartMs: Int,
    val effectEndMs: Int,
    val effect: VideoRecordRange?,
) {
    /** The effect's bounds and track under the field names that DrawToolClickListener reads */
    @JvmField val start: Int = effectStartMs
    @JvmField val end: Int = effectEndMs
    @JvmField val track: Int = trackIndex

    /**
     * Prints as track:playback=[start-end]/effect=[start-end]/startPosition --> endPosition.
     */
    override fun toString(): String =
        "$trackIndex:playback=[$playbackStartMs-$playbackEndMs]/effect=[$effectStartMs-$effectEndMs]/$startPosition --> $endPosition"
}
