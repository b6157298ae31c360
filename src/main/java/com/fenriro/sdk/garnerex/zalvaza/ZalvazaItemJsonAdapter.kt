/*
 * Converts ZalvazaItem to and from a JSON object with the keys "id", "type" and "attributes". The
 * nested attributes object is delegated to the Moshi adapter for ZalvazaAudioAttributes. fromJson
 * reads into nullable locals and rejects two cases separately: an explicit JSON null, while
 * reading, and an absent key, after the loop.
 */
package com.fenriro.sdk.garnerex.zalvaza


import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ZalvazaItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ZalvazaItem>() {
    private val options = JsonReader.Options.of("id", "type", "attributes")
    /**
     * One String adapter serves both id and type.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    /**
     * The adapter is typed nullable so that a JSON null can be caught and reported by the elvis
     * check below.
     */
    private val attributesAdapter = moshi.adapter<ZalvazaAudioAttributes?>(
        ZalvazaAudioAttributes::class.java,
        emptySet(),
        "attributes"
    )

    override fun fromJson(reader: JsonReader): ZalvazaItem {
        var id: String? = null
        var type: String? = null
        var attributes: ZalvazaAudioAttributes? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader
                )
                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type",
                    "type",
                    reader
                )
                // The nested object is parsed in full by the attributes adapter before control
                // returns to this loop.
                2 -> attributes = attributesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("attributes", "attributes", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are evaluated in order, so if several keys are missing only the first one,
        // checked in the order id, type, attributes, is reported.
        return ZalvazaItem(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            attributes = attributes ?: throw Util.missingProperty("attributes", "attributes", reader)
        )
    }

    /**
     * All three keys are written, in the same order as in the options list.
     */
    override fun toJson(writer: JsonWriter, value: ZalvazaItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("attributes")
        attributesAdapter.toJson(writer, value.attributes)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "ZalvazaItem" + ")"
}
