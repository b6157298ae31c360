package com.fenriro.sdk.garnerex.mubert

import app.core2.g_2
import ol.a0_2
import ol.k_2
import ol.n_2
import ol.o_2
import ol.v_2
import util.HashUtil
import pl.e_2

class RequestTrackDataJsonAdapter(
    moshi: v_2
) : k_2<RequestTrackData>() {

    val options: g_2 = g_2.H("tasks")

    val taskListAdapter: k_2<List<TrackTask>> = moshi.b(
        a0_2.f(TrackTask::class.java),
        emptySet(),
        "tasks"
    )

    /**
     * Only "tasks" is listed in options, and other keys take the -1 branch without ending the
     * loop. A null tasks value fails at once; a missing one fails after the object closes.
     */
    override fun b(reader: n_2): RequestTrackData {
        reader.f()
        var tasks: List<TrackTask>? = null
        while (reader.H()) {
            when (reader.h0(options)) {
                0 -> tasks = taskListAdapter.b(reader) ?: throw e_2.j(
                    "tasks",
                    "tasks",
                    reader
                )

                -1 -> {
                    reader.i0()
                    reader.k0()
                }
            }
        }
        reader.q()
        return RequestTrackData(
            tasks = tasks ?: throw e_2.e(
                "tasks",
                "tasks",
                reader
            ),
        )
    }

    override fun d(writer: o_2, value: RequestTrackData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.r("tasks")
        taskListAdapter.d(writer, value.tasks)
        writer.p()
    }

    override fun toString(): String = HashUtil.adapterName(
        38,
        "GeneratedJsonAdapter(RequestTrackData)"
    )
}
