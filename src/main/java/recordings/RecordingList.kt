package recordings

import android.net.Uri
import app.effects7.SerializableCameraRecording
import app.effects7.VideoSourceType
import org.json.JSONArray
import org.json.JSONObject

/**
 * The session file's "cameraRecordings" entries: one JSON object per recording, keyed by the
 * recording's field names, effects as an array of strings and the source type by name.
 */
internal object RecordingList {

    @JvmStatic
    fun serialize(recording: SerializableCameraRecording): JSONObject =
        JSONObject()
            .put("uri", recording.uri)
            .put("effects", JSONArray(recording.effects.orEmpty()))
            .put("pipApplied", recording.pipApplied)
            .put("type", recording.type.name)
            .put("containsAudio", recording.containsAudio)
            .put("additionalAudioSourceUri", recording.additionalAudioSourceUri.toString())
            .put("imageSourceUri", recording.imageSourceUri.toString())

    /** The recordings of a whole session object; none when it has no "cameraRecordings". */
    @JvmStatic
    fun parse(sessionJson: JSONObject): List<SerializableCameraRecording> {
        val array = sessionJson.optJSONArray("cameraRecordings") ?: return emptyList()
        return (0 until array.length()).map { i ->
            val json = array.getJSONObject(i)
            val effects = json.optJSONArray("effects")
            SerializableCameraRecording(
                json.getString("uri"),
                effects?.let { list -> (0 until list.length()).map { list.getString(it) } },
                json.optBoolean("pipApplied"),
                VideoSourceType.valueOf(json.getString("type")),
                json.optBoolean("containsAudio", true),
                Uri.parse(json.optString("additionalAudioSourceUri")),
                Uri.parse(json.optString("imageSourceUri"))
            )
        }
    }
}
