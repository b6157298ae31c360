package app.export

/**
 * Outcome of the video and preview tasks of one export, before the exported files are written.
 */
sealed class ExportResult
