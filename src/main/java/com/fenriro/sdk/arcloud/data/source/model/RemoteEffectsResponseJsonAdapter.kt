/*
 * Converts RemoteEffectsResponse to and from a JSON object holding a single effects array. The
 * array is handed to a Moshi adapter for List<RemoteEffect>, which uses Moshi's RemoteEffect
 * adapter for each element. The rules for each entry therefore come from that element adapter,
 * while this adapter only checks the effects key itself. Unknown keys around the array are
 * skipped.
 */
package com.fenriro.sdk.arcloud.data.source.model

import app.crypto.legacy.ErrorReporter
import util.HashUtil
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class RemoteEffectsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteEffectsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("effects")
    private val listOfRemoteEffectAdapter: JsonAdapter<List<RemoteEffect>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, RemoteEffect::class.java),
        emptySet(), 
        "effects"
    )

    public override fun fromJson(reader: JsonReader): RemoteEffectsResponse {
        var effects: List<RemoteEffect>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // effects: null throws at once, while a missing effects key throws after the
                    // object is read; an empty array gives an empty list.
                    effects = listOfRemoteEffectAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("effects", "effects", reader)
                }
            }
        }
        reader.endObject()
        return RemoteEffectsResponse(effects ?: throw Util.missingProperty("effects", "effects",
                reader))
    }

    public override fun toJson(writer: JsonWriter, value: RemoteEffectsResponse?) {
        if (value == null) {
            // A null value is reported and nothing is written, so no object appears at this point
            // in the output.
            ErrorReporter.report("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.beginObject()
        writer.name("effects")
        listOfRemoteEffectAdapter.toJson(writer, value.effects)
        writer.endObject()
    }

    override fun toString(): String = HashUtil.sizedString(43, "GeneratedJsonAdapter(RemoteEffectsResponse)")
}
