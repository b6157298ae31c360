/*
 * A voice recording's id, file path, and start and stop milliseconds.
 */
package app.editor9

import android.os.ParcelUuid

data class VoiceRecord(
    val id: ParcelUuid,
    val startPositionMs: Long,
    val stopPositionMs: Long,
    val voiceRecordingFilepath: String,
)
