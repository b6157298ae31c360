package app.editor.dialogs

/**
 * Where the music editor's actions are sent (MusicEditorViewModel.actions): the microphone permission's
 * result sends START_VOICE_RECORDING once the recorder is started.
 */
fun interface MusicEditorActions {
    fun send(action: MusicEditorAction)
}
