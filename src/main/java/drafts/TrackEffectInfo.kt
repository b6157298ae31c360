package drafts

import app.gallery3.TrackData

/**
 * Timeline offset and source offset are kept apart, all in milliseconds.
 */
data class TrackEffectInfo(
    val trackData: TrackData,
    val startOffsetMs: Long,
    val startOffsetMsOnSource: Long,
    val durationMs: Long
) {
    // Read names: track is trackData, startMs the timeline offset, trackOffsetMs the source offset.
    val track: TrackData get() = trackData
    val startMs: Long get() = startOffsetMs
    val trackOffsetMs: Long get() = startOffsetMsOnSource
}
