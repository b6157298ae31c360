/*
 * Reads and writes ZalvazaSongRelationshipData as a JSON object whose only meaningful key is
 * "data". That value is a list, decoded element by element by the nested
 * ZalvazaSongRelationshipDataObject list adapter. Other keys are skipped. The list must be present
 * and non-null, but an empty array is accepted and yields an empty list.
 */
package com.fenriro.sdk.garnerex.zalvaza

import app.crypto.legacy.ErrorReporter
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ZalvazaSongRelationshipDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ZalvazaSongRelationshipData>() {

    /**
     * With only one name, selectName yields 0 for "data" and -1 for anything else.
     */
    val options = JsonReader.Options.of("data")

    val dataAdapter = moshi.adapter<List<ZalvazaSongRelationshipDataObject>>(
        Types.newParameterizedType(List::class.java, ZalvazaSongRelationshipDataObject::class.java),
        emptySet(),
        "data"
    )

    override fun fromJson(reader: JsonReader): ZalvazaSongRelationshipData {
        var dataValue: List<ZalvazaSongRelationshipDataObject>? = null
        
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dataValue =
                        dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject runs before the missing-key check, so the reader is already past the closing
        // brace when that error is raised.
        reader.endObject()

        return ZalvazaSongRelationshipData(
            data = dataValue ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ZalvazaSongRelationshipData?) {
        if (value_ == null) {
            ErrorReporter.reportNullValue("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.beginObject()

        writer.name("data")
        dataAdapter.toJson(writer, value_.data)

        writer.endObject()
    }

    override fun toString(): String =
        buildString(53) { append("GeneratedJsonAdapter(ZalvazaSongRelationshipData)") }

}
