package com.fenriro.sdk.garnerex.zalvaza

import app.crypto.legacy.ErrorReporter
import app.core2.g_2
import ol.a0_2
import ol.k_2
import ol.n_2
import ol.o_2
import ol.v_2
import pl.e_2

class ZalvazaPlaylistsResponseJsonAdapter(
    moshi: v_2
) : k_2<ZalvazaPlaylistsResponse>() {

    /**
     * Branch numbers in b follow this order: "data" is 0 and "links" is 1. Reordering here means
     * renumbering the when branches.
     */
    val options = g_2.H("data", "links")

    val dataAdapter = moshi.b<List<ZalvazaPlaylistItem>>(
        a0_2.f(ZalvazaPlaylistItem::class.java),
        emptySet(),
        "data"
    )
    val linksAdapter =
        moshi.b<ZalvazaLinks>(ZalvazaLinks::class.java, emptySet(), "links")

    override fun b(reader: n_2): ZalvazaPlaylistsResponse {
        var dataValue: List<ZalvazaPlaylistItem>? = null
        var linksValue: ZalvazaLinks? = null

        reader.f()

        while (reader.H()) {
            when (reader.h0(options)) {
                0 -> {
                    // A key that is present but decodes to null throws here. A repeated key keeps
                    // its last value.
                    dataValue =
                        dataAdapter.b(reader) ?: throw e_2.j("data_", "data", reader)
                }
                1 -> {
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

        // These throws cover keys that never appeared, since both fields are required.
        return ZalvazaPlaylistsResponse(
            data = dataValue ?: throw e_2.e("data_", "data", reader),
            links = linksValue ?: throw e_2.e("links", "links", reader)
        )
    }

    override fun d(writer: o_2, value_: ZalvazaPlaylistsResponse?) {
        if (value_ == null) {
            // A null value is reported and nothing is written, so the caller gets no exception.
            ErrorReporter.reportNullValue("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.g()

        writer.r("data")
        dataAdapter.d(writer, value_.data)

        writer.r("links")
        linksAdapter.d(writer, value_.links)

        writer.p()
    }

    /**
     * Capacity 50 equals the text length: 21 for the prefix, 28 for the name and 1 for ")".
     */
    override fun toString(): String =
        buildString(50) { append("GeneratedJsonAdapter(ZalvazaPlaylistsResponse)") }

}
