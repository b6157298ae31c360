/*
 * Reads and writes StickerPaginationDTO for Moshi, with one int adapter shared by the three
 * fields. fromJson collects offset, total_count and count by their index in options, then requires
 * all three. toJson writes them back under the same JSON keys in that order.
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StickerPaginationDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<StickerPaginationDTO>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("offset", "total_count", "count")

    /**
     * javaPrimitiveType asks Moshi for the primitive int adapter rather than the boxed one. The !!
     * holds because Int always has a primitive type.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "offset")

    override fun fromJson(reader: JsonReader): StickerPaginationDTO {
        var offset: Int? = null
        var totalCount: Int? = null
        var returnedCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "offset",
                        "offset",
                        reader
                    )
                }

                1 -> {
                    // Error messages name both the Kotlin property and the JSON key, here
                    // totalCount and total_count, so a failure points at the key in the payload.
                    totalCount = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalCount", "total_count", reader)
                }

                2 -> {
                    returnedCount = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("returnedCount", "count", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any absent key fails here, after the whole object is read. For example,
        // {"offset":0,"count":25} throws for total_count, while extra keys were already skipped in
        // the loop.
        return StickerPaginationDTO(
            offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
            totalCount = totalCount
                ?: throw Util.missingProperty("totalCount", "total_count", reader),
            returnedCount = returnedCount
                ?: throw Util.missingProperty("returnedCount", "count", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: StickerPaginationDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offset")
        intAdapter.toJson(writer, value_.offset)
        writer.name("total_count")
        intAdapter.toJson(writer, value_.totalCount)
        writer.name("count")
        intAdapter.toJson(writer, value_.returnedCount)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StickerPaginationDTO)"
}
