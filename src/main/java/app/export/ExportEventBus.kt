package app.export

/**
 * Receives each video of a successful export.
 */
interface ExportEventBus {
    fun onVideoExported(video: ExportedVideo)
}
