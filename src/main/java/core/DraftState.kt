package core

/**
 * A draft as EditorV1ViewModel's save and restore steps hand it back: the draft that DraftsManager creates and saves.
 */
typealias DraftState = app.gallery3.Draft
