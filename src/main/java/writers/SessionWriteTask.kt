package writers

import app.effects7.SerializableCameraTrack
import app.torridex.SessionFileRepository
import java.io.File
import org.json.JSONObject

/**
 * A writer that SessionFileRepository runs on the session file's JSON under the file lock (invokeSynchronized).
 * The editor view model creates only kind 16: it puts the camera track read before the session was cleared back
 * into the session file, as SessionEditor.clearEditorSession writes it back (putCameraTrack).
 */
class SessionWriteTask(
    private val value: Any?,
    private val repository: SessionFileRepository,
    private val file: File,
    private val kind: Int,
) : (Any?) -> Unit {

    init {
        require(kind == 16) { "SessionWriteTask: no writer of kind $kind" }
    }

    override fun invoke(json: Any?) {
        repository.putCameraTrack(file, json as JSONObject, value as SerializableCameraTrack)
    }
}
