package app.editor6

// The sources that the editor's steps (EditorStepsLambda kind 2) combine into the recommended tracks' rows: the clipping's
// state and the tracks (ClipSuspendLambda rewrites the tracks' statuses by the state), then whether the music plays (isMusicPrepared;
// the view model's member stateLiveData, the tools' summary, hid the extension of that name that read it), which marks the
// track that is done as the one playing (BrowserStateLambda type 3: the row's isPlaying).

internal val EditorV1ViewModel.primarySource get() = autoCutState

internal val EditorV1ViewModel.secondarySource get() = autoCutTracks
