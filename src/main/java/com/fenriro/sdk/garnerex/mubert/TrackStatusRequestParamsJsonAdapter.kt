/*
 * Converts TrackStatusRequestParams to and from a JSON object with the keys "method" and "params",
 * using adapters obtained from Moshi. Reading gathers both values in locals before building the
 * object. If "method" was present it calls the ordinary constructor; otherwise it calls a
 * reflectively found mask constructor so the default "TrackStatus" is used. Writing a non-null
 * value emits both keys, method first.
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

class TrackStatusRequestParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrackStatusRequestParams>() {

    /**
     * Index order matters: selectName yields 0 for "method", 1 for "params", and -1 for unknown
     * keys, which are skipped.
     */
    val options: JsonReader.Options = JsonReader.Options.of("method", "params")
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "method")
    val paramsAdapter: JsonAdapter<BaseParams> =
        moshi.adapter(BaseParams::class.java, emptySet(), "params")

    @Volatile
    var constructorRef: Constructor<TrackStatusRequestParams>? = null

    override fun toString(): String =
        HashUtil.buildString(46, "GeneratedJsonAdapter(TrackStatusRequestParams)")

    override fun fromJson(reader: JsonReader): TrackStatusRequestParams {
        // Mask bits select defaulted parameters. For example, for {"params":{...}} the mask stays
        // -1, null is passed for method, and it becomes "TrackStatus".
        var maskA = -1
        var paramsA: String? = null
        var paramsB: BaseParams? = null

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
                    // Clearing bit 0 marks "method" as supplied, so the direct constructor is
                    // used. A duplicate key overwrites the earlier value.
                    maskA = -2
                }
                1 -> paramsB = paramsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("params", "params", reader)
            }
        }

        reader.endObject()
        // Both paths still require "params". If it is missing, missingProperty is thrown after the
        // object has been consumed.
        if (maskA == -2) {
            return TrackStatusRequestParams(
                method = paramsA!!,
                params = paramsB ?: throw Util.missingProperty("params", "params", reader)
            )
        }

        // "method" was absent: use the synthetic constructor so its default value applies
        val constructor = constructorRef
            ?: TrackStatusRequestParams::class.java.getDeclaredConstructor(
                String::class.java,
                BaseParams::class.java,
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

    override fun toJson(writer: JsonWriter, value: TrackStatusRequestParams?) {
        // A null value is reported through ErrorReporter, and nothing is written.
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
