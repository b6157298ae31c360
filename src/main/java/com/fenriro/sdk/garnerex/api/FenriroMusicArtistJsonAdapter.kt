/*
 * Turns a JSON object into a FenriroMusicArtist and back, and all four keys are required on read.
 * fromJson walks the object once. It matches each key against options, hands the value to the
 * adapter for that key's type, and keeps the results in local nullables until endObject. Only then
 * is the artist built, so a missing key fails after the whole object has been consumed. toJson
 * writes the four keys in a fixed order, using the same adapters.
 */
package com.fenriro.sdk.garnerex.api

import app.crypto.legacy.ErrorReporter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import util.HashUtil

/**
 * Reads and writes FenriroMusicArtist with the same four JSON keys in both directions.
 */
class FenriroMusicArtistJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FenriroMusicArtist>() {
    /**
     * The position of each key here is the index selectName returns: 0 name, 1 imageUrl, 2 id, 3
     * others.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "imageUrl", "id", "others")
    /**
     * Shared by name and imageUrl; the last argument only labels the field in Moshi's error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(), "others"
    )

    override fun fromJson(reader: JsonReader): FenriroMusicArtist {
        reader.beginObject()
        var name: String? = null
        var imageUrl: String? = null
        var id: Int? = null
        var others: Boolean? = null
        while (reader.hasNext()) {
            // Example: {"id":3,"x":1} gives 2 then -1, so x is skipped with its value; a key seen
            // twice keeps its later value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name", "name",
                    reader
                )
                1 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "imageUrl",
                    "imageUrl", reader
                )
                2 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                3 -> others = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "others",
                    "others", reader
                )
            }
        }
        reader.endObject()
        // Reached only after endObject, so a key absent from the input throws here through
        // missingProperty rather than inside the loop.
        return FenriroMusicArtist(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            others = others ?: throw Util.missingProperty("others", "others", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FenriroMusicArtist?) {
        // On null nothing is written to writer; the message is passed to ErrorReporter.report and
        // the call returns.
        if (value == null) {
            ErrorReporter.report("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("others")
        booleanAdapter.toJson(writer, value.others)
        writer.endObject()
    }

    override fun toString(): String {
        return HashUtil.buildString(
            39,
            "GeneratedJsonAdapter(FenriroMusicArtist)"
        )
    }
}
