package app.voice

import app.editor9.CaptionsResult

/**
 * The music editor's own error states, beside CaptionsResult's TextEditState and ColorEditState:
 * the clip limit is reached, a voice record's file could not be deleted, or too little time is left
 * after the playhead to record, or the native libraries that convert a track's audio failed.
 */
sealed class MusicEditorErrors : CaptionsResult() {
    object TOO_MANY_EFFECTS : MusicEditorErrors()
    object DELETE_RECORD_FAILED : MusicEditorErrors()
    object RECORDING_TOO_SHORT : MusicEditorErrors()
    object NATIVE_LIBS_ERROR : MusicEditorErrors()
}
