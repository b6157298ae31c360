package app.editor.ui

import android.os.ParcelUuid
import java.io.File

/**
 * A voice-over being recorded: the id its music effect gets, the timeline it goes on, where on
 * the timeline it starts, and the recorded file once written.
 */
class TimelineRequest(
    val uuid: ParcelUuid,
    val timelineIndex: Int,
    val startPositionMs: Long
) {
    /** The order EditorActionHandler builds it in: timeline index, uuid, start. */
    constructor(timelineIndex: Int, uuid: ParcelUuid, startPositionMs: Long) : this(uuid, timelineIndex, startPositionMs)

    var file: File? = null

    override fun toString(): String =
        "TimelineRequest(uuid=$uuid, timelineIndex=$timelineIndex, startPositionMs=$startPositionMs, file=$file)"
}
