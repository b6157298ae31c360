/*
 * Converts between a JSON object and FenriroMusicCategory, and name, id and others are all
 * required. fromJson collects each recognised key into a local nullable and skips any other key
 * together with its value. It builds the category once the object ends. toJson emits the same
 * three keys in declaration order.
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
 * Reads and writes FenriroMusicCategory with the keys name, id and others.
 */
class FenriroMusicCategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FenriroMusicCategory>() {
    /**
     * The index in this list is what selectName returns, so 0 is name, 1 is id and 2 is others;
     * reordering it must be matched in the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "others")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(), "others"
    )

    override fun fromJson(reader: JsonReader): FenriroMusicCategory {
        reader.beginObject()
        var name: String? = null
        var id: Int? = null
        var others: Boolean? = null
        while (reader.hasNext()) {
            // For {"name":"Jazz","id":7,"others":false,"extra":true} the branches run 0, 1, 2, -1
            // and build FenriroMusicCategory("Jazz", 7, false).
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for any of the three keys throws unexpectedNull at once instead of
                // leaving the local null.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name", "name",
                    reader
                )
                1 -> id =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                2 -> others = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "others", "others",
                    reader
                )
            }
        }
        reader.endObject()
        // Any key never seen leaves its local null and throws missingProperty here, after the
        // whole object is read.
        return FenriroMusicCategory(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            others = others ?: throw Util.missingProperty("others", "others", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FenriroMusicCategory?) {
        // A null value writes nothing; the message goes to ErrorReporter.report and the call
        // returns.
        if (value == null) {
            ErrorReporter.report("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("others")
        booleanAdapter.toJson(writer, value.others)
        writer.endObject()
    }

    override fun toString(): String {
        return HashUtil.buildString(
            41,
            "GeneratedJsonAdapter(FenriroMusicCategory)"
        )
    }
}
