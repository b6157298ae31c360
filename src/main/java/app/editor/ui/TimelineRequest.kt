package app.editor.ui

import android.os.ParcelUuid
import java.io.File

/**
 * file is mutable and starts null, so it can be attached after the request is built.
 */
data class Request(
    val timelineIndex: Int,
    val uuid: ParcelUuid,
    val startPositionMs: Long,
    var file: File? = null
)
