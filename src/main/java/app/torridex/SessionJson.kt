package app.torridex

import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.sdk.core.AspectRatio
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import org.json.JSONArray
import org.json.JSONObject

/**
 * The session file's JSON of the saved aspect setting ("aspect", as saveAspectSettings writes it)
 * and of the blur effects ("pixelateOnVideo").
 */
object SessionJson {

    /**
     * The aspect setting that saveAspectSettings wrote: the fixed ratios are objects, found by
     * class_name; the others (Original, Custom) are built around the saved ratio. The empty object
     * written for no setting gives null.
     */
    @JvmStatic
    fun aspectFromJson(json: JSONObject): AspectSettings? {
        val className = json.optString("class_name")
        if (className.isEmpty()) {
            return null
        }
        val type = Class.forName(className)
        val instance = runCatching { type.getField("INSTANCE").get(null) }.getOrNull()
            ?: type.getConstructor(AspectRatio::class.java).newInstance(AspectRatio(json.getDouble("aspect")))
        return instance as AspectSettings
    }

    /** Keys must match the ones read by blurEffectsFromJson, which skips any entry it cannot read. */
    @JvmStatic
    fun blurToJson(effect: SerializableBlurEffect): JSONObject = JSONObject(
        mapOf(
            "uuid" to effect.uuid.toString(),
            "coordinates_params" to ObjectEffectCoordinatesJson.toJson(effect.coordinatesParams),
            "start_time" to effect.startOnTimelineMs,
            "duration" to effect.effectDurationMs,
            "timeline_index" to effect.timelineIndex,
            "creation_timestamp" to effect.creationTimestampMs,
            "title" to effect.title,
            "title_index" to effect.titleIndex,
            "type" to effect.type,
            "bitmap_uri" to effect.bitmapUri.toString(),
            "square_size" to effect.squareSize
        )
    )

    /** An entry with a missing key or a bad uuid is dropped; the rest keep their order. */
    @JvmStatic
    fun blurEffectsFromJson(array: JSONArray): ArrayList<SerializableBlurEffect> {
        val result = ArrayList<SerializableBlurEffect>()
        for (i in 0 until array.length()) {
            runCatching {
                val entry = array.getJSONObject(i)
                SerializableBlurEffect(
                    uuid = ParcelUuid.fromString(entry.getString("uuid")),
                    coordinatesParams = ObjectEffectCoordinatesJson.fromJson(entry.getJSONObject("coordinates_params")),
                    startOnTimelineMs = entry.getLong("start_time"),
                    effectDurationMs = entry.getLong("duration"),
                    timelineIndex = entry.getInt("timeline_index"),
                    creationTimestampMs = entry.getLong("creation_timestamp"),
                    title = entry.getString("title"),
                    titleIndex = entry.getInt("title_index"),
                    type = entry.getString("type"),
                    bitmapUri = Uri.parse(entry.getString("bitmap_uri")),
                    squareSize = entry.getInt("square_size")
                )
            }.onSuccess { result += it }
        }
        return result
    }
}
