package app.editor6

/**
 * Whether the editor's work is stored as a draft (EditorV1ViewModel.draftSaveState): NOT_SAVED until
 * saveDraft has stored both the new draft and its backup link, SAVED after.
 */
enum class DraftSaveState {
    NOT_SAVED,
    SAVED
}
