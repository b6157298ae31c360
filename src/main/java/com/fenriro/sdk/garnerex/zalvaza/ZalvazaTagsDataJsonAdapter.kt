/*
 * Handles ZalvazaTagsData as a JSON object with required "id" and "type" strings and a required
 * "attributes" object. The loop matches each key against three options. It sends the strings to a
 * shared String adapter and the nested object to the ZalvazaTagsAttributes adapter, and skips
 * anything else. Construction waits for the closing brace so that any of the three keys being
 * absent can be reported. toJson writes id, type and attributes in that order.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ZalvazaTagsDataJsonAdapter(moshi: Moshi) : JsonAdapter<ZalvazaTagsData>() {
    /**
     * Option indexes follow this order, 0 id, 1 type, 2 attributes, which must match the branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "attributes")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * The nested object is parsed by the ZalvazaTagsAttributes adapter, so its own required
     * keys apply too.
     */
    private val attributesAdapter: JsonAdapter<ZalvazaTagsAttributes> = moshi.adapter(ZalvazaTagsAttributes::class.java,
                                                                                          emptySet(),
                                                                                          "attributes")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ZalvazaTagsData").append(')')
    }

    override fun fromJson(reader: JsonReader): ZalvazaTagsData {

        var id: String? = null
        var type: String? = null
        var attributes: ZalvazaTagsAttributes? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                // The nested adapter consumes the entire attributes object, so the loop resumes at
                // the next outer key.
                2 -> attributes = attributesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("attributes", "attributes", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"id":"3","type":"tags"} ends the loop with attributes still null, so
        // missingProperty for attributes is thrown here.
        return ZalvazaTagsData(id = id ?: throw Util.missingProperty("id", "id", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                attributes = attributes ?: throw Util.missingProperty("attributes", "attributes", reader))
    }

    override fun toJson(writer: JsonWriter, value: ZalvazaTagsData?) {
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
}
