package com.fenriro.sdk.garnerex.mubert

import java.lang.reflect.Constructor
import app.core2.g_2
import ol.k_2
import ol.n_2
import ol.o_2
import ol.v_2
import util.HashUtil
import pl.e_2

class GetPlayMusicRequestParamsJsonAdapter(
    moshi: v_2
) : k_2<GetPlayMusicRequestParams>() {

    /**
     * Caches the default-argument constructor. A race between threads only repeats the lookup,
     * since each one stores an equal constructor.
     */
    @Volatile
    var constructorRef: Constructor<GetPlayMusicRequestParams>? = null

    val options: g_2 = g_2.H(
        "method",
        "params"
    )

    val stringAdapter: k_2<String> = moshi.b(
        String::class.java,
        emptySet(),
        "method"
    )

    val paramsAdapter: k_2<BaseParams> = moshi.b(
        BaseParams::class.java,
        emptySet(),
        "params"
    )

    override fun b(reader: n_2): GetPlayMusicRequestParams {
        reader.f()
        var method: String? = null
        var params: BaseParams? = null
        // -2 once "method" was read, so the default value is not needed
        var mask = -1
        while (reader.H()) {
            when (reader.h0(options)) {
                0 -> {
                    method = stringAdapter.b(reader)
                        ?: throw e_2.j(
                            "method",
                            "method",
                            reader
                        )
                    mask = -2
                }

                1 -> params = paramsAdapter.b(reader)
                    ?: throw e_2.j(
                        "params",
                        "params",
                        reader
                    )

                -1 -> {
                    reader.i0()
                    reader.k0()
                }
            }
        }
        reader.q()
        // When method was read, every argument is known, so the plain constructor is used and the
        // cast cannot fail.
        if (mask == -2) {
            return GetPlayMusicRequestParams(
                method = method as String,
                params = params ?: throw e_2.e(
                    "params",
                    "params",
                    reader
                ),
            )
        }
        // Reached only when "method" was absent. Kotlin's synthetic default-argument constructor
        // takes the two properties, then an int mask and one more trailing argument.
        val constructor = this.constructorRef
            ?: GetPlayMusicRequestParams::class.java.getDeclaredConstructor(
                String::class.java,
                BaseParams::class.java,
                Int::class.javaPrimitiveType,
                e_2.c
            ).also { this.constructorRef = it }
        // A mask of -1 has bit 0 set, so the null passed for method is replaced by "GetPlayMusic".
        // A mask of -2 would clear that bit. params is still required either way.
        return constructor.newInstance(
            method,
            params ?: throw e_2.e(
                "params",
                "params",
                reader
            ),
            mask,
            null
        )
    }

    override fun d(writer: o_2, value: GetPlayMusicRequestParams?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.r("method")
        stringAdapter.d(writer, value.method)
        writer.r("params")
        paramsAdapter.d(writer, value.params)
        writer.p()
    }

    override fun toString(): String = HashUtil.adapterName(
        47,
        "GeneratedJsonAdapter(GetPlayMusicRequestParams)"
    )
}
