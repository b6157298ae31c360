package tools

/** A tool of the music editor whose use is reported (MusicEditorViewModel.onToolUsed): its name in lower case. */
enum class EditorTool {
    VOICE_CHANGER,
}
