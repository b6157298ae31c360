package recording

import app.voice.MusicEditorErrors
import app.voice.RecordingProgress

/** The music editor's voice recording events, as EditorDispatcher names them. */
typealias RecordingStarted = RecordingProgress

typealias RecordingTooShort = MusicEditorErrors.RECORDING_TOO_SHORT
