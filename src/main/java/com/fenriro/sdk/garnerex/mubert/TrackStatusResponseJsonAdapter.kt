/*
 * Converts TrackStatusResponse to and from a JSON object with "data" and "error" keys. The "data"
 * value uses the same RequestTrackData adapter type as the request-track response. Missing or null
 * keys become null, unknown keys are skipped, and writing emits both keys.
 */
package com.fenriro.sdk.garnerex.mubert

import app.crypto.legacy.ErrorReporter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import util.HashUtil

class TrackStatusResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrackStatusResponse>() {

    /**
     * selectName returns 0 for "data", 1 for "error", and -1 for other keys, whose values are
     * skipped.
     */
    val options: JsonReader.Options = JsonReader.Options.of("data", "error")
    val dataAdapter: JsonAdapter<RequestTrackData> =
        moshi.adapter(RequestTrackData::class.java, emptySet(), "data")
    val errorAdapter: JsonAdapter<Error> =
        moshi.adapter(Error::class.java, emptySet(), "error")

    override fun toString(): String =
        HashUtil.buildString(41, "GeneratedJsonAdapter(TrackStatusResponse)")

    override fun fromJson(reader: JsonReader): TrackStatusResponse {
        var dataValue: RequestTrackData? = null
        var errorValue: Error? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Both properties are nullable, so neither a JSON null nor an absent key raises an
                // error.
                0 -> dataValue = dataAdapter.fromJson(reader)
                1 -> errorValue = errorAdapter.fromJson(reader)
            }
        }

        reader.endObject()
        return TrackStatusResponse(dataValue, errorValue)
    }

    override fun toJson(writer: JsonWriter, value: TrackStatusResponse?) {
        // A null value is reported through ErrorReporter, and the method returns without writing.
        if (value == null) {
            ErrorReporter.report("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("error")
        errorAdapter.toJson(writer, value.error)
        writer.endObject()
    }
}
