/*
 * Converts RequestTrackRequestParams to and from a JSON object with the keys "method" and
 * "params". Each value is handled by an adapter obtained from Moshi. Reading collects both values
 * in locals and then builds the object. If "method" was present it uses the ordinary constructor;
 * otherwise it uses a reflectively found constructor that takes a bit mask, so the class's
 * declared default for "method" applies. Writing a non-null value emits both keys, method first.
 */
package com.fenriro.sdk.garnerex.mubert

import app.crypto.legacy.ErrorReporter
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import util.HashUtil

class RequestTrackRequestParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestTrackRequestParams>() {

    /**
     * selectName returns the index in this list: 0 for "method", 1 for "params", -1 for any other
     * key.
     */
    val options: JsonReader.Options = JsonReader.Options.of("method", "params")
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "method")
    val paramsAdapter: JsonAdapter<RequestTrackParams> =
        moshi.adapter(RequestTrackParams::class.java, emptySet(), "params")

    @Volatile
    var constructorRef: Constructor<RequestTrackRequestParams>? = null

    override fun toString(): String =
        HashUtil.buildString(47, "GeneratedJsonAdapter(RequestTrackRequestParams)")

    override fun fromJson(reader: JsonReader): RequestTrackRequestParams {
        // Bit mask for the mask constructor, where a set low bit means "method" gets its default.
        // For example, it stays -1 when only "params" is read.
        var maskA = -1
        var paramsA: String? = null
        var paramsB: RequestTrackParams? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    paramsA = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("method", "method", reader)
                    // Clearing bit 0 sends the read to the direct constructor below. A repeated
                    // "method" key just overwrites paramsA.
                    maskA = -2
                }
                1 -> paramsB = paramsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("params", "params", reader)
            }
        }

        reader.endObject()
        // "params" is required on both paths. Its absence is only detected here, after endObject,
        // and raises missingProperty.
        if (maskA == -2) {
            return RequestTrackRequestParams(
                method = paramsA!!,
                params = paramsB ?: throw Util.missingProperty("params", "params", reader)
            )
        }

        // "method" was absent: use the synthetic constructor so its default value applies
        val constructor = constructorRef
            ?: RequestTrackRequestParams::class.java.getDeclaredConstructor(
                String::class.java,
                RequestTrackParams::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        return constructor.newInstance(
            paramsA,
            paramsB ?: throw Util.missingProperty("params", "params", reader),
            maskA,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestTrackRequestParams?) {
        // A null value is passed to ErrorReporter, and the method returns without writing
        // anything.
        if (value == null) {
            ErrorReporter.report("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        writer.beginObject()
        writer.name("method")
        stringAdapter.toJson(writer, value.method)
        writer.name("params")
        paramsAdapter.toJson(writer, value.params)
        writer.endObject()
    }
}
