package captions

/**
 * The transcription produced no captions: it has not started, or no speech was recognized.
 */
sealed class CaptionsLanguageState : CaptionsUiState() {
    object NOT_STARTED : CaptionsLanguageState()
    object UNAVAILABLE : CaptionsLanguageState()

    /**
     * The two under the names the editor's captions sheet shows them by (app.editor7.CaptionsActionHandler), in the
     * order that both captions sheets' state handlers list them (app.captions2.CaptionsObserver: UNAVAILABLE, then
     * NOT_STARTED): LOADING has the no-speech views, READY the try-again views.
     */
    companion object {
        val LOADING: CaptionsLanguageState get() = UNAVAILABLE
        val READY: CaptionsLanguageState get() = NOT_STARTED
    }
}

/** The captions can't be made for the source asked (EditorViewModel.processCaptions): the no-captions state, UNAVAILABLE. */
typealias CaptionsUnavailable = CaptionsLanguageState.UNAVAILABLE
