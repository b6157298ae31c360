package app.editor.dialogs

// The names that VoiceRecordingLambda's created kind 0 (the recording start, through music.StartRecordingTask)
// reads on the music editor's view model, handed on to the members that hold them.

/** The playhead on the music editor's timeline, in ms (positionMs, as stopVoiceRecording reads it). */
internal val MusicEditorViewModel.currentPlaybackTimeMs: Long get() = (positionMs.value ?: 0).toLong()

/** Where the music editor's timeline begins (timelineRange, which addEffect fits clips into). */
internal val MusicEditorViewModel.minTimelineMs: Long get() = timelineRange.first
