package tracks

import android.net.Uri
import app.parcel.route.TrackSource

/**
 * A music track as MiscUtils.fetchTrack fetches it: it plays from [uri] (the remote address until MiscUtils.fetchTrack makes a
 * local copy, then the copy, with [source] LOCAL), is [durationMs] long with its trim, and carries
 * what the library tells of it. MiscUtils.fetchTrack copies every field as it is; the types of the descriptive
 * ones (genre, bpm, tags, moods, instruments, licence) are read nowhere else.
 */
data class AudioTrack(
    val id: String,
    val title: String,
    val uri: Uri,
    val durationMs: Long,
    val artist: String?,
    val imageUrl: String?,
    val isExplicit: Boolean,
    val source: TrackSource,
    val trimStartMs: Long,
    val trimEndMs: Long,
    val genre: String?,
    val bpm: Int?,
    val tags: List<String>,
    val moods: List<String>,
    val instruments: List<String>,
    val licenseInfo: String?,
)
