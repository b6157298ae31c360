package app.media.metadata

/**
 * Single instance that the video creation screen receives from the DI graph.
 */
class EditorEventSink
