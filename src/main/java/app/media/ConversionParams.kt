/*
 * Holds the settings for a conversion that writes to destFile. Every field except destFile has a
 * default, and each is exposed to Java as a plain field.
 */
package app.media

import java.io.File

data class ConversionParams(
    @JvmField
    val destFile: File,
    @JvmField
    val sourceVideoRangeMs: LongRange = 0L..1_000L,
    @JvmField
    val fps: Int = 15,
    @JvmField
    val width: Int = 360,
    @JvmField
    val useDithering: Boolean = true,
    @JvmField
    val reverse: Boolean = true,
) {
    /**
     * Prints under the short label Params rather than the class name.
     */
    override fun toString(): String =
        "Params(destFile=$destFile, sourceVideoRangeMs=$sourceVideoRangeMs, fps=$fps, width=$width, " +
            "useDithering=$useDithering, reverse=$reverse)"
}
