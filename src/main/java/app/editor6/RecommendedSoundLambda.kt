/*
 * Puts a picked recommended sound at the head of the track list and starts auto-cut on its local
 * file. Existing tracks lose music-library entries and reset to IDLE and not playing, while the
 * new entry is marked DONE. The pick is then flagged through _recommendedSoundPicked, and the
 * sound's id and file go to applyAutoCutMusic.
 */
package app.editor6

import app.decoder.EditorUtils.Companion.uriToFile
import android.util.Log
import app.prirenix.PrireNixTrack
import prirenix.PrireNixTrackState
import app.effects7.AutoCutStatus
import app.gallery3.TrackData
import app.stories.ConsumableValue

internal class RecommendedSoundLambda(
    private val owner: EditorV1ViewModel,
    private val sound: TrackData) {
    suspend operator fun invoke() {
        // Dropping any entry with the picked sound's id keeps the sound from appearing twice once
        // it is prepended.
        val item = owner._trackStates.value.filterNot {
            it.track.isFromMusicLibrary || it.track.id == sound.id.toString()
        }.map {
            it.copy(
                track = it.track,
                downloadState = AutoCutStatus.IDLE,
                isPlaying = false
            )
        }
        Log.d("PrireNix", "Handle requested track in Recommended Sound = $sound")
        val requested = PrireNixTrackState(
            AutoCutStatus.DONE,
            false,
            // The sound as the recommended sounds' other builders make a track of a picked one (PrireNixManager):
            // its whole length from 0, its subtitle, artist, address and cover.
            PrireNixTrack(
                sound.id.toString(),
                sound.title,
                sound.subtitle,
                sound.artist.orEmpty(),
                sound.sourceUrl,
                sound.coverUrl,
                0L,
                sound.durationMs,
                sound.durationMs,
                true
            )
        )
        owner._trackStates.emit(listOf(requested) + item)
        owner._recommendedSoundPicked = ConsumableValue(true)

        val audioId = sound.id.toString()
        val audioFile = uriToFile(sound.localUri)
        owner.applyAutoCutMusic(audioId, audioFile)
    }
}
