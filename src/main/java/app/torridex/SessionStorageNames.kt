package app.torridex

import app.gallery3.SessionDirsProvider

// The session's working folders under the name the import observer reads them by
// (storage.directories().moviesDir). An extension rather than a member: the V2 editor's view model
// reads its own `storage` extension (editor/SessionEditorNames.kt) as the session's JSON file store.
val SessionEditor.storage: SessionDirsProvider get() = appStorage
