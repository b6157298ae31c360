package core

import app.gallery3.TrackData
import com.fenriro.sdk.core.ui.OnMusicTrackHandler

/**
 * A screen of the video flow that takes the audio track picked for it; null clears the track (CameraFragment implements it).
 * It is the music library's host too: the track that the library's sheet hands on is applied.
 */
interface AudioTrackListener : OnMusicTrackHandler {
    fun applyAudioTrack(track: TrackData?)

    override fun onTrackSelected(track: TrackData?) = applyAudioTrack(track)
}
