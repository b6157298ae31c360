package app.editor9

/**
 * The video creation screen's handle on the trimmer's session state: opening a draft first clears
 * what the trimmer left (slideshow files, trimmer session, aspect settings, thumbnails) through
 * TrimmerFragment.clearSession, the one class that holds that step.
 */
typealias EditorState = trimmer.TrimmerFragment
