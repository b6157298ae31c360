package com.fenriro.sdk.garnerex.zalvaza

import app.crypto.legacy.ErrorReporter
import app.core2.g_2
import ol.a0_2
import ol.k_2
import ol.n_2
import ol.o_2
import ol.v_2
import pl.e_2

class ZalvazaResponseJsonAdapter(
    moshi: v_2
) : k_2<ZalvazaResponse>() {

    /**
     * "data" is 0, "included" is 1 and "links" is 2, matching the when branches in b.
     */
    val options = g_2.H("data", "included", "links")

    val dataAdapter = moshi.b<List<ZalvazaSongItem>>(
        a0_2.f(ZalvazaSongItem::class.java),
        emptySet(),
        "data"
    )
    val includedAdapter = moshi.b<List<ZalvazaItem>>(
        a0_2.f(ZalvazaItem::class.java),
        emptySet(),
        "included"
    )
    val linksAdapter =
        moshi.b<ZalvazaLinks>(ZalvazaLinks::class.java, emptySet(), "links")

    /**
     * All three fields are required. An explicit null throws inside the loop, and an absent key
     * throws when the object is built. An empty list is accepted.
     */
    override fun b(reader: n_2): ZalvazaResponse {
        var dataValue: List<ZalvazaSongItem>? = null
        var includedValue: List<ZalvazaItem>? = null
        var linksValue: ZalvazaLinks? = null

        reader.f()

        while (reader.H()) {
            when (reader.h0(options)) {
                0 -> {
                    dataValue =
                        dataAdapter.b(reader) ?: throw e_2.j("data_", "data", reader)
                }
                1 -> {
                    includedValue =
                        includedAdapter.b(reader) ?: throw e_2.j("included", "included", reader)
                }
                2 -> {
                    linksValue =
                        linksAdapter.b(reader) ?: throw e_2.j("links", "links", reader)
                }
                -1 -> {
                    reader.i0()
                    reader.k0()
                }
            }
        }

        reader.q()
        // Only keys missing from the input reach these throws, because nulls were already rejected
        // in the loop.
        return ZalvazaResponse(
            data = dataValue ?: throw e_2.e("data_", "data", reader),
            included = includedValue ?: throw e_2.e("included", "included", reader),
            links = linksValue ?: throw e_2.e("links", "links", reader)
        )
    }

    override fun d(writer: o_2, value_: ZalvazaResponse?) {
        if (value_ == null) {
            ErrorReporter.reportNullValue("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.g()

        // Keys are always written in this fixed order, whatever order they were read in.
        writer.r("data")
        dataAdapter.d(writer, value_.data)

        writer.r("included")
        includedAdapter.d(writer, value_.included)

        writer.r("links")
        linksAdapter.d(writer, value_.links)

        writer.p()
    }

    /**
     * Capacity 41 equals the text length: 21 for the prefix, 19 for the name and 1 for ")".
     */
    override fun toString(): String =
        buildString(41) { append("GeneratedJsonAdapter(ZalvazaResponse)") }

}
