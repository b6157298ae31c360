package app.editor6

// The sources that the editor's steps (EditorStepsLambda kind 2) combine into the recommended tracks' rows: the clipping's
// state and the tracks (ClipSuspendLambda rewrites the tracks' statuses by the state), then whether the music plays, which
// marks the track that is done as the one playing (BrowserStateLambda type 3: the row's isPlaying).

internal val EditorV1ViewModel.primarySource get() = autoCutState

internal val EditorV1ViewModel.secondarySource get() = autoCutTracks

/** Whether the music is prepared with the preview (startMusic sets it, stopMusic clears it). */
internal val EditorV1ViewModel.stateLiveData get() = isMusicPrepared
