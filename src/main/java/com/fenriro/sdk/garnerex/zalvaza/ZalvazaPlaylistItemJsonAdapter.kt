/*
 * Converts between ZalvazaPlaylistItem and a JSON object with the keys id, type, attributes and
 * relationships. The two nested values go to adapters that Moshi returns for
 * ZalvazaPlaylistAttributes and ZalvazaPlaylistRelationships. Parsing therefore recurses down
 * through relationships to the category and song lists, and an error at any depth fails the whole
 * item. fromJson accepts keys in any order, skips unknown ones, and needs all four keys present
 * and non-null. toJson writes them in fixed order.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import util.HashUtil

class ZalvazaPlaylistItemJsonAdapter(moshi: Moshi) :
    JsonAdapter<ZalvazaPlaylistItem>() {
    /**
     * The order here fixes the indices 0 to 3 that the when branches below match on.
     */
    private val options = JsonReader.Options.of("id", "type", "attributes", "relationships")

    /**
     * Shared by the id and type fields.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(), "id"
    )

    /**
     * Parses the nested attributes object completely, so a missing name, image or duration inside
     * it fails here too.
     */
    private val attributesAdapter = moshi.adapter<ZalvazaPlaylistAttributes>(
        ZalvazaPlaylistAttributes::class.java,
        emptySet(), "attributes"
    )

    private val relationshipsAdapter = moshi.adapter<ZalvazaPlaylistRelationships>(
        ZalvazaPlaylistRelationships::class.java,
        emptySet(), "relationships"
    )

    override fun fromJson(reader: JsonReader): ZalvazaPlaylistItem {
        reader.beginObject()

        var id: String? = null
        var type: String? = null
        var attributes: ZalvazaPlaylistAttributes? = null
        // All four locals start null, and null after the loop means the key was absent.
        var relationships: ZalvazaPlaylistRelationships? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id", reader
                    )
                }
                1 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type", "type", reader
                    )
                }
                2 -> {
                    // A JSON null for attributes is rejected, even though some fields inside
                    // attributes may be null.
                    attributes = attributesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "attributes", "attributes", reader
                    )
                }
                3 -> {
                    // The nested object has to parse completely before the loop moves to the next
                    // key.
                    relationships =
                        relationshipsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "relationships", "relationships", reader
                        )
                }
                -1 -> {
                    // Skipping both the unknown name and its value keeps the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // For example, an object with id, type and attributes but no relationships key throws
        // missingProperty for relationships.
        return ZalvazaPlaylistItem(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            attributes = attributes ?: throw Util.missingProperty("attributes", "attributes", reader),
            relationships = relationships
                ?: throw Util.missingProperty("relationships", "relationships", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ZalvazaPlaylistItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("type")
        stringAdapter.toJson(writer, value.type)

        writer.name("attributes")
        // Nested values are written through the same adapters used for reading, so output
        // round-trips through fromJson.
        attributesAdapter.toJson(writer, value.attributes)

        writer.name("relationships")
        relationshipsAdapter.toJson(writer, value.relationships)
        writer.endObject()
    }

    override fun toString(): String =
        HashUtil.describe(45, "GeneratedJsonAdapter(ZalvazaPlaylistItem)")

}
