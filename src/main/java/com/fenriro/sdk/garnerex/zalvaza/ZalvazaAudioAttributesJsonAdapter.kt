/*
 * Converts ZalvazaAudioAttributes to and from a JSON object. Each JSON key matches its property
 * name except songId, which maps to "song_id". fromJson starts every property at null, fills it
 * when its key is read and builds the object at the end, so a missing key and an explicit JSON
 * null both give null. toJson names all seven keys in a fixed order and passes each value, null or
 * not, to its child adapter. The child adapters are fetched from the Moshi instance once, at
 * construction.
 */
package com.fenriro.sdk.garnerex.zalvaza


import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ZalvazaAudioAttributesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ZalvazaAudioAttributes>() {
    /**
     * The position of each name here is the index selectName returns, and the branches in fromJson
     * depend on it, so reordering this list means renumbering those branches.
     */
    private val options = JsonReader.Options.of(
        "description",
        "duration",
        "instrumental",
        "song_id",
        "versions",
        "image",
        "name"
    )
    /**
     * One String adapter is shared by description, songId, image and name.
     */
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "description")
    /**
     * The boxed Double class is used so the property can hold null.
     */
    private val doubleAdapter = moshi.adapter<Double?>(
        Double::class.javaObjectType,
        emptySet(),
        "duration"
    )
    private val booleanAdapter = moshi.adapter<Boolean?>(
        Boolean::class.javaObjectType,
        emptySet(),
        "instrumental"
    )
    private val versionsAdapter = moshi.adapter<ZalvazaAudioVersions?>(
        ZalvazaAudioVersions::class.java, emptySet(),
        "versions"
    )

    /**
     * If a key appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): ZalvazaAudioAttributes {
        var description: String? = null
        var duration: Double? = null
        var instrumental: Boolean? = null
        var songId: String? = null
        var versions: ZalvazaAudioVersions? = null
        var image: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> description = stringAdapter.fromJson(reader)
                1 -> duration = doubleAdapter.fromJson(reader)
                2 -> instrumental = booleanAdapter.fromJson(reader)
                3 -> songId = stringAdapter.fromJson(reader)
                4 -> versions = versionsAdapter.fromJson(reader)
                5 -> image = stringAdapter.fromJson(reader)
                6 -> name = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No property is checked for presence, so an empty object gives an instance with every
        // field null.
        return ZalvazaAudioAttributes(
            description = description,
            duration = duration,
            instrumental = instrumental,
            songId = songId,
            versions = versions,
            image = image,
            name = name
        )
    }

    override fun toJson(writer: JsonWriter, value: ZalvazaAudioAttributes?) {
        // A null top-level value is rejected here rather than written, so callers needing null
        // output must wrap the adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("duration")
        doubleAdapter.toJson(writer, value.duration)
        writer.name("instrumental")
        booleanAdapter.toJson(writer, value.instrumental)
        writer.name("song_id")
        stringAdapter.toJson(writer, value.songId)
        writer.name("versions")
        versionsAdapter.toJson(writer, value.versions)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "ZalvazaAudioAttributes" + ")"
}
