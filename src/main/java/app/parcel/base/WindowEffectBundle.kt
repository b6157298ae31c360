package app.parcel.base

/**
 * Plain data class; equality compares both bundles and both positions.
 */
data class WindowEffectBundle(
    val startTimeBundle: AudioDecoderFactory,
    val startPositionMs: Int,
    val endTimeBundle: AudioDecoderFactory,
    val endPositionMs: Int
)
