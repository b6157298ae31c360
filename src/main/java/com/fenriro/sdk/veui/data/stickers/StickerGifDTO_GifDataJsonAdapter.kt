/*
 * Reads and writes the GifData object, whose only key is "url". The field is optional, so an empty
 * object {} yields GifData(url = null) and never fails for a missing key.
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class StickerGifDTO_GifDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<StickerGifDTO.GifData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): StickerGifDTO.GifData {
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null check follows, so whatever the String adapter returns for "url",
                // including null, is stored as is.
                0 -> url = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys such as "width" are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StickerGifDTO.GifData(
            url = url,
        )
    }

    override fun toJson(writer: JsonWriter, value_: StickerGifDTO.GifData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StickerGifDTO.GifData)"
}
