package drafts

import kotlin.ranges.LongRange

/**
 * Pairs a playback range with a separate playback offset.
 */
data class AudioEffectInfo(
    val playbackRange: LongRange,
    val playbackOffset: Long
)
{
    /** Offset first, then range: the order its callers build it in. */
    constructor(offsetMs: Long, range: LongRange) : this(range, offsetMs)

    val offsetMs: Long get() = playbackOffset
    val range: LongRange get() = playbackRange
}
