package session

import app.audio2.MediaItem
import app.gallery3.TrackData
import java.io.Serializable

/**
 * Snapshot of a session: its type, the recorded videos and the chosen music track.
 *
 * @property videoRecords The recorded video assets.
 * @property musicTrack The selected background audio asset, or null if none was chosen.
 */
data class Session(
    @JvmField
    val type: RestoreStepType,
    @JvmField
    val videoRecords: List<MediaItem>,
    @JvmField
    val musicTrack: TrackData?
) : Serializable
