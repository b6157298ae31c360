package app.export.video

/**
 * One source of a slideshow export: a file or a picture, with how long it plays.
 */
sealed class ExportSource
