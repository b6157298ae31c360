package app.editor7

/** The preview's playback progress (percentage, position texts and ms), as CropViewModel names it. */
typealias ProgressState = PlaybackUiState
