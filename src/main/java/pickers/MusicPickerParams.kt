package pickers

import android.os.Bundle
import app.gallery3.MusicSourceType
import app.gallery3.TrackData
import media.ImageUtils

/** The music picker's request extras, as the other pickers build them (ImageUtils.buildTrackExtras). */
object MusicPickerParams {
    fun create(
        trackType: MusicSourceType,
        lastProvidedTrack: TrackData?,
        minTrackDurationMs: Long,
        videoDurationMs: Long,
        trackBundle: Bundle?,
    ): Bundle = ImageUtils.buildTrackExtras(trackType, lastProvidedTrack, minTrackDurationMs, videoDurationMs, trackBundle)
}
