package garnerex

import android.os.Bundle
import androidx.core.os.bundleOf
import app.gallery3.MusicSourceType
import app.gallery3.TrackData

/**
 * The audio browser's request (OverlayActionHandler action 24 hands it to the music track provider's createScreen):
 * the bundle under the keys that the providers read (GarneRexLauncher, TrimmerLauncher, ZalvazaCutterLauncher), as
 * the second editor's requestTrack builds it.
 */
object GarneRexArgs {
    @JvmStatic
    fun create(
        trackType: MusicSourceType,
        trackBundle: Bundle?,
        videoDurationMs: Long,
        fromPositionMs: Long,
        lastTrack: TrackData?
    ): Bundle = bundleOf(
        "EXTRA_TRACK_TYPE" to trackType,
        "EXTRA_LAST_PROVIDED_TRACK" to lastTrack,
        "EXTRA_VIDEO_DURATION_MS" to videoDurationMs,
        "EXTRA_FROM_POSITION" to fromPositionMs,
        "EXTRA_TRACK_BUNDLE" to trackBundle
    )
}
