package app.util

import android.net.Uri
import android.os.ParcelUuid
import app.torridex.ObjectEffectCoordinatesJson
import app.torridex.SerializableDrawEffect
import org.json.JSONArray
import org.json.JSONObject

/**
 * The session file's "drawOnVideo" entries (SessionFileRepository, SessionEffectsWriter): a drawing's shared
 * object-effect fields under the keys the other overlay sections use, and the saved drawing's bitmap_uri.
 * The stickers ("gifOnVideo") are app.util3.AppUtils' own JSON.
 */
object AppUtils {

    /** Keys must match the ones parseEffectsFromJson reads back. */
    @JvmStatic
    fun toJsonObject(effect: SerializableDrawEffect): JSONObject = JSONObject(mapOf(
        "uuid" to effect.uuid.toString(),
        "coordinates_params" to ObjectEffectCoordinatesJson.toJson(effect.coordinatesParams),
        "start_time" to effect.startOnTimelineMs,
        "duration" to effect.effectDurationMs,
        "timeline_index" to effect.timelineIndex,
        "creation_timestamp" to effect.creationTimestampMs,
        "bitmap_uri" to effect.bitmapUri.toString()
    ))

    /** An entry with a missing key or a bad uuid is dropped; the rest keep their order. */
    @JvmStatic
    fun parseEffectsFromJson(array: JSONArray): ArrayList<SerializableDrawEffect> = ArrayList<SerializableDrawEffect>().apply {
        for (i in 0 until array.length()) {
            runCatching {
                val json = array.getJSONObject(i)
                SerializableDrawEffect(
                    uuid = ParcelUuid.fromString(json.getString("uuid")),
                    coordinatesParams = ObjectEffectCoordinatesJson.fromJson(json.getJSONObject("coordinates_params")),
                    startOnTimelineMs = json.getLong("start_time"),
                    effectDurationMs = json.getLong("duration"),
                    timelineIndex = json.getInt("timeline_index"),
                    creationTimestampMs = json.getLong("creation_timestamp"),
                    bitmapUri = Uri.parse(json.getString("bitmap_uri"))
                )
            }.onSuccess { add(it) }
        }
    }
}
