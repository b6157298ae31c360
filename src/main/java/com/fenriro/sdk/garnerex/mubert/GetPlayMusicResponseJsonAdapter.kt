/*
 * Parses and writes GetPlayMusicResponse, where both data and error are nullable. fromJson accepts
 * an explicit JSON null or an absent key for either field and keeps null in that case, so a reply
 * carrying only one of them still parses. No field is checked for presence.
 */
package com.fenriro.sdk.garnerex.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import util.HashUtil

class GetPlayMusicResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetPlayMusicResponse>() {

    val options: JsonReader.Options = JsonReader.Options.of(
        "data",
        "error"
    )

    val dataAdapter: JsonAdapter<Data?> = moshi.adapter(
        Data::class.java,
        emptySet(),
        "data"
    )

    val errorAdapter: JsonAdapter<Error?> = moshi.adapter(
        Error::class.java,
        emptySet(),
        "error"
    )

    override fun fromJson(reader: JsonReader): GetPlayMusicResponse {
        reader.beginObject()
        var data: Data? = null
        var error: Error? = null
        // Keys that are not in options are skipped, and a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = dataAdapter.fromJson(reader)
                1 -> error = errorAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetPlayMusicResponse(
            data = data,
            error = error
        )
    }

    override fun toJson(writer: JsonWriter, value: GetPlayMusicResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written. A null field is handed to its adapter as it is rather than
        // being left out.
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("error")
        errorAdapter.toJson(writer, value.error)
        writer.endObject()
    }

    override fun toString(): String = HashUtil.adapterName(
        42,
        "GeneratedJsonAdapter(GetPlayMusicResponse)"
    )
}
