package selection

/**
 * The creation view model's selection (VideoCreationViewModel.selection) as the camera casts it: the session editor,
 * which keeps the videos the editor opens on (setItems, in the camera's package).
 */
typealias SelectionHolder = app.torridex.SessionEditor
