/*
 * Maps the top-level music JSON object to FenriroMusicResponse and back, and all six lists are
 * required. Each list key is decoded by a list adapter built from Moshi, which reaches the element
 * adapters for tracks, categories and artists; moods, genres and styles share one adapter. The
 * JSON key popular_tracks is the only key whose name differs from its property, popularTracks, and
 * that holds in both directions. fromJson fills local nullables while it scans and builds the
 * response only after endObject.
 */
package com.fenriro.sdk.garnerex.api

import app.crypto.legacy.ErrorReporter
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import util.HashUtil

/**
 * Holds one adapter per list element type, all created once in the constructor from the given
 * Moshi.
 */
class FenriroMusicResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FenriroMusicResponse>() {
    /**
     * selectName returns the index here: 0 tracks, 1 popular_tracks, 2 moods, 3 genres, 4 styles,
     * 5 artists; the when in fromJson depends on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tracks", "popular_tracks", "moods", "genres", "styles",
        "artists"
    )
    /**
     * Types.newParameterizedType builds List<FenriroMusicTrack>, so Moshi supplies a collection
     * adapter that decodes each element as a track.
     */
    private val tracksAdapter: JsonAdapter<List<FenriroMusicTrack>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, FenriroMusicTrack::class.java), emptySet(),
        "tracks"
    )
    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "popularTracks"
    )
    /**
     * This one list adapter decodes moods, genres and styles, since all three hold
     * FenriroMusicCategory.
     */
    private val categoryListAdapter: JsonAdapter<List<FenriroMusicCategory>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, FenriroMusicCategory::class.java),
        emptySet(), "moods"
    )
    private val artistListAdapter: JsonAdapter<List<FenriroMusicArtist>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, FenriroMusicArtist::class.java),
        emptySet(), "artists"
    )

    override fun fromJson(reader: JsonReader): FenriroMusicResponse {
        reader.beginObject()
        var tracks: List<FenriroMusicTrack>? = null
        var popularTracks: List<String>? = null
        var moods: List<FenriroMusicCategory>? = null
        var genres: List<FenriroMusicCategory>? = null
        var styles: List<FenriroMusicCategory>? = null
        var artists: List<FenriroMusicArtist>? = null
        while (reader.hasNext()) {
            // Unknown keys are skipped with their values; a key repeated in the input overwrites
            // what was read before.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> tracks =
                    tracksAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "tracks",
                        "tracks", reader
                    )
                // Reading popular_tracks stores into popularTracks; error messages name both the
                // property and the JSON key.
                1 -> popularTracks = stringListAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "popularTracks", "popular_tracks",
                        reader
                    )
                // Branches 2 to 4 share categoryListAdapter; only the target variable and the
                // names in the error differ.
                2 -> moods = categoryListAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "moods", "moods",
                        reader
                    )
                3 -> genres = categoryListAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "genres", "genres",
                        reader
                    )
                4 -> styles = categoryListAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "styles", "styles",
                        reader
                    )
                5 -> artists = artistListAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "artists", "artists",
                        reader
                    )
            }
        }
        reader.endObject()
        // Example: an object holding tracks, moods, genres, styles and artists but no
        // popular_tracks reaches here with popularTracks null and throws missingProperty for it.
        return FenriroMusicResponse(
            tracks = tracks ?: throw Util.missingProperty("tracks", "tracks", reader),
            popularTracks = popularTracks
                ?: throw Util.missingProperty(
                    "popularTracks", "popular_tracks",
                    reader
                ),
            moods = moods ?: throw Util.missingProperty("moods", "moods", reader),
            genres = genres ?: throw Util.missingProperty("genres", "genres", reader),
            styles = styles ?: throw Util.missingProperty("styles", "styles", reader),
            artists = artists ?: throw Util.missingProperty("artists", "artists", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FenriroMusicResponse?) {
        // On null the writer receives nothing; ErrorReporter.report gets the message and the
        // method returns.
        if (value == null) {
            ErrorReporter.report("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("tracks")
        tracksAdapter.toJson(writer, value.tracks)
        // Written under popular_tracks, the same key fromJson reads, so this adapter can parse its
        // own output.
        writer.name("popular_tracks")
        stringListAdapter.toJson(writer, value.popularTracks)
        writer.name("moods")
        categoryListAdapter.toJson(writer, value.moods)
        writer.name("genres")
        categoryListAdapter.toJson(writer, value.genres)
        writer.name("styles")
        categoryListAdapter.toJson(writer, value.styles)
        writer.name("artists")
        artistListAdapter.toJson(writer, value.artists)
        writer.endObject()
    }

    override fun toString(): String {
        return HashUtil.buildString(
            41,
            "GeneratedJsonAdapter(FenriroMusicResponse)"
        )
    }
}
