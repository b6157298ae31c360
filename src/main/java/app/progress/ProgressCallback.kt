package app.progress

/**
 * Takes the play position, in milliseconds (a Long), that MusicEditorPlayer's playback job reports
 * while the track plays. The track dialog's TrimmerCallback, a Java Function1 that also handles
 * its cancel click, implements it, so it takes any value.
 */
interface ProgressCallback : (Any?) -> Any?
