/*
 * Converts ZalvazaLinksMeta to and from a JSON object whose only key is "total_count", which maps
 * to the count property. fromJson skips every other key, so a missing total_count gives a count of
 * null. toJson always names that one key.
 */
package com.fenriro.sdk.garnerex.zalvaza


import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ZalvazaLinksMetaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ZalvazaLinksMeta>() {
    private val options = JsonReader.Options.of("total_count")
    /**
     * The boxed Int class lets the adapter accept a null count.
     */
    private val intAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "count")

    override fun fromJson(reader: JsonReader): ZalvazaLinksMeta {
        var count: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated total_count key leaves only its last value.
                0 -> count = intAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key and an explicit null both give a null count.
        return ZalvazaLinksMeta(count = count)
    }

    override fun toJson(writer: JsonWriter, value: ZalvazaLinksMeta?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total_count")
        intAdapter.toJson(writer, value.count)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "ZalvazaLinksMeta" + ")"
}
