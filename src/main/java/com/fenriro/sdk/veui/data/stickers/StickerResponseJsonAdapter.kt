/*
 * Converts StickerResponse to and from JSON with Moshi, handling only the "data" and "pagination"
 * keys. fromJson walks the object once, matching each key by its index in options, and ignores any
 * other keys. "data" must be present and non-null, while "pagination" may be absent or null.
 * toJson always writes both keys in the same order.
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StickerResponseJsonAdapter(moshi: Moshi) : JsonAdapter<StickerResponse>() {
    /**
     * Option indices 0 and 1 match the when branches in fromJson.
     */
    private val options = JsonReader.Options.of("data", "pagination")
    private val dataAdapter =
        moshi.adapter<List<StickerGifDTO>>(Types.newParameterizedType(List::class.java, StickerGifDTO::class.java), emptySet(), "data")
    private val paginationAdapter =
        moshi.adapter<StickerPaginationDTO?>(StickerPaginationDTO::class.java, emptySet(), "pagination")

    override fun fromJson(reader: JsonReader): StickerResponse {
        var data: List<StickerGifDTO>? = null
        var pagination: StickerPaginationDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for unknown names, which are skipped along with their values.
            when (reader.selectName(options)) {
                // An explicit JSON null for "data" fails here; a missing "data" key fails later,
                // in missingProperty.
                0 -> data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "data_",
                    "data",
                    reader,
                )
                // Both an absent key and a JSON null leave pagination null.
                1 -> pagination = paginationAdapter.fromJson(reader)
                -1 -> reader.skipName().also { reader.skipValue() }
            }
        }
        reader.endObject()
        return StickerResponse(
            data = data ?: throw Util.missingProperty("data_", "data", reader),
            pagination = pagination
        )
    }

    /**
     * A null value is rejected; callers must wrap the adapter with nullSafe() to write null.
     */
    override fun toJson(writer: JsonWriter, value_: StickerResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("pagination")
        paginationAdapter.toJson(writer, value_.pagination)
        writer.endObject()
    }

    /**
     * A capacity of 37 fits the result exactly: 21 characters for "GeneratedJsonAdapter(", plus 15
     * for the name, plus 1.
     */
    override fun toString(): String =
        buildString(37) { append("GeneratedJsonAdapter(").append("StickerResponse").append(')') }
}
