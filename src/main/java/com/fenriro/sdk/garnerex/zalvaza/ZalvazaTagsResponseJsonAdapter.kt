/*
 * Reads and writes ZalvazaTagsResponse, a JSON object holding a required "data" array of tag
 * entries and a required "links" object. The list adapter turns each array element into
 * ZalvazaTagsData through that type's adapter, and the links value goes to the ZalvazaLinks
 * adapter. Both values are held in nullable locals until the object ends, then checked and
 * combined. Output order is data, then links.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ZalvazaTagsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ZalvazaTagsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "links")

    /**
     * Building the List type with its element type makes each entry go through the
     * ZalvazaTagsData adapter.
     */
    private val dataListAdapter: JsonAdapter<List<ZalvazaTagsData>> = moshi.adapter(Types.newParameterizedType(List::class.java, ZalvazaTagsData::class.java),
                                                                                        emptySet(),
                                                                                        "data")

    private val linksAdapter: JsonAdapter<ZalvazaLinks> = moshi.adapter(ZalvazaLinks::class.java, emptySet(), "links")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ZalvazaTagsResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ZalvazaTagsResponse {

        var data: List<ZalvazaTagsData>? = null
        var links: ZalvazaLinks? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty "data" array is valid and gives an empty list; a single bad element
                // aborts the whole parse.
                0 -> data = dataListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                1 -> links = linksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links", "links", reader)
                else -> {
                    // Keys other than data and links are skipped together with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Error messages for the list use the property name "data_" with the JSON key "data".
        return ZalvazaTagsResponse(data = data ?: throw Util.missingProperty("data_", "data", reader),
                links = links ?: throw Util.missingProperty("links", "links", reader))
    }

    override fun toJson(writer: JsonWriter, value: ZalvazaTagsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        dataListAdapter.toJson(writer, value.data)

        writer.name("links")
        linksAdapter.toJson(writer, value.links)

        writer.endObject()
    }
}
