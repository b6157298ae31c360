/*
 * Runs one of three follow-up steps on a trimmer fragment, chosen by the index given at
 * construction. It can refresh the fragment's clips and state, refresh only its clips, or write
 * the current clips and transitions to the session file as a serializable playlist.
 */
package trimmer

import android.util.Log
import app.torridex.SerializableVideoPlaylist
import app.torridex.SerializableVideoSource
import app.torridex.SessionEditor

class SaveSessionContinuation(
    private val caseIndex: Int,
    private val session: TrimmerFragment
) {
    /**
     * Index 0 and any index other than 1 or 2 take the same path; TrimThread starts this class
     * with index 0 after a successful trim.
     */
    suspend fun execute() {
        when (caseIndex) {
            0 -> {
                TrimmerFragment.refreshClips(session)
                TrimmerFragment.refreshState(session)
            }
            1 -> TrimmerFragment.refreshClips(session)
            2 -> saveTrimmerSession()
            else -> {
                TrimmerFragment.refreshClips(session)
                TrimmerFragment.refreshState(session)
            }
        }
    }

    private fun saveTrimmerSession() {
        // Clips and transitions are copied with toList before anything is written, so the playlist
        // reflects one snapshot; the cast throws if effectsSource is not a SessionEditor.
        val editor = session.effectsSource
        val clips = session.clips().toList()
        val transitions = session.transitions().toList()
        val sessionEditor = editor as SessionEditor
        Log.d("SessionEditor", "Save trimmer session")
        val sources = clips.map { range ->
            SerializableVideoSource(
                range.sourceUri,
                range.playFromMs,
                range.playToMs,
                range.durationMs,
                range.rotation,
                range.fileMetaRotation,
                range.type,
                range.pipApplied,
                range.additionalAudioSourceUri,
                range.containsAudio,
                range.mediaId.uuid,
                range.speed,
                range.canChangeSpeed,
                null
            )
        }
        // Only the simple class name of each transition's provider is stored, in the same order as
        // the transitions.
        val transitionNames = transitions.map { it.provider.clazz.simpleName }
        sessionEditor.sessionFileRepository.writeTrimmer(
            sessionEditor.getSessionFile(),
            SerializableVideoPlaylist(sources, transitionNames)
        )
    }
}
