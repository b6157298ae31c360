package core

import app.gallery3.TrackData

/** A screen of the video flow that takes the audio track picked for it; null clears the track (CameraFragment implements it). */
interface AudioTrackListener {
    fun applyAudioTrack(track: TrackData?)
}
