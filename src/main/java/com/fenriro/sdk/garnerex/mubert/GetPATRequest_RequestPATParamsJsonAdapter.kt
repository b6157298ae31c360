/*
 * Converts the parameter object nested in GetPATRequest to and from a JSON object with the keys
 * custom_id, license and token. fromJson matches each key against options and reads its value
 * through the one shared stringAdapter. It builds the object only after the closing brace is
 * consumed, then checks that all three fields arrived. toJson writes the same three keys in the
 * same order. Both directions require every field to be a non-null string.
 */
package com.fenriro.sdk.garnerex.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import util.HashUtil
import com.squareup.moshi.internal.Util

class GetPATRequest_RequestPATParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetPATRequest.RequestPATParams>() {

    /**
     * The order of the keys fixes the indices that selectName returns, so the when branches 0, 1
     * and 2 in fromJson depend on it.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "custom_id",
        "license",
        "token"
    )

    /**
     * One String adapter serves all three fields, even though it is requested under the customId
     * name.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "customId"
    )

    override fun fromJson(reader: JsonReader): GetPATRequest.RequestPATParams {
        reader.beginObject()
        var customId: String? = null
        var license: String? = null
        var token: String? = null
        // A key that appears twice keeps its last value. An explicit JSON null throws at once,
        // while an absent key is caught only after the loop by missingProperty.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> customId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("customId", "custom_id", reader)

                1 -> license = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("license", "license", reader)

                2 -> token = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("token", "token", reader)

                -1 -> {
                    // When selectName returns -1 for an unknown key, the key and its value are
                    // both dropped, so extra fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetPATRequest.RequestPATParams(customId ?: throw Util.missingProperty(
            "customId",
            "custom_id",
            reader
        ), license ?: throw Util.missingProperty("license", "license", reader), token ?:
        throw Util.missingProperty("token", "token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetPATRequest.RequestPATParams?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("custom_id")
        stringAdapter.toJson(writer, value.customId)
        writer.name("license")
        stringAdapter.toJson(writer, value.license)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.endObject()
    }

    override fun toString(): String = HashUtil.adapterName(
        52,
        "GeneratedJsonAdapter(GetPATRequest.RequestPATParams)"
    )
}
