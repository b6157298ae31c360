/*
 * Describes one source segment of a video by title, type string, duration and start and end in
 * milliseconds.
 */
package app.core

data class VideoInfoRange(
    @JvmField
    val title: String?,
    @JvmField
    val type: String,
    val duration: Long,
    val startMs: Int,
    val endMs: Int
) {
}
