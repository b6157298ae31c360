package com.fenriro.sdk.garnerex.zalvaza

import app.crypto.legacy.ErrorReporter
import app.core2.g_2
import ol.k_2
import ol.n_2
import ol.o_2
import ol.v_2

class ZalvazaSongAttributesJsonAdapter(
    moshi: v_2
) : k_2<ZalvazaSongAttributes>() {

    /**
     * "playlist_ids" is the JSON name for playlistIds. Its position, 6, must match its branch in
     * b.
     */
    val options = g_2.H("bpm", "description", "energy", "explicit", "key", "lyrics", "playlist_ids", "tags", "title")

    val bpmAdapter = moshi.b<Int?>(Int::class.javaObjectType, emptySet(), "bpm")
    /**
     * This is shared by every String? field: description, energy, lyrics and title.
     */
    val descriptionAdapter = moshi.b<String?>(String::class.java, emptySet(), "description")
    val explicitAdapter = moshi.b<Boolean?>(Boolean::class.javaObjectType, emptySet(), "explicit")
    /**
     * This is shared by the three Any? fields: key, playlistIds and tags.
     */
    val keyAdapter = moshi.b<Any?>(Any::class.java, emptySet(), "key")

    /**
     * Nothing here throws for a missing or null key, because that field just stays null. A
     * repeated key keeps its last value.
     */
    override fun b(reader: n_2): ZalvazaSongAttributes {
        var bpm: Int? = null
        var description: String? = null
        var energy: String? = null
        var explicit: Boolean? = null
        var key: Any? = null
        var lyrics: String? = null
        var playlistIds: Any? = null
        var tags: Any? = null
        var title: String? = null


        reader.f()

        while (reader.H()) {
            when (reader.h0(options)) {
                0 -> {
                    bpm = bpmAdapter.b(reader)
                }
                1 -> {
                    description = descriptionAdapter.b(reader)
                }
                2 -> {
                    energy = descriptionAdapter.b(reader)
                }
                3 -> {
                    explicit = explicitAdapter.b(reader)
                }
                4 -> {
                    key = keyAdapter.b(reader)
                }
                5 -> {
                    lyrics = descriptionAdapter.b(reader)
                }
                6 -> {
                    playlistIds = keyAdapter.b(reader)
                }
                7 -> {
                    tags = keyAdapter.b(reader)
                }
                8 -> {
                    title = descriptionAdapter.b(reader)
                }
                -1 -> {
                    reader.i0()
                    reader.k0()
                }
            }
        }

        reader.q()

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

    override fun d(writer: o_2, value_: ZalvazaSongAttributes?) {
        if (value_ == null) {
            ErrorReporter.reportNullValue("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.g()

        // All nine keys are always written, even when a value is null.
        writer.r("bpm")
        bpmAdapter.d(writer, value_.bpm)

        writer.r("description")
        descriptionAdapter.d(writer, value_.description)

        writer.r("energy")
        descriptionAdapter.d(writer, value_.energy)

        writer.r("explicit")
        explicitAdapter.d(writer, value_.explicit)

        writer.r("key")
        keyAdapter.d(writer, value_.key)

        writer.r("lyrics")
        descriptionAdapter.d(writer, value_.lyrics)

        writer.r("playlist_ids")
        keyAdapter.d(writer, value_.playlistIds)

        writer.r("tags")
        keyAdapter.d(writer, value_.tags)

        writer.r("title")
        descriptionAdapter.d(writer, value_.title)

        writer.p()
    }

    /**
     * Capacity 47 is 21 for the prefix, 25 for the name and 1 for ")".
     */
    override fun toString(): String =
        buildString(47) { append("GeneratedJsonAdapter(ZalvazaSongAttributes)") }

}
