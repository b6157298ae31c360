package com.fenriro.sdk.garnerex.mubert

import app.core2.g_2
import ol.k_2
import ol.n_2
import ol.o_2
import ol.v_2
import util.HashUtil

class GetPlayMusicResponseJsonAdapter(
    moshi: v_2
) : k_2<GetPlayMusicResponse>() {

    val options: g_2 = g_2.H(
        "data",
        "error"
    )

    val dataAdapter: k_2<Data?> = moshi.b(
        Data::class.java,
        emptySet(),
        "data"
    )

    val errorAdapter: k_2<Error?> = moshi.b(
        Error::class.java,
        emptySet(),
        "error"
    )

    /**
     * There are no null checks here. A missing or null key leaves that field null, and an empty
     * object yields both fields null.
     */
    override fun b(reader: n_2): GetPlayMusicResponse {
        reader.f()
        var data: Data? = null
        var error: Error? = null
        while (reader.H()) {
            when (reader.h0(options)) {
                0 -> data = dataAdapter.b(reader)
                1 -> error = errorAdapter.b(reader)
                -1 -> {
                    reader.i0()
                    reader.k0()
                }
            }
        }
        reader.q()
        return GetPlayMusicResponse(
            data = data,
            error = error
        )
    }

    override fun d(writer: o_2, value: GetPlayMusicResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both names are written on every call, whether or not their values are null.
        writer.g()
        writer.r("data")
        dataAdapter.d(writer, value.data)
        writer.r("error")
        errorAdapter.d(writer, value.error)
        writer.p()
    }

    override fun toString(): String = HashUtil.adapterName(
        42,
        "GeneratedJsonAdapter(GetPlayMusicResponse)"
    )
}
