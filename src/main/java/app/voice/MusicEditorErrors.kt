package app.voice

import app.editor9.CaptionsResult

/**
 * The music editor's own error states, beside CaptionsResult's TextEditState and ColorEditState:
 * the clip limit is reached, or a voice record's file could not be deleted.
 */
sealed class MusicEditorErrors : CaptionsResult() {
    object TOO_MANY_EFFECTS : MusicEditorErrors()
    object DELETE_RECORD_FAILED : MusicEditorErrors()
}
