/*
 * Pairs an adjust track with its start time and duration, both held as strings.
 */
package prirenix

import alvezo.AdjustTrack

data class AdjustTrackState(
    @JvmField
    val track: AdjustTrack,
    @JvmField
    val timeStart: String,
    @JvmField
    val trackDuration: String,
)
