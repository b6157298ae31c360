/*
 * Reads and writes ZalvazaSongAttributes as a flat JSON object of nine optional keys. Only four
 * nested adapters are built, one per value type, and each serves every field of that type: the
 * String adapter handles description, energy, lyrics and title, and the Any adapter handles key,
 * playlist_ids and tags. Unlike the other adapters in this package, fromJson has no required-key
 * or null checks, so a key that is absent or null just leaves its field null. For a non-null
 * value, toJson writes all nine names in declaration order.
 */
package com.fenriro.sdk.garnerex.zalvaza

import app.crypto.legacy.ErrorReporter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ZalvazaSongAttributesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ZalvazaSongAttributes>() {

    /**
     * The branch indices in fromJson follow this order, from 0 for "bpm" to 8 for "title". The
     * JSON name "playlist_ids" maps to the property playlistIds.
     */
    val options = JsonReader.Options.of("bpm", "description", "energy", "explicit", "key", "lyrics", "playlist_ids", "tags", "title")

    /**
     * javaObjectType requests the boxed Integer adapter so that the field can hold null; the
     * Boolean adapter below does the same.
     */
    val bpmAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "bpm")
    val descriptionAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "description")
    val explicitAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "explicit")
    /**
     * The Any adapter returns whatever value the JSON holds at that key, such as a map, list,
     * string, number or boolean, with no further typing.
     */
    val keyAdapter = moshi.adapter<Any?>(Any::class.java, emptySet(), "key")

    override fun fromJson(reader: JsonReader): ZalvazaSongAttributes {
        var bpm: Int? = null
        var description: String? = null
        var energy: String? = null
        var explicit: Boolean? = null
        var key: Any? = null
        var lyrics: String? = null
        var playlistIds: Any? = null
        var tags: Any? = null
        var title: String? = null


        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bpm = bpmAdapter.fromJson(reader)
                }
                1 -> {
                    description = descriptionAdapter.fromJson(reader)
                }
                2 -> {
                    energy = descriptionAdapter.fromJson(reader)
                }
                3 -> {
                    explicit = explicitAdapter.fromJson(reader)
                }
                4 -> {
                    key = keyAdapter.fromJson(reader)
                }
                5 -> {
                    lyrics = descriptionAdapter.fromJson(reader)
                }
                6 -> {
                    playlistIds = keyAdapter.fromJson(reader)
                }
                7 -> {
                    tags = keyAdapter.fromJson(reader)
                }
                8 -> {
                    title = descriptionAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unrecognised keys get index -1 and are skipped, name and value alike, so
                    // extra keys in the input do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return ZalvazaSongAttributes(
            bpm = bpm,
            description = description,
            energy = energy,
            explicit = explicit,
            key = key,
            lyrics = lyrics,
            playlistIds = playlistIds,
            tags = tags,
            title = title
        )
    }

    override fun toJson(writer: JsonWriter, value_: ZalvazaSongAttributes?) {
        if (value_ == null) {
            ErrorReporter.reportNullValue("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.beginObject()

        writer.name("bpm")
        bpmAdapter.toJson(writer, value_.bpm)

        writer.name("description")
        descriptionAdapter.toJson(writer, value_.description)

        writer.name("energy")
        descriptionAdapter.toJson(writer, value_.energy)

        writer.name("explicit")
        explicitAdapter.toJson(writer, value_.explicit)

        writer.name("key")
        keyAdapter.toJson(writer, value_.key)

        writer.name("lyrics")
        descriptionAdapter.toJson(writer, value_.lyrics)

        writer.name("playlist_ids")
        keyAdapter.toJson(writer, value_.playlistIds)

        writer.name("tags")
        keyAdapter.toJson(writer, value_.tags)

        writer.name("title")
        descriptionAdapter.toJson(writer, value_.title)

        writer.endObject()
    }

    override fun toString(): String =
        buildString(47) { append("GeneratedJsonAdapter(ZalvazaSongAttributes)") }

}
