package com.fenriro.sdk.arcloud.data.source.model

import app.crypto.legacy.ErrorReporter
import util.HashUtil
import app.core2.g_2
import ol.k_2
import ol.n_2
import ol.o_2
import ol.v_2
import pl.e_2

internal class RemoteEffectJsonAdapter(
    moshi: v_2
) : k_2<RemoteEffect>() {
    /**
     * Order matters: the index h0 returns picks the when branch, so 0 is "URL" and 3 is "type".
     */
    private val options: g_2 = g_2.H(
        "URL",
        "Preview",
        "ETag",
        "type"
    )
    private val stringAdapter: k_2<String> = moshi.b(
        String::class.java,
        emptySet(), 
        "url"
    )
    private val nullableStringAdapter: k_2<String?> = moshi.b(
        String::class.java,
        emptySet(), 
        "arType"
    )

    public override fun b(reader: n_2): RemoteEffect {
        var url: String? = null
        var preview: String? = null
        var eTag: String? = null
        var arType: String? = null
        reader.f()
        while (reader.H()) {
            // -1 means a name outside options; the name and its value are both skipped, so extra
            // fields are ignored.
            when (reader.h0(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.i0()
                    reader.k0()
                }
                0 -> {
                    // An explicit null for a required field throws here; a missing field throws
                    // after the loop.
                    url = stringAdapter.b(reader) ?: throw
                            e_2.j("url", "URL", reader)
                }
                1 -> {
                    preview = stringAdapter.b(reader) ?: throw
                            e_2.j("preview", "Preview", reader)
                }
                2 -> {
                    eTag = stringAdapter.b(reader) ?: throw
                            e_2.j("eTag", "ETag", reader)
                }
                // arType accepts null and may be absent, in which case it stays null.
                3 -> arType = nullableStringAdapter.b(reader)
            }
        }
        reader.q()
        return RemoteEffect(
            url = url ?: throw e_2.e("url", "URL", reader),
            preview = preview ?: throw e_2.e("preview", "Preview", reader),
            eTag = eTag ?: throw e_2.e("eTag", "ETag", reader),
            arType = arType
        )
    }

    public override fun d(writer: o_2, value: RemoteEffect?) {
        // A null value is reported and nothing is written.
        if (value == null) {
            ErrorReporter.report("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }
        writer.g()
        writer.r("URL")
        stringAdapter.d(writer, value.url)
        writer.r("Preview")
        stringAdapter.d(writer, value.preview)
        writer.r("ETag")
        stringAdapter.d(writer, value.eTag)
        writer.r("type")
        nullableStringAdapter.d(writer, value.arType)
        writer.p()
    }

    /**
     * 34 is the length of the literal.
     */
    override fun toString(): String = HashUtil.sizedString(34, "GeneratedJsonAdapter(RemoteEffect)")
}
