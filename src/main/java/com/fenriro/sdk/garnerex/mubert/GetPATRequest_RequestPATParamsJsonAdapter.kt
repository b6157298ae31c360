package com.fenriro.sdk.garnerex.mubert

import app.core2.g_2
import ol.k_2
import ol.n_2
import ol.o_2
import ol.v_2
import util.HashUtil
import pl.e_2

/**
 * Reads and writes RequestPATParams. All three fields are required strings, and only custom_id
 * differs from its property name.
 */
class GetPATRequest_RequestPATParamsJsonAdapter(
    moshi: v_2
) : k_2<GetPATRequest.RequestPATParams>() {

    val options: g_2 = g_2.H(
        "custom_id",
        "license",
        "token"
    )

    val stringAdapter: k_2<String> = moshi.b(
        String::class.java,
        emptySet(),
        "customId"
    )

    override fun b(reader: n_2): GetPATRequest.RequestPATParams {
        reader.f()
        var customId: String? = null
        var license: String? = null
        var token: String? = null
        while (reader.H()) {
            // Branch numbers follow the order of names in options, so reordering one without the
            // other sends values into the wrong fields. A repeated key overwrites the earlier
            // value.
            when (reader.h0(options)) {
                // A JSON null fails here, inside the loop, instead of being stored.
                0 -> customId = stringAdapter.b(reader)
                    ?: throw e_2.j("customId", "custom_id", reader)

                1 -> license = stringAdapter.b(reader)
                    ?: throw e_2.j("license", "license", reader)

                2 -> token = stringAdapter.b(reader)
                    ?: throw e_2.j("token", "token", reader)

                -1 -> {
                    reader.i0()
                    reader.k0()
                }
            }
        }
        reader.q()
        // A key that never appeared fails here, after the object is closed.
        return GetPATRequest.RequestPATParams(customId ?: throw e_2.e(
            "customId",
            "custom_id",
            reader
        ), license ?: throw e_2.e("license", "license", reader), token ?:
        throw e_2.e("token", "token", reader)
        )
    }

    override fun d(writer: o_2, value: GetPATRequest.RequestPATParams?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.r("custom_id")
        stringAdapter.d(writer, value.customId)
        writer.r("license")
        stringAdapter.d(writer, value.license)
        writer.r("token")
        stringAdapter.d(writer, value.token)
        writer.p()
    }

    override fun toString(): String = HashUtil.adapterName(
        52,
        "GeneratedJsonAdapter(GetPATRequest.RequestPATParams)"
    )
}
