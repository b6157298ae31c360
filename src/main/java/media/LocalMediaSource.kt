package media

/**
 * The editor's local session storage, under the name the captions upload reads it by: CaptionsSuspendTask's
 * uploadAudio casts CaptionsProcessor's media source (the session that DI hands the processor as its
 * TimelineEffect) to it and prepares the captions audio in [app.torridex.SessionEditor.file], the session
 * folder that the editor clears the caption_<uuid>.m4a files from (CaptionFileFilter).
 */
typealias LocalMediaSource = app.torridex.SessionEditor
