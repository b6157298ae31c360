/*
 * Converts between ZalvazaPlaylistCategories and a JSON object whose only recognised key, data,
 * holds an array of category entries. The list adapter is built for
 * List<ZalvazaPlaylistCategoriesData>, so Moshi hands each element to that element type's adapter.
 * fromJson needs data to be present and non-null, and an empty array yields an empty list.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types
import util.HashUtil

class ZalvazaPlaylistCategoriesJsonAdapter(moshi: Moshi) :
    JsonAdapter<ZalvazaPlaylistCategories>() {
    private val options = JsonReader.Options.of("data")

    /**
     * The element type is ZalvazaPlaylistCategoriesData. An error in any one element fails the
     * whole list.
     */
    private val categoriesDataListAdapter = moshi.adapter<List<ZalvazaPlaylistCategoriesData>>(
        Types.newParameterizedType(List::class.java, ZalvazaPlaylistCategoriesData::class.java),
        emptySet(), "data"
    )

    override fun fromJson(reader: JsonReader): ZalvazaPlaylistCategories {
        reader.beginObject()

        var data: List<ZalvazaPlaylistCategoriesData>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The error labels call the property data_, while the JSON key that is matched
                    // is data.
                    data = categoriesDataListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "data_", "data", reader
                    )
                }

                -1 -> {
                    // Every other key is skipped along with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return ZalvazaPlaylistCategories(
            data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ZalvazaPlaylistCategories?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        // Writes the whole list through the same adapter that reads it.
        categoriesDataListAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String =
        HashUtil.describe(51, "GeneratedJsonAdapter(ZalvazaPlaylistCategories)")

}
