package app.captions

/**
 * Where the editor's caption audio files lie: the session folder that SessionEditor keeps, whose
 * clearFiles removes its direct entries that a filter picks (the "Clear previous captions audio files"
 * step of the V1 editor; CaptionsSuspendLambda kind 0 is the V2 editor's twin, calling it deleteFiles).
 */
typealias CaptionFilesStore = app.torridex.SessionEditor
