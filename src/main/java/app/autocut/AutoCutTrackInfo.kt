/*
 * Track metadata: name, artist, image, track and a Long duration.
 */
package app.autocut

internal data class AutoCutTrackInfo(
    val name: String?,
    val artist: String?,
    val image: String?,
    val track: String?,
    val duration: Long
)
