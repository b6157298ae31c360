package app.progress

/**
 * Takes the play position, in milliseconds, that MusicEditorPlayer's playback job reports while the
 * track plays.
 */
interface ProgressCallback : (Long) -> Unit
