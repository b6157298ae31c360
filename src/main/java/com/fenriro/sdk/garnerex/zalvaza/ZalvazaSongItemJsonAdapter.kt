/*
 * Converts ZalvazaSongItem to and from a JSON object with the keys id, type, attributes and
 * relationships. One String adapter serves both id and type, and the attributes and relationships
 * values go to their own adapters, which Moshi resolves once when this adapter is built. fromJson
 * accepts keys in any order and skips unknown ones, but all four keys must appear with non-null
 * values. toJson writes the four keys back in declaration order.
 */
package com.fenriro.sdk.garnerex.zalvaza

import app.crypto.legacy.ErrorReporter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ZalvazaSongItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ZalvazaSongItem>() {

    /**
     * The indices 0 to 3 in the fromJson when come from this order; changing it without changing
     * the branches would store values in the wrong fields.
     */
    val options = JsonReader.Options.of("id", "type", "attributes", "relationships")

    val idAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    val attributesAdapter =
        moshi.adapter<ZalvazaSongAttributes>(ZalvazaSongAttributes::class.java, emptySet(), "attributes")
    val relationshipsAdapter =
        moshi.adapter<ZalvazaSongRelationships>(ZalvazaSongRelationships::class.java, emptySet(), "relationships")

    override fun fromJson(reader: JsonReader): ZalvazaSongItem {
        var idValue: String? = null
        var typeValue: String? = null
        var attributesValue: ZalvazaSongAttributes? = null
        var relationshipsValue: ZalvazaSongRelationships? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key present with a null value fails here; for example, {"id":null} is
                    // rejected as soon as id is read. An object that lacks "id" entirely fails
                    // only in the missingProperty check after endObject.
                    idValue = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    typeValue =
                        idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                2 -> {
                    attributesValue =
                        attributesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attributes", "attributes", reader)
                }
                3 -> {
                    relationshipsValue =
                        relationshipsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("relationships", "relationships", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // The fields are checked in the order written, so when several keys are missing, the error
        // names the first absent one among id, type, attributes and relationships.
        return ZalvazaSongItem(
            id = idValue ?: throw Util.missingProperty("id", "id", reader),
            type = typeValue ?: throw Util.missingProperty("type", "type", reader),
            attributes = attributesValue ?: throw Util.missingProperty("attributes", "attributes", reader),
            relationships = relationshipsValue ?: throw Util.missingProperty("relationships", "relationships", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ZalvazaSongItem?) {
        if (value_ == null) {
            ErrorReporter.reportNullValue("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.beginObject()

        writer.name("id")
        idAdapter.toJson(writer, value_.id)

        writer.name("type")
        idAdapter.toJson(writer, value_.type)

        writer.name("attributes")
        attributesAdapter.toJson(writer, value_.attributes)

        writer.name("relationships")
        relationshipsAdapter.toJson(writer, value_.relationships)

        writer.endObject()
    }

    override fun toString(): String =
        buildString(41) { append("GeneratedJsonAdapter(ZalvazaSongItem)") }

}
