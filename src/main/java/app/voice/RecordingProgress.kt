package app.voice

/** A voice recording's state change in the music editor: whether it records, at which playhead position (ms). */
data class RecordingProgress(val isRecording: Boolean, val positionMs: Int)
