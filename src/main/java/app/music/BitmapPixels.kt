/*
 * Converts music effects to and from the session file's JSON objects, using the same keys in both
 * directions. toJson turns one effect into one object. fromJsonArray reads each array element with
 * the required getters, so a missing key, a wrong type or an unknown type name throws for that
 * element only. Renaming a MusicEffectType constant or a key here makes earlier files lose those
 * entries.
 */
package app.music

import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.veui.data.session.SerializableMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import org.json.JSONArray
import org.json.JSONObject

/**
 * The session file's "musicOnVideo" entries, keyed like the other sections: snake_case names,
 * the type by name, the fade as its fade-in and fade-out lengths.
 */
object BitmapPixels {

    /**
     * Uris and the uuid are written as strings and parsed back on reading. The type is written as
     * its enum name, so reading depends on that name still existing. Volume is written as a float
     * and read back through getDouble.
     */
    @JvmStatic
    fun toJson(effect: SerializableMusicEffect): JSONObject = JSONObject(mapOf(
        "uuid" to effect.uuid.toString(),
        "source_uri" to effect.sourceUri.toString(),
        "play_uri" to effect.playUri.toString(),
        "equalizer_effect_filter" to effect.equalizerEffectFilter,
        "duration" to effect.effectDurationMs,
        "start_on_source" to effect.startOnSourceMs,
        "start_time" to effect.startOnTimelineMs,
        "volume" to effect.volume,
        "timeline_index" to effect.timelineIndex,
        "source_title" to effect.sourceTitle,
        "source_duration" to effect.sourceDurationMs,
        "type" to effect.type.name,
        "normal_speed_duration" to effect.normalSpeedEffectDurationMs,
        "initial_uri" to effect.initialUri.toString(),
        "source_artist" to effect.sourceArtist,
        "fade_in" to effect.fadeEffect.fadeInMs,
        "fade_out" to effect.fadeEffect.fadeOutMs,
        "cover_url" to effect.coverUrl,
        "source_track_url" to effect.sourceTrackUrl,
        "subtitle" to effect.subtitle,
        "editable" to effect.editable,
        "remote_uri" to effect.remoteUri?.toString()
    ))

    /** An entry with a missing or ill-typed field is skipped; the others keep their order. */
    @JvmStatic
    fun fromJsonArray(array: JSONArray): ArrayList<SerializableMusicEffect> = ArrayList<SerializableMusicEffect>().apply {
        // Elements are read in index order, and each one that succeeds is appended, so the result
        // keeps the file's order with failed entries simply absent.
        for (i in 0 until array.length()) {
            // Any exception for one element ends only that element: getJSONObject on an element
            // that is not an object, a required getter on an absent key, or valueOf on an unknown
            // type name.
            runCatching {
                val json = array.getJSONObject(i)
                // For the nullable fields, isNull is true both for an absent key and for a JSON
                // null, so those read as null instead of failing the entry. optString would
                // otherwise turn an absent equalizer filter or artist into an empty string.
                SerializableMusicEffect(
                    uuid = ParcelUuid.fromString(json.getString("uuid")),
                    sourceUri = Uri.parse(json.getString("source_uri")),
                    playUri = Uri.parse(json.getString("play_uri")),
                    equalizerEffectFilter = json.optString("equalizer_effect_filter").takeUnless { json.isNull("equalizer_effect_filter") },
                    effectDurationMs = json.getLong("duration"),
                    startOnSourceMs = json.getLong("start_on_source"),
                    startOnTimelineMs = json.getLong("start_time"),
                    volume = json.getDouble("volume").toFloat(),
                    timelineIndex = json.getInt("timeline_index"),
                    sourceTitle = json.getString("source_title"),
                    sourceDurationMs = json.getLong("source_duration"),
                    type = MusicEffectType.valueOf(json.getString("type")),
                    normalSpeedEffectDurationMs = json.getLong("normal_speed_duration"),
                    initialUri = Uri.parse(json.getString("initial_uri")),
                    sourceArtist = json.optString("source_artist").takeUnless { json.isNull("source_artist") },
                    fadeEffect = FadeEffect(json.getLong("fade_in"), json.getLong("fade_out")),
                    coverUrl = json.getString("cover_url"),
                    sourceTrackUrl = json.getString("source_track_url"),
                    subtitle = json.getString("subtitle"),
                    editable = json.getBoolean("editable"),
                    remoteUri = if (json.isNull("remote_uri")) null else Uri.parse(json.getString("remote_uri"))
                )
            }.onSuccess { add(it) }
        }
    }
}
