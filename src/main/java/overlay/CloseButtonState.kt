package overlay

/** The first editor's close button: DRAFTS when the editor was opened from the drafts, NORMAL otherwise. */
enum class CloseButtonState {
    NORMAL,
    DRAFTS
}
