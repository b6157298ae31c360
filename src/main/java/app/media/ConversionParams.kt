package app.media

import java.io.File

/**
 * Defaults are the first second of source, 15 fps, 360 px wide, dithered and reversed.
 */
data class ConversionParams(
    val destFile: File,
    val sourceVideoRangeMs: LongRange = 0L..1_000L,
    val fps: Int = 15,
    val width: Int = 360,
    val useDithering: Boolean = true,
    val reverse: Boolean = true,
) {
    override fun toString(): String =
        "Params(destFile=$destFile, sourceVideoRangeMs=$sourceVideoRangeMs, fps=$fps, width=$width, " +
            "useDithering=$useDithering, reverse=$reverse)"
}
