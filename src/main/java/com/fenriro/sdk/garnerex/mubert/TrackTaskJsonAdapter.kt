/*
 * Converts TrackTask to and from a JSON object whose snake_case keys map to the Kotlin properties:
 * task_id to taskId, task_status_code to statusCode, task_status_text to statusName, and
 * download_link to url. All four are required and non-null. Reading fills nullable locals and
 * throws if any key stayed unset, and writing emits the keys in a fixed order. One string adapter
 * serves all three string fields.
 */
package com.fenriro.sdk.garnerex.mubert

import app.crypto.legacy.ErrorReporter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import util.HashUtil

class TrackTaskJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrackTask>() {

    val options: JsonReader.Options = JsonReader.Options.of(
        "task_id",
        "task_status_code",
        "task_status_text",
        "download_link"
    )
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "taskId")
    /**
     * Looked up for the primitive int type, matching the non-null Int property statusCode.
     */
    val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "statusCode")

    override fun toString(): String =
        HashUtil.buildString(31, "GeneratedJsonAdapter(TrackTask)")

    override fun fromJson(reader: JsonReader): TrackTask {
        // These are nullable so that a null after the loop means the key never appeared, even
        // though the property types are non-null.
        var taskId: String? = null
        var statusCode: Int? = null
        var statusName: String? = null
        var url: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> taskId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("taskId", "task_id", reader)
                // Util errors name both the Kotlin property and the JSON key, for example
                // statusCode and task_status_code.
                1 -> statusCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "statusCode",
                    "task_status_code",
                    reader
                )
                2 -> statusName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "statusName",
                    "task_status_text",
                    reader
                )
                3 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "url",
                    "download_link",
                    reader
                )
            }
        }

        reader.endObject()
        // These checks run after endObject, so an object missing, say, download_link is consumed
        // before missingProperty is thrown for url.
        return TrackTask(
            taskId = taskId ?: throw Util.missingProperty("taskId", "task_id", reader),
            statusCode = statusCode
                ?: throw Util.missingProperty("statusCode", "task_status_code", reader),
            statusName = statusName
                ?: throw Util.missingProperty("statusName", "task_status_text", reader),
            url = url ?: throw Util.missingProperty("url", "download_link", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TrackTask?) {
        // A null value is reported through ErrorReporter, and nothing is written.
        if (value == null) {
            ErrorReporter.report("value_ was null! Wrap in .nullSafe() to write nullable values.")
            return
        }

        // Keys are written in option order whatever order they were read in, and unknown keys seen
        // on input are not kept.
        writer.beginObject()
        writer.name("task_id")
        stringAdapter.toJson(writer, value.taskId)
        writer.name("task_status_code")
        intAdapter.toJson(writer, value.statusCode)
        writer.name("task_status_text")
        stringAdapter.toJson(writer, value.statusName)
        writer.name("download_link")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
