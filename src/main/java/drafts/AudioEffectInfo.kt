package drafts

import kotlin.ranges.LongRange

/**
 * Pairs a playback range with a separate playback offset.
 */
data class AudioEffectInfo(
    val playbackRange: LongRange,
    val playbackOffset: Long
)
