package editor2

/**
 * Instances come from the playbackPosition flow and go to applyPlaybackPosition.
 */
data class PlaybackPosition(
    val items: ArrayList<TextState>,
    val progress: Int,
    val value: Long,
    val text: String,
    val playbackRangeStartPositionMs: Int?
)
