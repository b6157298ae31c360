/*
 * Reads and writes TemplatesResponse as a JSON object whose only known field, categories, is
 * handed to a Moshi list adapter for TemplateCategory.
 */
package com.fenriro.sdk.veui.data.templates

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi finds this adapter by the name TemplatesResponseJsonAdapter beside TemplatesResponse; the
 * template store's answers are read through it.
 */
class TemplatesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TemplatesResponse>() {

    /**
     * Lets selectName match the field by index: 0 for categories, -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("categories")

    private val categoriesJsonAdapter: JsonAdapter<List<TemplateCategory>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, TemplateCategory::class.java),
            emptySet(),
            "categories"
        )

    /**
     * Unknown fields are skipped and a repeated categories field keeps its last value. A JSON null
     * or an absent categories field throws, so this method never returns null.
     */
    override fun fromJson(reader: JsonReader): TemplatesResponse? {
        reader.beginObject()
        var categories: List<TemplateCategory>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> categories = categoriesJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "categories",
                    "categories",
                    reader
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TemplatesResponse(
            categories = categories ?: throw Util.missingProperty("categories", "categories", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TemplatesResponse?) {
        // A null value throws here instead of being written as JSON null.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("categories")
        categoriesJsonAdapter.toJson(writer, value.categories)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TemplatesResponse)"
}
