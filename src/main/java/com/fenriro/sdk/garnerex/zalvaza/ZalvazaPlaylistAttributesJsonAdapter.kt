/*
 * Converts between JSON objects and ZalvazaPlaylistAttributes by reading and writing the keys
 * name, description, image and duration. fromJson keeps each known key in a nullable local and
 * skips unknown keys. It builds the result only after the object closes, so key order in the input
 * does not matter. toJson writes all four keys in a fixed order. The field adapters are fetched
 * from Moshi once, at construction, and both directions reuse them.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import util.HashUtil

class ZalvazaPlaylistAttributesJsonAdapter(moshi: Moshi) :
    JsonAdapter<ZalvazaPlaylistAttributes>() {
    /**
     * The indices follow this order, 0 name, 1 description, 2 image and 3 duration, and the when
     * branches in fromJson depend on it, so reordering the list would route values to the wrong
     * fields.
     */
    private val options = JsonReader.Options.of("name", "description", "image", "duration")

    /**
     * Reads and writes both name and image; the last argument only labels lookup errors.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(), "name"
    )

    /**
     * Its result may be null, so a JSON null for description is kept instead of rejected.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(), "description"
    )


    private val doubleAdapter = moshi.adapter<Double>(
        Double::class.javaPrimitiveType!!,
        emptySet(), "duration"
    )

    override fun fromJson(reader: JsonReader): ZalvazaPlaylistAttributes {
        reader.beginObject()

        // Null after the loop means the key never appeared, and the constructor call then turns
        // that into missingProperty.
        var name: String? = null
        var description: String? = null
        var image: String? = null
        var duration: Double? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key present with a JSON null throws here, and a repeated key overwrites
                    // the earlier value.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name", "name", reader
                    )
                }
                1 -> {
                    // There is no check here, so both a JSON null and an absent key leave
                    // description null.
                    description = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "image", "image", reader
                    )
                }

                3 -> {
                    duration = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "duration", "duration", reader
                    )
                }

                -1 -> {
                    // An unmatched name (-1) needs its name and value consumed, or the next
                    // selectName would read the value as a name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // For example, {"name":"a","image":"b"} gets through the loop but throws missingProperty
        // for duration here.
        return ZalvazaPlaylistAttributes(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            description = description,
            image = image ?: throw Util.missingProperty("image", "image", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ZalvazaPlaylistAttributes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("description")
        // When description is null, the null value goes through the nullable adapter to the
        // writer.
        nullableStringAdapter.toJson(writer, value.description)

        writer.name("image")
        stringAdapter.toJson(writer, value.image)

        writer.name("duration")
        doubleAdapter.toJson(writer, value.duration)
        writer.endObject()
    }

    override fun toString(): String = HashUtil.describe(51, "GeneratedJsonAdapter(ZalvazaPlaylistAttributes)")

}
