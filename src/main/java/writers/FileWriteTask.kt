package writers

import app.torridex.SessionFileRepository
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * A session-file edit that SessionFileRepository.invokeSynchronized runs with the session JSON it
 * read under its lock. Only kind 13 is created (ExportCoroutine kind 10, the camera's removal of a
 * recorded clip): it drops the camera recordings stored under [name], the clip file's name that
 * RecordingList writes as "uri" and CameraSessionStore matches by, and writes the session back to
 * [file], as EditorLambda2 does when it adds one. A session without camera recordings is left as
 * it is.
 */
class FileWriteTask(
    private val name: String,
    @Suppress("UNUSED_PARAMETER") repository: SessionFileRepository,
    private val file: File,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (JSONObject) -> Unit {

    override fun invoke(json: JSONObject) {
        val recordings = json.optJSONArray("cameraRecordings") ?: return
        val kept = JSONArray()
        for (i in 0 until recordings.length()) {
            val recording = recordings.getJSONObject(i)
            if (recording.optString("uri") != name) {
                kept.put(recording)
            }
        }
        json.put("cameraRecordings", kept)
        SessionFileRepository.writeJsonFile(file, json)
    }
}
