/*
 * Parses and serializes ZalvazaSongsResponse, a JSON object with a required "data" object and a
 * required "included" array. Each value goes to a nested adapter: ZalvazaSongItem for data, and a
 * List of ZalvazaItem for included, so the rules of those types apply inside. Both results wait in
 * nullable locals until the object closes, and only then is the response built. toJson writes data
 * first, then included.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ZalvazaSongsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ZalvazaSongsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "included")

    private val songItemAdapter: JsonAdapter<ZalvazaSongItem> = moshi.adapter(ZalvazaSongItem::class.java, emptySet(), "data")

    /**
     * The parameterized type keeps the element type, so each entry is read as ZalvazaItem
     * rather than as a raw map.
     */
    private val itemListAdapter: JsonAdapter<List<ZalvazaItem>> = moshi.adapter(Types.newParameterizedType(List::class.java, ZalvazaItem::class.java),
                                                                                    emptySet(),
                                                                                    "included")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ZalvazaSongsResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ZalvazaSongsResponse {

        var data: ZalvazaSongItem? = null
        var included: List<ZalvazaItem>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Failures for this key report the property name "data_" together with the JSON
                // key "data".
                0 -> data = songItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                // An empty array is accepted and gives an empty list; only null or a missing key
                // is rejected.
                1 -> included = itemListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("included", "included", reader)
                else -> {
                    // Unknown keys, for example a "meta" object, are discarded whole, including
                    // anything nested in them.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Neither value is built into the response until both keys have been seen, whichever order
        // they came in.
        return ZalvazaSongsResponse(data = data ?: throw Util.missingProperty("data_", "data", reader),
                included = included ?: throw Util.missingProperty("included", "included", reader))
    }

    override fun toJson(writer: JsonWriter, value: ZalvazaSongsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        songItemAdapter.toJson(writer, value.data)

        writer.name("included")
        itemListAdapter.toJson(writer, value.included)

        writer.endObject()
    }
}
