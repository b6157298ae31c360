/*
 * Converts a TemplateCategory to and from a JSON object with the keys name and templates, passing
 * each value to an adapter taken from Moshi at construction. Reading walks the keys in any order,
 * keeps both values in locals, skips unknown keys, and builds the category only after the closing
 * brace, so a missing key is detected once the whole object is seen. Writing emits both keys in a
 * fixed order.
 */
package com.fenriro.sdk.veui.data.templates

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TemplateCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<TemplateCategory>() {

    /**
     * selectName returns the position of the matched name in this list, so case 0 means name and
     * case 1 means templates; reordering these strings requires reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "templates")

    private val nameJsonAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val templatesJsonAdapter: JsonAdapter<List<Template>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Template::class.java),
            emptySet(),
            "templates"
        )

    override fun fromJson(reader: JsonReader): TemplateCategory? {
        reader.beginObject()
        var name: String? = null
        var templates: List<Template>? = null
        while (reader.hasNext()) {
            val option = reader.selectName(options)
            when (option) {
                0 -> name = nameJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader
                )

                1 -> {
                    templates = templatesJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "templates",
                        "templates",
                        reader
                    )
                }

                -1 -> {
                    // selectName leaves an unmatched name unread, so the name is skipped before
                    // its value; for example, an extra "id":7 is dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps its last value; an explicit null throws as soon as it is read,
        // while a key that never appears throws here.
        return TemplateCategory(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            templates = templates ?: throw Util.missingProperty("templates", "templates", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: TemplateCategory?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("name")
        nameJsonAdapter.toJson(writer, value.name)
        writer.name("templates")
        templatesJsonAdapter.toJson(writer, value.templates)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(TemplateCategory)") }
}
