package captions

/**
 * The captions sheet's state once a language is confirmed, by where the transcription stands
 * (app.editor7.CaptionsClickListener): RESTART, no captions to show (no speech recognized, or not started), has the
 * try-again views (CaptionsLanguageState.NOT_STARTED); IN_PROGRESS, the transcription runs, shows its progress from
 * the start until the processor's next percent replaces it.
 */
object CaptionsProcessing {
    val RESTART: CaptionsUiState get() = CaptionsLanguageState.NOT_STARTED
    val IN_PROGRESS: CaptionsUiState get() = CaptionsProgress(0)
}
