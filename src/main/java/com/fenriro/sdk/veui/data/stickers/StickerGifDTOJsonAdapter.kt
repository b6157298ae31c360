/*
 * Reads and writes StickerGifDTO as a JSON object for Moshi. fromJson walks the object's keys and
 * sends each one, by its index in options, to a shared String adapter or to the Images adapter. It
 * builds the DTO only after the closing brace. toJson writes the three keys in a fixed order.
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StickerGifDTOJsonAdapter(moshi: Moshi) : JsonAdapter<StickerGifDTO>() {
    /**
     * The index of each name here is its case number in fromJson, so reordering these strings
     * means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "images", "title")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val imagesAdapter: JsonAdapter<StickerGifDTO.Images> =
        moshi.adapter(StickerGifDTO.Images::class.java, emptySet(), "images")

    override fun fromJson(reader: JsonReader): StickerGifDTO {
        var id: String? = null
        var images: StickerGifDTO.Images? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required key fails at once, while an absent key
                    // fails only after the loop. A repeated key simply overwrites the earlier
                    // value.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                }

                1 -> {
                    images = imagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "images",
                        "images",
                        reader
                    )
                }

                2 -> {
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                }

                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its value are skipped, nested or not; for example,
                    // {"id":"a","rank":3,...} ignores rank.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StickerGifDTO(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            images = images ?: throw Util.missingProperty("images", "images", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: StickerGifDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StickerGifDTO)"
}
