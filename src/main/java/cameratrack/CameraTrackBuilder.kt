package cameratrack

import app.decoder.EditorUtils
import app.gallery3.TrackData
import app.parcel.base.VideoRecordRange
import app.torridex.SessionEditor

/**
 * The session's music list for the camera's own track (TrackAddingJob mode 0, the camera's records as the editor
 * opens on them; kind 9, the music list builder that SerializeTask kind 12 writes, as SwitchedThunk0 kind 9 is for the
 * trimmed track): the track plays on from its start offset over all the records, one after another, so it is one
 * music effect from the timeline's start for their whole length, as the trimmed path builds for consecutive camera
 * records.
 */
class CameraTrackBuilder(
    private val editor: SessionEditor,
    private val track: TrackData,
    private val clips: List<VideoRecordRange?>,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        // Every record advances the timeline, as in the trimmed path; a null entry throws there too.
        val durationMs = clips.sumOf { it!!.trimmedDurationMs() }
        val effect = editor.createMusicEffect(track, 0L, track.offsetMs, durationMs, 0L)
        return EditorUtils.toSerializableMusicList(listOf(effect))
    }
}
