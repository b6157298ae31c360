package tasks

import app.effects7.SerializableCameraTrack
import app.music.BitmapPixels
import app.torridex.SessionFileRepository
import com.fenriro.sdk.veui.data.session.SerializableMusicEffect
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * A SessionFileRepository.invokeSynchronized callback that writes one part of the session JSON it
 * is handed and rewrites the file, chosen by kind. Kind 12 calls source (a builder of the music
 * list) and stores its effects as "musicOnVideo"; kind 16 stores source, a camera track or null,
 * through putCameraTrack.
 */
class SerializeTask(
    private val source: Any?,
    private val repository: SessionFileRepository,
    private val file: File,
    private val kind: Int,
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        val json = p1 as JSONObject
        when (kind) {
            12 -> {
                val effects = (source as () -> Any?).invoke() as List<SerializableMusicEffect>
                val array = JSONArray()
                effects.forEach { array.put(BitmapPixels.toJson(it)) }
                json.put("musicOnVideo", array)
                SessionFileRepository.writeJsonFile(file, json)
            }
            16 -> repository.putCameraTrack(file, json, source as SerializableCameraTrack?)
            else -> throw IllegalArgumentException("SerializeTask kind $kind")
        }
    }
}
