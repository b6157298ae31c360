/*
 * Converts RequestTrackParams to and from a flat JSON object of seven string fields. fromJson
 * walks the keys and stores each value, read by the one shared stringAdapter, in a local variable.
 * After the object closes, it passes all seven values to the constructor and throws for the first
 * one that is still null, in argument order. toJson writes the same seven keys in the order of
 * options. The JSON key pat corresponds to the property mubertPAT and tracks_count to tracksCount;
 * every other key matches its property name.
 */
package com.fenriro.sdk.garnerex.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import util.HashUtil
import com.squareup.moshi.internal.Util

class RequestTrackParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestTrackParams>() {

    /**
     * Indices 0 to 6 here must line up with the when branches in fromJson. Inserting or reordering
     * a key without updating those branches would store values in the wrong fields.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "pat",
        "playlist",
        "duration",
        "format",
        "intencity",
        "bitrate",
        "tracks_count"
    )

    /**
     * Used for all seven fields, including duration, bitrate and tracks_count, which are held as
     * strings rather than numbers.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "mubertPAT"
    )

    override fun fromJson(reader: JsonReader): RequestTrackParams {
        reader.beginObject()
        var pat: String? = null
        var playlist: String? = null
        var duration: String? = null
        var format: String? = null
        var intencity: String? = null
        var bitrate: String? = null
        var tracksCount: String? = null
        // Keys may arrive in any order, and a repeated key keeps its last value. An explicit null
        // fails at once with unexpectedNull, which names both the property and the JSON key.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Error messages name the property mubertPAT together with the JSON key pat.
                0 -> pat = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "mubertPAT",
                        "pat",
                        reader
                    )

                1 -> playlist = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "playlist",
                        "playlist",
                        reader
                    )

                2 -> duration = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "duration",
                        "duration",
                        reader
                    )

                3 -> format = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "format",
                        "format",
                        reader
                    )

                4 -> intencity = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "intencity",
                        "intencity",
                        reader
                    )

                5 -> bitrate = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "bitrate",
                        "bitrate",
                        reader
                    )

                6 -> tracksCount = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "tracksCount",
                        "tracks_count",
                        reader
                    )

                -1 -> {
                    // Unrecognised keys are skipped along with their values, so extra fields do
                    // not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object holding only pat and playlist passes those two checks and then throws
        // missingProperty for duration, the first absent field in argument order.
        return RequestTrackParams(
            mubertPAT = pat ?: throw Util.missingProperty(
                "mubertPAT",
                "pat",
                reader
            ),
            playlist = playlist ?: throw Util.missingProperty(
                "playlist",
                "playlist",
                reader
            ),
            duration = duration ?: throw Util.missingProperty(
                "duration",
                "duration",
                reader
            ),
            format = format ?: throw Util.missingProperty(
                "format",
                "format",
                reader
            ),
            intencity = intencity ?: throw Util.missingProperty(
                "intencity",
                "intencity",
                reader
            ),
            bitrate = bitrate ?: throw Util.missingProperty(
                "bitrate",
                "bitrate",
                reader
            ),
            tracksCount = tracksCount ?: throw Util.missingProperty(
                "tracksCount",
                "tracks_count",
                reader
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestTrackParams?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven keys are always written, so the output carries every field even when some
        // strings are empty.
        writer.beginObject()
        writer.name("pat")
        stringAdapter.toJson(writer, value.mubertPAT)
        writer.name("playlist")
        stringAdapter.toJson(writer, value.playlist)
        writer.name("duration")
        stringAdapter.toJson(writer, value.duration)
        writer.name("format")
        stringAdapter.toJson(writer, value.format)
        writer.name("intencity")
        stringAdapter.toJson(writer, value.intencity)
        writer.name("bitrate")
        stringAdapter.toJson(writer, value.bitrate)
        writer.name("tracks_count")
        stringAdapter.toJson(writer, value.tracksCount)
        writer.endObject()
    }

    override fun toString(): String = HashUtil.adapterName(
        40,
        "GeneratedJsonAdapter(RequestTrackParams)"
    )
}
