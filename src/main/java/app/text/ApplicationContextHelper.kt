/*
 * Converts text overlay effects to and from the JSON shape used in the session file, with one
 * JSONObject per effect. toJson writes the flat timing fields plus two nested objects,
 * coordinates_params and appearance_params, and fromJsonArray reads the same keys back, so a key
 * renamed in one method must be renamed in the other. Reading works entry by entry, and a failure
 * in one array element drops only that element.
 */
package app.text

import android.net.Uri
import android.os.ParcelUuid
import app.torridex.SerializableTextEffect
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import font.TextMireFen
import org.json.JSONArray
import org.json.JSONObject

/**
 * The session file's "textOnVideo" entries, keyed like the other overlay sections: snake_case
 * names, the coordinates as a "coordinates_params" object.
 */
object ApplicationContextHelper {

    /**
     * Float fields such as x or font_size are written as JSON numbers, and the uuid and bitmap URI
     * as their string forms, which fromJsonArray parses back with ParcelUuid.fromString and
     * Uri.parse.
     */
    @JvmStatic
    fun toJson(effect: SerializableTextEffect): JSONObject {
        val params = effect.coordinatesParams
        val appearance = effect.appearanceParams
        // The IntArray of line lengths is turned into a list first, so the JSONArray holds one
        // number per line: lengths 3 and 5 become [3,5].
        return JSONObject(mapOf(
            "uuid" to effect.uuid.toString(),
            "start_time" to effect.startOnTimelineMs,
            "duration" to effect.effectDurationMs,
            "timeline_index" to effect.timelineIndex,
            "creation_timestamp" to effect.creationTimestampMs,
            "bitmap_uri" to effect.bitmapUri.toString(),
            "coordinates_params" to JSONObject(mapOf(
                "x" to params.x, "y" to params.y, "width" to params.width,
                "height" to params.height, "scale" to params.scale, "rotation" to params.rotation
            )),
            "appearance_params" to JSONObject(mapOf(
                "text" to appearance.text,
                "link" to appearance.link,
                "alignment_id" to appearance.alignmentId,
                "font_size" to appearance.fontSize,
                "line_lengths" to JSONArray(appearance.lineLengths.toList()),
                "text_color" to appearance.textColor,
                "background_color" to appearance.backgroundColor,
                "font_index" to appearance.fontIndex,
                "fill_background" to appearance.fillBackground,
                "font_name" to appearance.fontName,
                "is_caption" to appearance.isCaption,
                "text_style_id" to appearance.textStyleId
            ))
        ))
    }

    /** An entry with a missing or ill-typed field is skipped; the others keep their order. */
    @JvmStatic
    fun fromJsonArray(array: JSONArray): ArrayList<SerializableTextEffect> = ArrayList<SerializableTextEffect>().apply {
        for (i in 0 until array.length()) {
            // Any exception inside this block, such as a JSONException from a missing key or an
            // IllegalArgumentException from a malformed uuid, is caught here, so that entry is
            // simply not added.
            runCatching {
                val json = array.getJSONObject(i)
                val params = json.getJSONObject("coordinates_params")
                val appearance = json.getJSONObject("appearance_params")
                val lines = appearance.getJSONArray("line_lengths")
                // The arguments are positional, so their order must match the constructors.
                // Numbers read as doubles are narrowed back to Float, and link comes back null
                // when the key is absent or holds JSON null, because isNull is true in both cases.
                SerializableTextEffect(
                    ParcelUuid.fromString(json.getString("uuid")),
                    ObjectEffectCoordinatesParams(
                        params.getDouble("x").toFloat(), params.getDouble("y").toFloat(),
                        params.getDouble("width").toFloat(), params.getDouble("height").toFloat(),
                        params.getDouble("scale").toFloat(), params.getDouble("rotation").toFloat()
                    ),
                    json.getLong("start_time"),
                    json.getLong("duration"),
                    json.getInt("timeline_index"),
                    json.getLong("creation_timestamp"),
                    Uri.parse(json.getString("bitmap_uri")),
                    TextMireFen(
                        appearance.getString("text"),
                        if (appearance.isNull("link")) null else appearance.getString("link"),
                        appearance.getInt("alignment_id"),
                        appearance.getDouble("font_size").toFloat(),
                        IntArray(lines.length()) { lines.getInt(it) },
                        appearance.getInt("text_color"),
                        appearance.getInt("background_color"),
                        appearance.getInt("font_index"),
                        appearance.getBoolean("fill_background"),
                        appearance.getString("font_name"),
                        appearance.getBoolean("is_caption"),
                        appearance.getLong("text_style_id")
                    )
                )
            }.onSuccess { add(it) }
        }
    }
}
