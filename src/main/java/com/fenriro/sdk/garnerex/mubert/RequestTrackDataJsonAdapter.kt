/*
 * Converts RequestTrackData to and from a JSON object whose only known key, tasks, holds a list of
 * TrackTask. fromJson requires that key, rejecting both an explicit null and its absence, and
 * skips any other key. toJson always writes tasks.
 */
package com.fenriro.sdk.garnerex.mubert

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import util.HashUtil
import com.squareup.moshi.internal.Util

class RequestTrackDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RequestTrackData>() {

    val options: JsonReader.Options = JsonReader.Options.of("tasks")

    /**
     * The parameterized List<TrackTask> type lets Moshi find the element adapter for each task.
     */
    val taskListAdapter: JsonAdapter<List<TrackTask>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TrackTask::class.java),
        emptySet(),
        "tasks"
    )

    override fun fromJson(reader: JsonReader): RequestTrackData {
        reader.beginObject()
        var tasks: List<TrackTask>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tasks = taskListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "tasks",
                    "tasks",
                    reader
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty array is valid and gives an empty task list. Only a missing key throws here.
        return RequestTrackData(
            tasks = tasks ?: throw Util.missingProperty(
                "tasks",
                "tasks",
                reader
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestTrackData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tasks")
        taskListAdapter.toJson(writer, value.tasks)
        writer.endObject()
    }

    override fun toString(): String = HashUtil.adapterName(
        38,
        "GeneratedJsonAdapter(RequestTrackData)"
    )
}
