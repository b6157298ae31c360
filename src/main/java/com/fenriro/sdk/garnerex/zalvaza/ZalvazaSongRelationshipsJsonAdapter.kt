/*
 * Converts ZalvazaSongRelationships to and from a JSON object whose required keys are "artists"
 * and "audio_files", both holding ZalvazaSongRelationshipData. Reading loops over the keys in
 * whatever order they arrive and hands each value to one shared adapter for that nested type. The
 * object is built only after the closing brace, once both values are known. Writing emits artists
 * before audio_files.
 */
package com.fenriro.sdk.garnerex.zalvaza

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ZalvazaSongRelationshipsJsonAdapter(moshi: Moshi) : JsonAdapter<ZalvazaSongRelationships>() {
    private val options: JsonReader.Options = JsonReader.Options.of("artists", "audio_files")

    /**
     * One adapter reads both keys, because they share a type and carry no qualifier annotations.
     */
    private val relationshipDataAdapter: JsonAdapter<ZalvazaSongRelationshipData> = moshi.adapter(ZalvazaSongRelationshipData::class.java,
                                                                                                      emptySet(),
                                                                                                      "artists")

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("ZalvazaSongRelationships").append(')')
    }

    override fun fromJson(reader: JsonReader): ZalvazaSongRelationships {

        var artists: ZalvazaSongRelationshipData? = null
        var audioFiles: ZalvazaSongRelationshipData? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> artists = relationshipDataAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("artists", "artists", reader)
                // The error carries both the Kotlin name audioFiles and the JSON key audio_files,
                // so either spelling leads to the field.
                1 -> audioFiles = relationshipDataAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("audioFiles", "audio_files", reader)
                else -> {
                    // Unknown keys are dropped together with their whole value, nested content
                    // included, and the loop continues.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"artists":{…}} with no audio_files gets through the loop but fails here with
        // missingProperty, whereas "audio_files":null fails earlier, inside the loop.
        return ZalvazaSongRelationships(artists = artists ?: throw Util.missingProperty("artists", "artists", reader),
                audioFiles = audioFiles ?: throw Util.missingProperty("audioFiles", "audio_files", reader))
    }

    override fun toJson(writer: JsonWriter, value: ZalvazaSongRelationships?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("artists")
        relationshipDataAdapter.toJson(writer, value.artists)

        writer.name("audio_files")
        relationshipDataAdapter.toJson(writer, value.audioFiles)

        writer.endObject()
    }
}
