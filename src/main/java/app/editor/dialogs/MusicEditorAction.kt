package app.editor.dialogs

/**
 * The music editor's screen state: editing the tracks, recording a voice over, reviewing the
 * recorded take, or adjusting the video's own volume.
 */
enum class MusicEditorAction {
    EDIT_MUSIC,
    START_VOICE_RECORDING,
    STOP_VOICE_RECORDING,
    EDIT_VIDEO_VOLUME
}
