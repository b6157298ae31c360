/*
 * Converts a TemplateMireFen to and from a JSON object with six keys. Reading walks the keys in
 * any order and decodes each through one of four adapters taken from Moshi. After the closing
 * brace it throws for any of the five required keys that never appeared; only backgroundColorHex
 * may be absent or null. x, y and rotation share a single Float adapter. Writing emits all six
 * keys in the order of options.
 */
package com.fenriro.sdk.veui.data.templates

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TemplateMireFenJsonAdapter(moshi: Moshi) : JsonAdapter<TemplateMireFen>() {

    /**
     * These positions are the selectName results handled by the when branches 0 to 5, so the order
     * must match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("x", "y", "fontSize", "colorHex", "rotation", "backgroundColorHex")

    // Shared by x, y and rotation
    private val xJsonAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.java, emptySet(), "x")

    /**
     * A fractional number such as 12.5 fails to read as an Int.
     */
    private val fontSizeJsonAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "fontSize")

    private val colorHexJsonAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "colorHex")

    /**
     * This uses the same String type as colorHex but is typed nullable, so a JSON null is kept
     * instead of rejected.
     */
    private val backgroundColorHexJsonAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "backgroundColorHex")

    override fun fromJson(reader: JsonReader): TemplateMireFen? {
        reader.beginObject()
        var x: Float? = null
        var y: Float? = null
        var fontSize: Int? = null
        var colorHex: String? = null
        var rotation: Float? = null
        var backgroundColorHex: String? = null
        while (reader.hasNext()) {
            val option = reader.selectName(options)
            when (option) {
                // For example, {"x":0.5,"y":1} stores x=0.5f and y=1.0f, because the Float adapter
                // also accepts integer literals.
                0 -> x = xJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "x",
                    "x",
                    reader
                )

                1 -> {
                    y = xJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "y",
                        "y",
                        reader
                    )
                }

                2 -> {
                    fontSize = fontSizeJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fontSize",
                        "fontSize",
                        reader
                    )
                }

                3 -> {
                    colorHex = colorHexJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "colorHex",
                        "colorHex",
                        reader
                    )
                }

                4 -> {
                    rotation = xJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "rotation",
                        "rotation",
                        reader
                    )
                }

                // There is no null check here, so a null or absent backgroundColorHex stays null
                // in the result.
                5 -> backgroundColorHex = backgroundColorHexJsonAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Five properties must have been present; for example, an object with only x and y throws
        // naming fontSize, the first missing one in argument order.
        return TemplateMireFen(
            x = x ?: throw Util.missingProperty("x", "x", reader),
            y = y ?: throw Util.missingProperty("y", "y", reader),
            fontSize = fontSize ?: throw Util.missingProperty("fontSize", "fontSize", reader),
            colorHex = colorHex ?: throw Util.missingProperty("colorHex", "colorHex", reader),
            rotation = rotation ?: throw Util.missingProperty("rotation", "rotation", reader),
            backgroundColorHex = backgroundColorHex,
        )
    }

    override fun toJson(writer: JsonWriter, value: TemplateMireFen?) {
        // Writing requires a non-null value; callers with a nullable value need the nullSafe
        // wrapper.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("x")
        xJsonAdapter.toJson(writer, value.x)
        writer.name("y")
        xJsonAdapter.toJson(writer, value.y)
        writer.name("fontSize")
        fontSizeJsonAdapter.toJson(writer, value.fontSize)
        writer.name("colorHex")
        colorHexJsonAdapter.toJson(writer, value.colorHex)
        writer.name("rotation")
        xJsonAdapter.toJson(writer, value.rotation)
        writer.name("backgroundColorHex")
        backgroundColorHexJsonAdapter.toJson(writer, value.backgroundColorHex)
        writer.endObject()
    }

    /**
     * Capacity 42 equals the message length: 21 + 20 for TemplateMireFen + 1.
     */
    override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(TemplateMireFen)") }
}
