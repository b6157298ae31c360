/*
 * Converts between ZalvazaPlaylistCategoriesData and a JSON object whose string keys are id and
 * type. fromJson takes both keys in any order and skips unknown keys. It builds the object after
 * endObject and throws if either key is absent or holds null. toJson always writes id first, then
 * type.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import util.HashUtil

class ZalvazaPlaylistCategoriesDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<ZalvazaPlaylistCategoriesData>() {
    /**
     * Index 0 is id and index 1 is type, matching the when branches below.
     */
    private val options = JsonReader.Options.of("id", "type")

    /**
     * A single non-null String adapter serves both id and type.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(), "id"
    )

    override fun fromJson(reader: JsonReader): ZalvazaPlaylistCategoriesData {
        reader.beginObject()

        var id: String? = null
        var type: String? = null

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
                -1 -> {
                    // Skipping both the unknown name and its value keeps the reader on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // For example, {"id":"x"} ends the loop with type still null, so this throws
        // missingProperty for type.
        return ZalvazaPlaylistCategoriesData(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ZalvazaPlaylistCategoriesData?) {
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

    override fun toString(): String =
        HashUtil.describe(55, "GeneratedJsonAdapter(ZalvazaPlaylistCategoriesData)")

}
