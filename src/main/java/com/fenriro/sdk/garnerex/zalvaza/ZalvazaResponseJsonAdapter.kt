/*
 * Maps ZalvazaResponse to and from a JSON object with "data", "included" and "links" keys. Moshi
 * supplies three nested adapters once, at construction: a list of ZalvazaSongItem, a list of
 * ZalvazaItem and a ZalvazaLinks. fromJson collects each value in a nullable local while it scans
 * keys in any order. After endObject it requires all three, so a payload missing any one key fails
 * even though the others decoded. toJson emits the keys in the fixed order data, included, links.
 */
package com.fenriro.sdk.garnerex.zalvaza

import app.crypto.legacy.ErrorReporter
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ZalvazaResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ZalvazaResponse>() {

    /**
     * The indices here drive the when in fromJson: 0 is data, 1 is included and 2 is links, so
     * adding or reordering names means updating those branches.
     */
    val options = JsonReader.Options.of("data", "included", "links")

    val dataAdapter = moshi.adapter<List<ZalvazaSongItem>>(
        Types.newParameterizedType(List::class.java, ZalvazaSongItem::class.java),
        emptySet(),
        "data"
    )
    val includedAdapter = moshi.adapter<List<ZalvazaItem>>(
        Types.newParameterizedType(List::class.java, ZalvazaItem::class.java),
        emptySet(),
        "included"
    )
    val linksAdapter =
        moshi.adapter<ZalvazaLinks>(ZalvazaLinks::class.java, emptySet(), "links")

    override fun fromJson(reader: JsonReader): ZalvazaResponse {
        var dataValue: List<ZalvazaSongItem>? = null
        var includedValue: List<ZalvazaItem>? = null
        var linksValue: ZalvazaLinks? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key that appears twice is read twice, and the later value replaces the
                    // earlier one. If the nested adapter returns null, as for a JSON null, the
                    // call throws at once instead of waiting for the final check.
                    dataValue =
                        dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                }
                1 -> {
                    includedValue =
                        includedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("included", "included", reader)
                }
                2 -> {
                    linksValue =
                        linksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links", "links", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // The missing-key checks below run only after the whole object, including skipped unknown
        // keys, has been consumed.
        reader.endObject()
        return ZalvazaResponse(
            data = dataValue ?: throw Util.missingProperty("data_", "data", reader),
            included = includedValue ?: throw Util.missingProperty("included", "included", reader),
            links = linksValue ?: throw Util.missingProperty("links", "links", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ZalvazaResponse?) {
        if (value_ == null) {
            ErrorReporter.reportNullValue("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.beginObject()

        writer.name("data")
        dataAdapter.toJson(writer, value_.data)

        writer.name("included")
        includedAdapter.toJson(writer, value_.included)

        writer.name("links")
        linksAdapter.toJson(writer, value_.links)

        writer.endObject()
    }

    override fun toString(): String =
        buildString(41) { append("GeneratedJsonAdapter(ZalvazaResponse)") }

}
