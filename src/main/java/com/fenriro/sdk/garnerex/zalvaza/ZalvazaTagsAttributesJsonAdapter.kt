/*
 * Maps ZalvazaTagsAttributes to and from a JSON object with the required string keys "name" and
 * "category". Keys may come in any order, and extra keys are skipped. A key set to null fails at
 * once, while a key that never appears fails only after the object closes. Output always lists
 * name, then category.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ZalvazaTagsAttributesJsonAdapter(moshi: Moshi) : JsonAdapter<ZalvazaTagsAttributes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "category")

    /**
     * One String adapter handles both keys, since both are plain strings with no qualifier
     * annotations.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ZalvazaTagsAttributes").append(')')
    }

    override fun fromJson(reader: JsonReader): ZalvazaTagsAttributes {

        var name: String? = null
        var category: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"category":"genre","name":"rock"} sets category first and name second,
                // and still yields name="rock", category="genre".
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category", "category", reader)
                else -> {
                    // An unmatched name is not consumed by selectName, so it is skipped here
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ZalvazaTagsAttributes(name = name ?: throw Util.missingProperty("name", "name", reader),
                category = category ?: throw Util.missingProperty("category", "category", reader))
    }

    override fun toJson(writer: JsonWriter, value: ZalvazaTagsAttributes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("category")
        stringAdapter.toJson(writer, value.category)

        writer.endObject()
    }
}
