package com.fenriro.sdk.garnerex.zalvaza

import app.crypto.legacy.ErrorReporter
import app.core2.g_2
import ol.a0_2
import ol.k_2
import ol.n_2
import ol.o_2
import ol.v_2
import pl.e_2

class ZalvazaSongRelationshipDataJsonAdapter(
    moshi: v_2
) : k_2<ZalvazaSongRelationshipData>() {

    val options = g_2.H("data")

    val dataAdapter = moshi.b<List<ZalvazaSongRelationshipDataObject>>(
        a0_2.f(ZalvazaSongRelationshipDataObject::class.java),
        emptySet(),
        "data"
    )

    /**
     * An empty list is accepted. A null "data" throws inside the loop, and a missing one throws
     * after it.
     */
    override fun b(reader: n_2): ZalvazaSongRelationshipData {
        var dataValue: List<ZalvazaSongRelationshipDataObject>? = null
        
        reader.f()

        while (reader.H()) {
            when (reader.h0(options)) {
                0 -> {
                    dataValue =
                        dataAdapter.b(reader) ?: throw e_2.j("data_", "data", reader)
                }
                -1 -> {
                    reader.i0()
                    reader.k0()
                }
            }
        }
        reader.q()

        return ZalvazaSongRelationshipData(
            data = dataValue ?: throw e_2.e("data_", "data", reader)
        )
    }

    override fun d(writer: o_2, value_: ZalvazaSongRelationshipData?) {
        if (value_ == null) {
            // A null value is reported and nothing is written.
            ErrorReporter.reportNullValue("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.g()

        writer.r("data")
        dataAdapter.d(writer, value_.data)

        writer.p()
    }

    /**
     * Capacity 53 is 21 for the prefix, 31 for the name and 1 for ")".
     */
    override fun toString(): String =
        buildString(53) { append("GeneratedJsonAdapter(ZalvazaSongRelationshipData)") }

}
