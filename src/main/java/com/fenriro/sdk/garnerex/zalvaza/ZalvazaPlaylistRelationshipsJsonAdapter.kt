/*
 * Converts between ZalvazaPlaylistRelationships and a JSON object with the keys
 * playlist_categories and songs, while the Kotlin property is named playlistCategories. Each value
 * goes to the adapter that Moshi returns for its nested type, so parsing continues into
 * ZalvazaPlaylistCategories and ZalvazaPlaylistSongsData. fromJson accepts either key order, skips
 * unknown keys, and throws if either key is missing or null. toJson writes categories first, then
 * songs.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import util.HashUtil

class ZalvazaPlaylistRelationshipsJsonAdapter(moshi: Moshi) :
    JsonAdapter<ZalvazaPlaylistRelationships>() {
    /**
     * Only the snake_case spelling matches, so a key written as playlistCategories falls to -1,
     * gets skipped, and then causes missingProperty.
     */
    private val options = JsonReader.Options.of("playlist_categories", "songs")

    private val categoriesAdapter = moshi.adapter<ZalvazaPlaylistCategories>(
        ZalvazaPlaylistCategories::class.java,
        emptySet(), "playlistCategories"
    )

    private val songsAdapter = moshi.adapter<ZalvazaPlaylistSongsData>(
        ZalvazaPlaylistSongsData::class.java,
        emptySet(), "songs"
    )

    override fun fromJson(reader: JsonReader): ZalvazaPlaylistRelationships {
        reader.beginObject()

        var playlistCategories: ZalvazaPlaylistCategories? = null
        var songs: ZalvazaPlaylistSongsData? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The error names both the property playlistCategories and the JSON key
                    // playlist_categories.
                    playlistCategories =
                        categoriesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "playlistCategories", "playlist_categories", reader
                        )
                }
                1 -> {
                    songs = songsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "songs", "songs", reader
                    )
                }
                -1 -> {
                    // Skipping both the unknown name and its value keeps the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Both values must have been seen, or missingProperty is thrown after the object closes.
        return ZalvazaPlaylistRelationships(
            playlistCategories = playlistCategories
                ?: throw Util.missingProperty("playlistCategories", "playlist_categories", reader),
            songs = songs ?: throw Util.missingProperty("songs", "songs", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ZalvazaPlaylistRelationships?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Writes the snake_case key so the output is read back through options.
        writer.name("playlist_categories")
        categoriesAdapter.toJson(writer, value.playlistCategories)

        writer.name("songs")
        songsAdapter.toJson(writer, value.songs)
        writer.endObject()
    }

    override fun toString(): String =
        HashUtil.describe(54, "GeneratedJsonAdapter(ZalvazaPlaylistRelationships)")

}
