/*
 * Reads and writes a ZalvazaSongRelationshipDataObject as a JSON object with two required string
 * keys, "id" and "type". fromJson stores each key in a nullable local as it arrives, in any order.
 * Only after the closing brace does it check that both keys were seen. toJson writes them back in
 * the fixed order id, then type, and one String adapter serves both keys.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ZalvazaSongRelationshipDataObjectJsonAdapter(moshi: Moshi) : JsonAdapter<ZalvazaSongRelationshipDataObject>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * The 59 given to buildString is only a starting capacity; the finished text is 55 characters
     * long.
     */
    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("ZalvazaSongRelationshipDataObject").append(')')
    }

    override fun fromJson(reader: JsonReader): ZalvazaSongRelationshipDataObject {

        var id: String? = null
        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "id", 1 for "type" and -1 for any other key; a repeated key
            // simply overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                else -> {
                    // selectName leaves an unmatched name unread, so the name has to be skipped
                    // before its value can be.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"type":"songs"} leaves the loop with id still null, so missingProperty for id
        // is thrown here rather than inside the loop.
        return ZalvazaSongRelationshipDataObject(id = id ?: throw Util.missingProperty("id", "id", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader))
    }

    override fun toJson(writer: JsonWriter, value: ZalvazaSongRelationshipDataObject?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("type")
        stringAdapter.toJson(writer, value.type)

        writer.endObject()
    }
}
