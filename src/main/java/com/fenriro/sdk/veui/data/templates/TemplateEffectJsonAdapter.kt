/*
 * Converts a TemplateEffect to and from a JSON object by matching keys against a fixed option list
 * and passing values to three adapters taken from Moshi. name and type both go through the String
 * adapter, and start and end both go through the nullable Int adapter. Reading requires name and
 * type, leaves start, end and params null when they are absent or null, and skips unknown keys.
 * Writing emits all five keys in a fixed order.
 */
package com.fenriro.sdk.veui.data.templates

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TemplateEffectJsonAdapter(moshi: Moshi) : JsonAdapter<TemplateEffect>() {

    private val options: JsonReader.Options = JsonReader.Options.of("name", "type", "start", "end", "params")

    private val nameJsonAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Int::class.javaObjectType requests the boxed Integer type, so a JSON null can become a
     * Kotlin null; start and end share this adapter.
     */
    private val startJsonAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "start")

    private val paramsJsonAdapter: JsonAdapter<TemplateMireFen?> =
        moshi.adapter(TemplateMireFen::class.java, emptySet(), "params")

    override fun fromJson(reader: JsonReader): TemplateEffect? {
        reader.beginObject()
        var name: String? = null
        var type: String? = null
        var start: Int? = null
        var end: Int? = null
        var params: TemplateMireFen? = null
        while (reader.hasNext()) {
            val option = reader.selectName(options)
            when (option) {
                0 -> name = nameJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader
                )

                1 -> {
                    type = nameJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader
                    )
                }

                // There is no null check here, so {"start":null} and a missing start both leave
                // start null.
                2 -> start = startJsonAdapter.fromJson(reader)

                3 -> end = startJsonAdapter.fromJson(reader)

                4 -> params = paramsJsonAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Unlike start, end and params, name and type must appear; for example, {"name":"a"}
        // throws for the missing type after endObject.
        return TemplateEffect(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            start = start,
            end = end,
            params = params,
        )
    }

    override fun toJson(writer: JsonWriter, value: TemplateEffect?) {
        // A null value is rejected rather than written; wrapping the adapter with nullSafe makes
        // the wrapper write JSON null instead.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("name")
        nameJsonAdapter.toJson(writer, value.name)
        writer.name("type")
        nameJsonAdapter.toJson(writer, value.type)
        writer.name("start")
        startJsonAdapter.toJson(writer, value.start)
        writer.name("end")
        startJsonAdapter.toJson(writer, value.end)
        writer.name("params")
        paramsJsonAdapter.toJson(writer, value.params)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(TemplateEffect)") }
}
