/*
 * Exposes the session's camera track as LiveData. Construction reads the stored track from the
 * session file and posts it. saveTrack writes a track, or null to clear it, back to the session
 * file and then posts what it was given. Both reads cast the editor holder's source to
 * SessionEditor, so any other source type throws. postTrack sets the value directly on the main
 * thread and uses postValue from other threads.
 */
package app.gallery3

import files.SessionFiles
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.torridex.TorriDexReader
import app.torridex.SessionEditor
import app.effects7.SerializableCameraTrack
import app.files.UrlUtils
import org.json.JSONObject

class CameraTrackViewModel(
    private val editorHolder: TorriDexReader
) {
    val trackLiveData = MutableLiveData<TrackData?>()

    init {
        postTrack(readTrack())
    }

    fun readTrack(): TrackData? {
        val sessionEditor = editorHolder.source as SessionEditor
        val sessionFile = sessionEditor.sessionFileRepository.readCameraTrack(sessionEditor.getSessionFile())
        // No stored track yields null, which is posted as is.
        return sessionFile?.let {
            TrackData(
                id = it.id,
                title = it.title,
                artist = it.artist,
                fromMs = it.fromMs,
                toMs = it.toMs,
                localUri = it.localUri
            )
        }
    }

    fun saveTrack(track: TrackData?) {
        val sessionEditor = editorHolder.source as SessionEditor
        val sessionTrack = sessionEditor.sessionFileRepository.readCameraTrack(sessionEditor.getSessionFile())

        // A track whose id matches the stored one writes the stored record back, keeping its
        // fields rather than the passed title or range. Only a different id builds a fresh record,
        // with the remote URI parsed from sourceUrl.
        val targetTrack = if(track == null) {
            null
        } else if (track.id == sessionTrack?.id) {
            sessionTrack
        } else {
            SerializableCameraTrack(
                id = track.id,
                localUri = track.localUri,
                title = track.title,
                artist = track.artist,
                fromMs = track.fromMs,
                toMs = track.toMs,
                remoteUri = UrlUtils.parseNetworkUri(track.sourceUrl)
            )
        }

        val editor = editorHolder.source
        val jsonStorage = editor.sessionFileRepository
        val targetFile = SessionFiles.createFile(editor, jsonStorage, "serializeCameraTrack")
        jsonStorage.invokeSynchronized(targetFile) {
            jsonStorage.putCameraTrack(targetFile, it as JSONObject, targetTrack)
        }

        postTrack(track)
    }

    fun postTrack(track: TrackData?) {
        if (Thread.currentThread().id == Looper.getMainLooper().thread.id) {
            trackLiveData.value = track
        } else {
            trackLiveData.postValue(track)
        }
    }
}
