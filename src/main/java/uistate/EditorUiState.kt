package uistate

/**
 * The editor's UI state, a marker type: the add-videos redo (app.editor7.EditorLambda2 kind 3) reads the view model's
 * uiState as one and uses no member of it.
 */
class EditorUiState
