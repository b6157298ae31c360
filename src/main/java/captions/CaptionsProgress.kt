package captions

/**
 * Transcription is running; progress is the percent done.
 */
data class CaptionsProgress(val progress: Int) : CaptionsUiState() {
    /** The percent under the name the editor's captions sheet shows it by (app.editor7.CaptionsActionHandler). */
    val percent: Int get() = progress
}
