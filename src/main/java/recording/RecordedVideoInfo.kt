/*
 * A recorded video file with an optional separate audio file, its duration and whether it has
 * audio.
 */
package recording

import java.io.File

data class RecordedVideoInfo(
    val videoSource: File,
    val additionalAudioSource: File?,
    val durationMs: Long,
    val containsAudio: Boolean,
)
