/*
 * Converts a JSON object with "data" and "links" keys to and from ZalvazaPlaylistsResponse. It
 * hands the list of ZalvazaPlaylistItem and the ZalvazaLinks value to nested adapters that the
 * Moshi instance supplies once, at construction. fromJson walks the object key by key and keeps
 * each decoded value in a local. It builds the response only after endObject, so both keys must be
 * present and non-null. toJson writes the same two keys in fixed order through the same nested
 * adapters.
 */
package com.fenriro.sdk.garnerex.zalvaza

import app.crypto.legacy.ErrorReporter
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ZalvazaPlaylistsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ZalvazaPlaylistsResponse>() {

    /**
     * selectName returns the index of the matched name in this list, so the when branches in
     * fromJson depend on this order: "data" is 0 and "links" is 1.
     */
    val options = JsonReader.Options.of("data", "links")

    val dataAdapter = moshi.adapter<List<ZalvazaPlaylistItem>>(
        Types.newParameterizedType(List::class.java, ZalvazaPlaylistItem::class.java),
        emptySet(),
        "data"
    )
    val linksAdapter =
        moshi.adapter<ZalvazaLinks>(ZalvazaLinks::class.java, emptySet(), "links")

    override fun fromJson(reader: JsonReader): ZalvazaPlaylistsResponse {
        var dataValue: List<ZalvazaPlaylistItem>? = null
        var linksValue: ZalvazaLinks? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dataValue =
                        dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                }
                1 -> {
                    linksValue =
                        linksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links", "links", reader)
                }
                -1 -> {
                    // Unknown keys get -1 and are skipped along with their value; for example,
                    // "extra" in {"data":[],"links":{},"extra":1} is dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return ZalvazaPlaylistsResponse(
            data = dataValue ?: throw Util.missingProperty("data_", "data", reader),
            links = linksValue ?: throw Util.missingProperty("links", "links", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ZalvazaPlaylistsResponse?) {
        if (value_ == null) {
            ErrorReporter.reportNullValue("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.beginObject()

        writer.name("data")
        dataAdapter.toJson(writer, value_.data)

        writer.name("links")
        linksAdapter.toJson(writer, value_.links)

        writer.endObject()
    }

    override fun toString(): String =
        buildString(50) { append("GeneratedJsonAdapter(ZalvazaPlaylistsResponse)") }

}
