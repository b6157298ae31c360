/*
 * Converts RemoteEffect to and from JSON objects keyed URL, Preview, ETag and type. Reading walks
 * the object key by key, matches names against the options table and skips unknown keys. It builds
 * the result only after the whole object is consumed, so a missing required key fails at the end.
 * Writing emits all four keys in a fixed order, with type written as JSON null when arType is
 * null.
 */
package com.fenriro.sdk.arcloud.data.source.model

import app.crypto.legacy.ErrorReporter
import util.HashUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class RemoteEffectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteEffect>() {
    /**
     * The order here fixes the indexes that selectName returns: URL is 0, Preview 1, ETag 2 and
     * type 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "URL",
        "Preview",
        "ETag",
        "type"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), 
        "url"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), 
        "arType"
    )

    public override fun fromJson(reader: JsonReader): RemoteEffect {
        var url: String? = null
        var preview: String? = null
        var eTag: String? = null
        var arType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required key throws at once, while an absent key
                    // throws only after endObject.
                    url = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("url", "URL", reader)
                }
                1 -> {
                    preview = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("preview", "Preview", reader)
                }
                2 -> {
                    eTag = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("eTag", "ETag", reader)
                }
                // The type key accepts an explicit null and may be absent; both cases leave arType
                // null.
                3 -> arType = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return RemoteEffect(
            url = url ?: throw Util.missingProperty("url", "URL", reader),
            preview = preview ?: throw Util.missingProperty("preview", "Preview", reader),
            eTag = eTag ?: throw Util.missingProperty("eTag", "ETag", reader),
            arType = arType
        )
    }

    public override fun toJson(writer: JsonWriter, value: RemoteEffect?) {
        if (value == null) {
            // A null value is reported and nothing is written, instead of emitting JSON null.
            ErrorReporter.report("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("URL")
        stringAdapter.toJson(writer, value.url)
        writer.name("Preview")
        stringAdapter.toJson(writer, value.preview)
        writer.name("ETag")
        stringAdapter.toJson(writer, value.eTag)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.arType)
        writer.endObject()
    }

    override fun toString(): String = HashUtil.sizedString(34, "GeneratedJsonAdapter(RemoteEffect)")
}
