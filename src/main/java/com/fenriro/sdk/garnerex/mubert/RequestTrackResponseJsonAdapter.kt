/*
 * Converts RequestTrackResponse to and from a JSON object with the keys "data" and "error", each
 * handled by an adapter obtained from Moshi. Reading accepts missing, null or unknown keys, and
 * writing a non-null value emits both keys.
 */
package com.fenriro.sdk.garnerex.mubert

import app.crypto.legacy.ErrorReporter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import util.HashUtil

class RequestTrackResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestTrackResponse>() {

    /**
     * selectName returns 0 for "data", 1 for "error", and -1 for anything else, which is skipped
     * together with its value.
     */
    val options: JsonReader.Options = JsonReader.Options.of("data", "error")
    val dataAdapter: JsonAdapter<RequestTrackData> =
        moshi.adapter(RequestTrackData::class.java, emptySet(), "data")
    val errorAdapter: JsonAdapter<Error> =
        moshi.adapter(Error::class.java, emptySet(), "error")

    override fun toString(): String =
        HashUtil.buildString(42, "GeneratedJsonAdapter(RequestTrackResponse)")

    override fun fromJson(reader: JsonReader): RequestTrackResponse {
        var dataValue: RequestTrackData? = null
        var errorValue: Error? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // There is no null check here because both properties are nullable, so an explicit
                // JSON null and an absent key both leave null.
                0 -> dataValue = dataAdapter.fromJson(reader)
                1 -> errorValue = errorAdapter.fromJson(reader)
            }
        }

        reader.endObject()
        return RequestTrackResponse(dataValue, errorValue)
    }

    override fun toJson(writer: JsonWriter, value: RequestTrackResponse?) {
        // A null value is passed to ErrorReporter, and the method returns without writing
        // anything.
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
