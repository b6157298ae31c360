package app.video

/**
 * What an export is sized to: one of the fixed video resolutions, the source's own size, or the
 * device's default resolution.
 */
sealed interface Resolution

/**
 * A fixed export resolution; [size] is the length of the frame's shorter side, [maxSize] the
 * longer side of its 9:16 frame.
 */
enum class VideoResolution(val size: Int) : Resolution {
    VGA240(240),
    VGA360(360),
    VGA480(480),
    QHD540(540),
    HD(720),
    FHD(1080),
    QHD(1440),
    UHD(2160);

    val maxSize: Int get() = size * 16 / 9
}

/** The size of the first clip, as it plays. */
object OriginalResolution : Resolution

/** The resolution that the device's export settings choose. */
object DefaultResolution : Resolution
