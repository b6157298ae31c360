/*
 * Converts ZalvazaAudioVersions to and from a JSON object with the keys "mp3" and "wav". fromJson
 * gathers both values into nullable locals, then enforces that mp3 was present and non-null before
 * building the object. An explicit null for mp3 fails as soon as it is read, while a missing mp3
 * key fails only after the whole object has been read.
 */
package com.fenriro.sdk.garnerex.zalvaza


import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ZalvazaAudioVersionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ZalvazaAudioVersions>() {
    private val options = JsonReader.Options.of("mp3", "wav")
    /**
     * This adapter is typed non-null for mp3, and a separate nullable adapter serves wav.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "mp3")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "wav")

    override fun fromJson(reader: JsonReader): ZalvazaAudioVersions {
        var mp3: String? = null
        var wav: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example, {"mp3":null} throws here as an unexpected null, while {"wav":"x"}
                // gets past the loop and fails at the missing-property check below.
                0 -> mp3 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "mp3",
                    "mp3",
                    reader
                )
                // A null or missing wav is kept as null.
                1 -> wav = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ZalvazaAudioVersions(
            mp3 = mp3 ?: throw Util.missingProperty("mp3", "mp3", reader),
            wav = wav
        )
    }

    /**
     * Both keys are always named, and wav is passed to its adapter even when null.
     */
    override fun toJson(writer: JsonWriter, value: ZalvazaAudioVersions?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mp3")
        stringAdapter.toJson(writer, value.mp3)
        writer.name("wav")
        nullableStringAdapter.toJson(writer, value.wav)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "ZalvazaAudioVersions" + ")"
}
