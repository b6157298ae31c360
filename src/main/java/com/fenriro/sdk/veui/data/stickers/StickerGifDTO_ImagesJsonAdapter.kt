/*
 * Reads and writes the Images object, mapping JSON "fixed_height" to preview and "original" to
 * original, with one GifData adapter shared by both. Both renditions are optional: an absent or
 * null key leaves that field null, so {"original":{"url":"u"}} gives preview = null.
 */
package com.fenriro.sdk.veui.data.stickers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class StickerGifDTO_ImagesJsonAdapter(moshi: Moshi) :
    JsonAdapter<StickerGifDTO.Images>() {
    /**
     * Index 0 is "fixed_height" and index 1 is "original", matching the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("fixed_height", "original")

    private val gifDataAdapter: JsonAdapter<StickerGifDTO.GifData?> =
        moshi.adapter(StickerGifDTO.GifData::class.java, emptySet(), "preview")

    override fun fromJson(reader: JsonReader): StickerGifDTO.Images {
        var preview: StickerGifDTO.GifData? = null
        var original: StickerGifDTO.GifData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> preview = gifDataAdapter.fromJson(reader)
                1 -> original = gifDataAdapter.fromJson(reader)
                -1 -> {
                    // Any other rendition in the object is skipped whole, nested value included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StickerGifDTO.Images(
            preview = preview,
            original = original,
        )
    }

    override fun toJson(writer: JsonWriter, value_: StickerGifDTO.Images?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The Kotlin name preview is written back under its JSON key fixed_height, so reading and
        // then writing keeps the original key.
        writer.name("fixed_height")
        gifDataAdapter.toJson(writer, value_.preview)
        writer.name("original")
        gifDataAdapter.toJson(writer, value_.original)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StickerGifDTO.Images)"
}
