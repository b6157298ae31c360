package garnerex

import android.os.Bundle
import app.gallery3.MusicSourceType
import app.gallery3.TrackData
import media.ImageUtils

/**
 * The music picker's request as the screen providers take it (createScreen reads a Bundle): the same extras that
 * [ImageUtils.buildTrackExtras] builds for the camera's and the music editor's picks, under the name the editor's
 * music action (OverlayActionHandler 24) asks for them by.
 */
object GarneRexArgs {
    @JvmStatic
    fun create(
        trackType: MusicSourceType,
        lastProvidedTrack: TrackData?,
        minTrackDurationMs: Long,
        videoDurationMs: Long,
        trackBundle: Bundle?
    ): Bundle = ImageUtils.buildTrackExtras(trackType, lastProvidedTrack, minTrackDurationMs, videoDurationMs, trackBundle)
}
