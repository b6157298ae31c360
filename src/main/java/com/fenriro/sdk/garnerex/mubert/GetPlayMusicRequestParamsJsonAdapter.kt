/*
 * Reads and writes GetPlayMusicRequestParams, whose method field has a Kotlin default and whose
 * params field is required. fromJson records in a bit mask whether method was present in the JSON.
 * If it was, the primary constructor is called directly. If not, the synthetic defaults
 * constructor is called through reflection so that the declared default fills method. toJson
 * always writes both keys, method first.
 */
package com.fenriro.sdk.garnerex.mubert

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import util.HashUtil
import com.squareup.moshi.internal.Util

class GetPlayMusicRequestParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetPlayMusicRequestParams>() {

    @Volatile
    var constructorRef: Constructor<GetPlayMusicRequestParams>? = null

    val options: JsonReader.Options = JsonReader.Options.of(
        "method",
        "params"
    )

    val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "method"
    )

    val paramsAdapter: JsonAdapter<BaseParams> = moshi.adapter(
        BaseParams::class.java,
        emptySet(),
        "params"
    )

    override fun fromJson(reader: JsonReader): GetPlayMusicRequestParams {
        reader.beginObject()
        var method: String? = null
        var params: BaseParams? = null
        // -2 once "method" was read, so the default value is not needed
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    method = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "method",
                            "method",
                            reader
                        )
                    // Clears bit 0, the bit for method, and leaves the other bits set.
                    mask = -2
                }

                1 -> params = paramsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "params",
                        "params",
                        reader
                    )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The cast method as String holds here because mask only becomes -2 right after method
        // received a non-null value.
        if (mask == -2) {
            return GetPlayMusicRequestParams(
                method = method as String,
                params = params ?: throw Util.missingProperty(
                    "params",
                    "params",
                    reader
                ),
            )
        }
        // Reached only when method was absent. The constructor takes the two fields, the mask and
        // a marker argument. Because bit 0 is still set, the null passed for method is replaced by
        // its default. Example: {"params":{...}} yields method = "GetPlayMusic".
        val constructor = this.constructorRef
            ?: GetPlayMusicRequestParams::class.java.getDeclaredConstructor(
                String::class.java,
                BaseParams::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // A missing params still throws before the reflective call, since params has no default to
        // fall back on.
        return constructor.newInstance(
            method,
            params ?: throw Util.missingProperty(
                "params",
                "params",
                reader
            ),
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: GetPlayMusicRequestParams?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("method")
        stringAdapter.toJson(writer, value.method)
        writer.name("params")
        paramsAdapter.toJson(writer, value.params)
        writer.endObject()
    }

    override fun toString(): String = HashUtil.adapterName(
        47,
        "GeneratedJsonAdapter(GetPlayMusicRequestParams)"
    )
}
