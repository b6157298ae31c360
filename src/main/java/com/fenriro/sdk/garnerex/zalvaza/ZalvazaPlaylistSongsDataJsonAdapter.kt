/*
 * Converts between ZalvazaPlaylistSongsData and a JSON object whose only recognised key, data,
 * holds an array of song relationship entries. The list adapter is built for
 * List<ZalvazaSongRelationshipDataObject>, and Moshi parses each element with that element type's
 * adapter. fromJson requires data to be present and non-null, skips other keys, and toJson writes
 * data alone.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types
import util.HashUtil

class ZalvazaPlaylistSongsDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<ZalvazaPlaylistSongsData>() {
    /**
     * Index 0 is data; every other name gives -1.
     */
    private val options = JsonReader.Options.of("data")

    /**
     * The element type is ZalvazaSongRelationshipDataObject. A bad element fails the whole
     * list.
     */
    private val songsDataListAdapter = moshi.adapter<List<ZalvazaSongRelationshipDataObject>>(
        Types.newParameterizedType(List::class.java, ZalvazaSongRelationshipDataObject::class.java),
        emptySet(), "data"
    )

    override fun fromJson(reader: JsonReader): ZalvazaPlaylistSongsData {
        reader.beginObject()

        var data: List<ZalvazaSongRelationshipDataObject>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null array throws here, while an empty array gives an empty list.
                    data = songsDataListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "data_", "data", reader
                    )
                }
                - 1 -> {
                    // Skipping both the unknown name and its value keeps the reader on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // An object with no data key, such as {}, throws missingProperty here.
        return ZalvazaPlaylistSongsData(
            data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ZalvazaPlaylistSongsData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        songsDataListAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String =
        HashUtil.describe(50, "GeneratedJsonAdapter(ZalvazaPlaylistSongsData)")

}
