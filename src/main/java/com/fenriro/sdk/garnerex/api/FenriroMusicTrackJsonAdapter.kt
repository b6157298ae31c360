/*
 * Converts a JSON track object to FenriroMusicTrack and back. fromJson scans the object once,
 * sends each known key to the adapter for its type, and holds the results in local nullables.
 * After endObject it builds the track, and every field except artistId must have been present and
 * non-null. toJson writes all ten keys in the class's field order using the same four adapters,
 * which are created once per adapter instance from the supplied Moshi.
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
 * Reads and writes FenriroMusicTrack. artistId is the only field allowed to be null or absent.
 */
class FenriroMusicTrackJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FenriroMusicTrack>() {
    /**
     * Ten keys whose positions 0 to 9 are the values selectName returns and the when branches
     * below match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "title", "subtitle", "artistId", "downloadUrl",
        "imageUrl", "duration", "genre", "moods", "styles"
    )
    /**
     * Serves id, title, subtitle, downloadUrl and imageUrl alike, each of which fromJson requires
     * to be non-null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Built with javaObjectType, so the adapter's type is Int? and a JSON null for artistId
     * decodes to null instead of failing.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(),
        "artistId"
    )
    /**
     * duration is read as a primitive long; a null result throws unexpectedNull in fromJson.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(), "duration"
    )
    /**
     * One List<Int> adapter handles genre, moods and styles, with boxed Int as the element type
     * because list elements are objects.
     */
    private val listAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(),
        "genre"
    )

    override fun fromJson(reader: JsonReader): FenriroMusicTrack {
        reader.beginObject()
        var id: String? = null
        var title: String? = null
        var subtitle: String? = null
        var artistId: Int? = null
        var downloadUrl: String? = null
        var imageUrl: String? = null
        var duration: Long? = null
        var genre: List<Int>? = null
        var moods: List<Int>? = null
        var styles: List<Int>? = null
        while (reader.hasNext()) {
            // Example: {"id":"t1","artistId":null,"foo":0} gives 0, 3 and -1; artistId stays null
            // and foo is skipped with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id",
                        reader
                    )
                1 -> title =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title", "title",
                        reader
                    )
                2 -> subtitle =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "subtitle", "subtitle",
                        reader
                    )
                // No null check here: a JSON null is stored as is, unlike every other branch,
                // which throws unexpectedNull.
                3 -> artistId = integerAdapter.fromJson(reader)
                4 -> downloadUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "downloadUrl", "downloadUrl",
                        reader
                    )
                5 -> imageUrl =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "imageUrl", "imageUrl",
                        reader
                    )
                // A repeated key overwrites the earlier value; the last occurrence in the object
                // wins in every branch.
                6 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "duration",
                    "duration", reader
                )
                7 -> genre =
                    listAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "genre", "genre",
                        reader
                    )
                8 -> moods =
                    listAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "moods", "moods",
                        reader
                    )
                9 -> styles =
                    listAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "styles", "styles",
                        reader
                    )
            }
        }
        reader.endObject()
        // artistId is the only field passed without missingProperty, so a track without an artist
        // still builds; any other absent key throws here after the whole object has been consumed.
        return FenriroMusicTrack(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            subtitle = subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
            artistId = artistId,
            downloadUrl = downloadUrl ?: throw Util.missingProperty(
                "downloadUrl", "downloadUrl",
                reader
            ),
            imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            genre = genre ?: throw Util.missingProperty("genre", "genre", reader),
            moods = moods ?: throw Util.missingProperty("moods", "moods", reader),
            styles = styles ?: throw Util.missingProperty("styles", "styles", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FenriroMusicTrack?) {
        // A null track writes nothing to writer; ErrorReporter.report receives the message and the
        // method returns.
        if (value == null) {
            ErrorReporter.report("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("subtitle")
        stringAdapter.toJson(writer, value.subtitle)
        // The artistId name is written and integerAdapter is called even when the value is null.
        writer.name("artistId")
        integerAdapter.toJson(writer, value.artistId)
        writer.name("downloadUrl")
        stringAdapter.toJson(writer, value.downloadUrl)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("duration")
        longAdapter.toJson(writer, value.duration)
        writer.name("genre")
        listAdapter.toJson(writer, value.genre)
        writer.name("moods")
        listAdapter.toJson(writer, value.moods)
        writer.name("styles")
        listAdapter.toJson(writer, value.styles)
        writer.endObject()
    }

    override fun toString(): String {
        return HashUtil.buildString(
            38,
            "GeneratedJsonAdapter(FenriroMusicTrack)"
        )
    }
}
