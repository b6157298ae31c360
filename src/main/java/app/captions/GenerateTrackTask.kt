/*
 * Holds one generation task's id, its status and its URL.
 */
package app.captions

data class GenerateTrackTask(
    val id: String,
    val status: TrackStatus,
    val url: String,
)
