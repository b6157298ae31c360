package prirenix

import alvezo.AdjustTrack

/**
 * The start time and duration are kept as display-ready strings, not numbers.
 */
data class AdjustTrackState(
    val track: AdjustTrack,
    val timeStart: String,
    val trackDuration: String,
)
