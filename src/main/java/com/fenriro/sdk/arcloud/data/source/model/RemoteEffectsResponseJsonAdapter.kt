package com.fenriro.sdk.arcloud.data.source.model

import app.crypto.legacy.ErrorReporter
import util.HashUtil
import app.core2.g_2
import ol.a0_2
import ol.k_2
import ol.n_2
import ol.o_2
import ol.v_2
import pl.e_2

internal class RemoteEffectsResponseJsonAdapter(
    moshi: v_2
) : k_2<RemoteEffectsResponse>() {
    private val options: g_2 = g_2.H("effects")
    private val listOfRemoteEffectAdapter: k_2<List<RemoteEffect>> = moshi.b(
        a0_2.f(List::class.java, RemoteEffect::class.java),
        emptySet(), 
        "effects"
    )

    public override fun b(reader: n_2): RemoteEffectsResponse {
        var effects: List<RemoteEffect>? = null
        reader.f()
        while (reader.H()) {
            // Only "effects" is read; every other name is skipped together with its value.
            when (reader.h0(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.i0()
                    reader.k0()
                }
                0 -> {
                    // A null effects value throws here; an absent key throws after the loop, so an
                    // empty object is rejected.
                    effects = listOfRemoteEffectAdapter.b(reader) ?: throw
                            e_2.j("effects", "effects", reader)
                }
            }
        }
        reader.q()
        return RemoteEffectsResponse(effects ?: throw e_2.e("effects", "effects",
                reader))
    }

    public override fun d(writer: o_2, value: RemoteEffectsResponse?) {
        // Null input is only reported, and the writer gets no output.
        if (value == null) {
            ErrorReporter.report("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.g()
        writer.r("effects")
        listOfRemoteEffectAdapter.d(writer, value.effects)
        writer.p()
    }

    /**
     * 43 is the length of the literal.
     */
    override fun toString(): String = HashUtil.sizedString(43, "GeneratedJsonAdapter(RemoteEffectsResponse)")
}
